/*
 * Keeps a table row only when the Date in its first column lies between DatumOd and DatumDo, both
 * ends included; both bounds must be set before the filter runs.
 */
package org.renvimex.reports.main.table;

import java.util.Date;

import javax.swing.RowFilter;

public class DateRowFilter extends RowFilter
{
      public Date DatumOd;
      public Date DatumDo;
      
      @Override
      public boolean include(Entry entry) 
      {
          Date datum = (Date) entry.getValue(0);
          Boolean balasno=Boolean.valueOf(true);
          
          // The equality test covers the two end dates.
          if(datum.after(DatumOd) && datum.before(DatumDo))   
          {
           balasno=true;
          }
          else
          if(datum.equals(DatumOd) || datum.equals(DatumDo))   
          {
           balasno=true;
          }
          else
          {
           balasno=false;
          }
          return balasno; 
      }
}
