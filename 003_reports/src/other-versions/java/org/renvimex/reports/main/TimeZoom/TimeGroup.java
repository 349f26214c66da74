/*
 * Groups time series into fixed-width time buckets and reduces each bucket to one value. GroupTime
 * walks each series along the timeline it shares with the others, uses alignDate to find where the
 * current bucket ends, and on each crossed end writes the bucket's sum, mean, minimum, maximum or
 * count together with the bucket's start time. Buckets of 28 days or more follow calendar months
 * through alignDate; shorter ones step by the width with a daylight saving correction.
 */
package org.renvimex.reports.main.TimeZoom;

import gnu.trove.list.array.TDoubleArrayList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.jfree.data.time.Second;
import org.renvimex.reports.main.DoubleSeriesWithDate;

public class TimeGroup {

  /**
   * Every list in serie is indexed by the same ascending seriedates list; seconds is the bucket
   * width and must be positive, and the result pairs the reduced lists with one date per bucket.
   */
  public DoubleSeriesWithDate GroupTime(TDoubleArrayList[] serie, int groupingType, int seconds, List<Date> seriedates)
  {
    int series=0;
    ArrayList sdates = new ArrayList();
    TDoubleArrayList[] gssp = new TDoubleArrayList[serie.length];
    Calendar cal=Calendar.getInstance();
    Second d2 = new Second(Calendar.getInstance().getTime());
    Date searchDate=new Date();
    Date startDate=new Date();
    Date[] seriesDate=new Date[serie.length];

    // With no series or no dates the input is handed back unreduced.
    if (serie==null || serie.length==0 || seriedates.size()<=0 )
    {
      DoubleSeriesWithDate ds=new DoubleSeriesWithDate();
      ds.serie=serie;
      ds.seriedates=seriedates;
      return ds;
    }

    Date firstSeriesDate=seriedates.get(0);
    Date lastSeriesDate=seriedates.get(seriedates.size()-1);
    Long rangeSeconds = (lastSeriesDate.getTime() - firstSeriesDate.getTime())/1000;

      //Loop through series
      for (series=0;series<serie.length;series++)
      {
        //Sum of data in interval
        double sum=0;
        //Amount of data in interval
        double amount=0;
        //Minimum
        double min=0;
        //Maximum
        double max=0;
        //Actual data
        double value=0;
        //First point
        seriesDate[series]=firstSeriesDate;
        //New series
        gssp[series]=new TDoubleArrayList();
        //Minimum is actual value by default
        if (serie[series].size()>0) { min=serie[series].get(0); max=min; }


        //Change the start time of series
        startDate=alignDate(seriesDate[series],seconds);
       
          //Loop through points
          for(int p=0;p<serie[series].size();p++)
          {
            
            // A point at or after startDate closes the open bucket; an earlier one is folded into
            // it. The first point always goes to the fold branch, because alignDate returns a time
            // after it.
            value=serie[series].get(p);
            //Time of point is out of requested time
            if ((seriedates.get(p).after(startDate) || seriedates.get(p).equals(startDate))) {
              //Add new point to the series
              if (amount>0){
                
                //Change time of group
                
                if (seconds >= 2419200){
                   // At 28 days or more the label is the month start: from a startDate of March 1
                   // with 30 days, going back 40 days gives January 20, which aligns to February
                   // 1.
                   cal.setTime(startDate); 
                   cal.get(Calendar.DST_OFFSET);
                   cal.add(Calendar.SECOND, -(seconds+10*24*3600) );
                   cal.setTime(alignDate(cal.getTime(), seconds));
                }
                   
                    else{
                    // Below 28 days the label is startDate minus one width, for example 12:00
                    // minus 3600 seconds gives 11:00.
                    cal.setTime(startDate); 
                    int h = cal.get(Calendar.DST_OFFSET);
                   cal.add(Calendar.SECOND, -seconds );
                    int l = cal.get(Calendar.DST_OFFSET);
                   //Compensate a daylight saving time change
                   int diff = h-l;
                   // If the step crossed a daylight saving change, adding the offset difference
                   // keeps buckets longer than an hour on the same wall clock time; hourly and
                   // shorter ones stay in absolute time.
                   if(diff!=0 && seconds>3600){cal.add(Calendar.MILLISECOND, diff);}
                }

                // Only the first series records dates; the others reuse them by index, as they
                // walk the same seriedates.
                if (series==0) sdates.add(cal.getTime());
                // Codes 0 to 4 choose sum, mean, minimum, maximum and count.
                if (groupingType==0)  gssp[series].add(sum);
                if (groupingType==1)  gssp[series].add(sum/amount);
                if (groupingType==2)  gssp[series].add(min);
                if (groupingType==3)  gssp[series].add(max);
                if (groupingType==4)  gssp[series].add(amount);
                
              }

              //Increse actual date to be in the range

              while (seriedates.get(p).after(startDate) || seriedates.get(p).equals(startDate) )
              {
                // Moves startDate past point p one bucket at a time; buckets with no points are
                // skipped and leave no entry.
                cal.setTime(startDate);
                int h = cal.get(Calendar.DST_OFFSET);
                cal.add(Calendar.SECOND, seconds );
                int l = cal.get(Calendar.DST_OFFSET);
                //Compensate a daylight saving time change
                int diff = h-l;
                if(diff!=0 && seconds>3600){cal.add(Calendar.MILLISECOND, diff);}

                // Month-sized buckets jump to the next month start through alignDate, since months
                // differ in length; the calendar step above is then not used.
                startDate = seconds >= 2419200 ? alignDate(startDate, seconds) : cal.getTime();
              }

              //Reinit values

              sum=value;
              // Point p opens the new bucket as its only member.
              amount=1;
              min=value;
              max=value;

            }
            else
            {
              //If yet in range add values
              sum=sum+value;
              amount=amount+1;
              if (value<min) min=value;
              if (value>max) max=value;

            }
          }
        //Add the last group
        if (amount>0) {
          // The bucket still open after the last point is labelled and written the same way.
          if (seconds >= 2419200){
                   cal.setTime(startDate); 
                   cal.get(Calendar.DST_OFFSET);
                   cal.add(Calendar.SECOND, -(seconds+10*24*3600) );
                   cal.setTime(alignDate(cal.getTime(), seconds));
                }
                   
                else{
                    cal.setTime(startDate);
                    int h = cal.get(Calendar.DST_OFFSET);
                   cal.add(Calendar.SECOND, -seconds );
                    int l = cal.get(Calendar.DST_OFFSET);
                   //Compensate a daylight saving time change
                   int diff = h-l;
                   if(diff!=0 && seconds>3600){cal.add(Calendar.MILLISECOND, diff);}}
                if (series==0) sdates.add(cal.getTime());
                
                        if (groupingType==0)  gssp[series].add(sum);
                        if (groupingType==1)  gssp[series].add(sum/amount);
                        if (groupingType==2)  gssp[series].add(min);
                        if (groupingType==3)  gssp[series].add(max);
                        if (groupingType==4)  gssp[series].add(amount);

        }
      }

     DoubleSeriesWithDate ds=new DoubleSeriesWithDate();
     ds.serie=gssp;
     ds.seriedates=sdates;

    return ds;
  }
  
  /**
   * Returns the first boundary of the given size strictly after dt, with milliseconds cleared; the
   * branch is chosen by interval in seconds.
   */
  private static Date alignDate(Date dt, int interval)
  {
    Calendar c=Calendar.getInstance();
    Date roundedDate=new Date();
    c.setTime(dt);
    c.clear(c.MILLISECOND);

    
    
    //Less than minute
    if (interval<60 && interval>0)
    {
      //Add interval
      c.add(Calendar.SECOND, interval);
      
      // Under a minute there is no rounding: the result is dt plus interval, for example 10:00:07
      // plus 15 gives 10:00:22.
      roundedDate=c.getTime();
    }
    else
    //Less than one hour
    if (interval<3600)
    {      
      // From the start of the hour, steps by interval: 10:17 with 900 tries 10:00, 10:15, then
      // 10:30, which is returned.
      c.clear(Calendar.SECOND);
      c.clear(Calendar.MINUTE);
      
      
      while ((dt.after(c.getTime()) || dt.equals(c.getTime())))
      {
        c.add(Calendar.SECOND, interval);      
      }
      
      roundedDate=c.getTime();

    }
    else
    //Less than one day
    if (interval<86400)
    {
      // From midnight, steps by interval: 13:05 with 21600 passes 00:00, 06:00 and 12:00 and
      // returns 18:00.
      c.clear(Calendar.SECOND);
      c.clear(Calendar.MINUTE);
      c.clear(Calendar.HOUR_OF_DAY);
      c.clear(Calendar.HOUR);
      
      c.set(Calendar.HOUR,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      
      while ((dt.after(c.getTime()) || dt.equals(c.getTime())))
      {
        c.add(Calendar.SECOND, interval);      
      }
      
      roundedDate=c.getTime();
    }
    else
    //Less than week
    if (interval<604800)
    {

      c.clear(Calendar.SECOND);
      c.clear(Calendar.MINUTE);
      c.clear(Calendar.HOUR_OF_DAY);
      c.clear(Calendar.HOUR);
      
      c.set(Calendar.HOUR,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      
      // Steps whole days, so any interval from one day up to under a week yields the next
      // midnight.
      while ((dt.after(c.getTime()) || dt.equals(c.getTime())))
      {
        c.add(Calendar.DAY_OF_MONTH, 1);      
      }
      
      roundedDate=c.getTime();
    }
        else
    //Less than month
    if (interval<2419200)
    { GregorianCalendar gc=new GregorianCalendar();
    
      //Switch to the first day of the week
      int prvyden=gc.getFirstDayOfWeek();
      // Walks back to the first day of the week of the default locale before clearing the time.
      int druhyden=c.get(Calendar.DAY_OF_WEEK);

      if (prvyden!=druhyden)
      while (prvyden!=druhyden)
      {
        c.add(Calendar.DAY_OF_MONTH,-1);
        druhyden=c.get(Calendar.DAY_OF_WEEK);
      }
      
      
      c.clear(Calendar.SECOND);
      c.clear(Calendar.MINUTE);
      c.clear(Calendar.HOUR_OF_DAY);
      c.clear(Calendar.HOUR);
      
      c.set(Calendar.HOUR,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      
      
      
      // Steps whole weeks from that day's midnight until past dt.
      while ((dt.after(c.getTime()) || dt.equals(c.getTime())))
      {
        c.add(Calendar.DAY_OF_MONTH, 7);      
      }
     
      roundedDate=c.getTime();
    }
    else
    {
      // From 28 days up, starts at midnight on the first of dt's month.
      c.clear(Calendar.SECOND);
      c.clear(Calendar.MINUTE);
      c.clear(Calendar.DATE);
      c.clear(Calendar.DAY_OF_MONTH);
      c.set(Calendar.DAY_OF_MONTH,1);            
      c.clear(Calendar.HOUR_OF_DAY);
      c.clear(Calendar.HOUR);
      
      c.set(Calendar.HOUR,0);
      c.set(Calendar.HOUR_OF_DAY,0);
        
        
        
      Date sss=c.getTime();  
      while ((dt.after(c.getTime()) || dt.equals(c.getTime())))
      {
        // Adding a month, then five days, then resetting the day to 1 gives the first of the next
        // month: January 1 becomes February 1, February 6, then February 1.
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH,5);
        c.clear(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH,1);
        c.clear(Calendar.HOUR_OF_DAY);
        c.clear(Calendar.HOUR);
      }
     
      roundedDate=c.getTime();
    }
    return roundedDate;
  }
  
}
