/*
 * Formats dates for display in the default locale and time zone. It uses either the two shared
 * medium-style formatters or date and time styles chosen on each call, with an optional time zone
 * shift and millisecond suffix.
 */
package org.renvimex.reports.main.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class utils
{    
    /**
     * Both formatters are shared by all callers; getDateTime joins the date part and the time part
     * with a space.
     */
    static public DateFormat dateFormatter= DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault());
    static public DateFormat formatter = DateFormat.getTimeInstance(DateFormat.MEDIUM,Locale.getDefault());   
    
    static public String getDateTime(Date date)
    {
       String result=dateFormatter.format(date);
       result+=" "+formatter.format(date);
       return result;
    }
    
    // what_to_show: 0 = date only, 1 = time only, otherwise date and time
    public static String getDateAsString(Date ts,int date_style,int time_style,boolean has_ms,boolean shift_timestamp,final int what_to_show)
    {       
        // The raw offset leaves out daylight saving. At +1 h, 3,600,000 ms is subtracted, so 12:00
        // local time is shown as 11:00.
        int timeOffset = TimeZone.getDefault().getRawOffset();   
        if (shift_timestamp) 
            ts = new Date(ts.getTime()-timeOffset);
        
        String res;

        switch (what_to_show)
        {
            case 0: res=DateFormat.getDateInstance(date_style).format(ts);break;
            case 1: res=DateFormat.getTimeInstance(time_style).format(ts);break;
            // Every value other than 0 and 1 gives both date and time, the same as case 2.
            case 2: res=DateFormat.getDateTimeInstance(date_style,time_style).format(ts); break;
            default: res=DateFormat.getDateTimeInstance(date_style,time_style).format(ts);break;
        }

        // Milliseconds are added only when a time part is shown; for example, 45 ms adds " 045ms".
        if (has_ms && (what_to_show!=0)) 
        {
            SimpleDateFormat sdf=new SimpleDateFormat(" SSS");         
            res+=sdf.format(ts)+"ms";
        }
        
        return res;     
    }    
        
}
