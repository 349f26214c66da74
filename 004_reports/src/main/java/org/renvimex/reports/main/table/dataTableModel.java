/*
 * Shows a myDATA set as a read-only Swing table. Column 0 holds the row's date, and every later
 * column is routed through the column index array to either a numeric series or a string column.
 * The row count follows the date list, so each series and string list is read at the same row
 * position as its date.
 */
package org.renvimex.reports.main.table;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.reports.main.myDATA;

public class dataTableModel extends AbstractTableModel {
    
    private final myDATA data; 

    private final Integer[]  columnIndexes;// positive value v reads data series v-1, otherwise reads string column abs(v)-1
    
    public dataTableModel(myDATA data) 
    {        
        this.data=data;
        // Read once here; every name, class and value lookup below indexes this array with the
        // table column minus one, because column 0 is the date.
        this.columnIndexes=this.data.getColumnIndexes();
    }
    
    @Override public int getColumnCount() 
    {
        // The extra column is the date column, placed ahead of the mapped columns.
        return data.getColumnCount()+1;
    }
    
    @Override public int getRowCount() 
    {
        return data.mydata.dates.size();
    }
    
    @Override public String getColumnName(int column_index) 
    {        
        // first column is the date, then data columns and string columns
        if (column_index==0)
        {
            // The bundle is looked up on each call and only supplies the translated header of the
            // date column.
            ResourceBundle bundle=ResourceBundle.getBundle("org/renvimex/reports/main/Bundle");
            return bundle.getString("Date");
        }
        else
        {
            Integer x;
            // For example, entry 3 takes its header from series name index 2, and entry -2 takes
            // it from string name index 1.
            if ((x=this.columnIndexes[column_index-1]).intValue()>=0)
                return data.mydata.seriesColumnNames[x.intValue()-1];
            else
                return data.mydata.stringsColumnNames[Math.abs(x.intValue())-1];            
       } 
    }
    
    @Override public Object getValueAt(int row_index, int column_index) 
    {
        try
        {
            if (column_index==0) // date
                return data.mydata.dates.get(row_index);
            else
            {                
                Integer x;
                // For example, with the mapping {2,-1}, table column 1 returns data[1] at this row
                // and table column 2 returns strings[0].
                if ((x=this.columnIndexes[column_index-1]).intValue()>0) // data
                    return data.mydata.data[x.intValue()-1].get(row_index);
                else
                    return data.mydata.strings[Math.abs(x.intValue())-1].get(row_index);// string column
            }
        }
        catch(Exception e) 
        {
            // Any failed lookup, such as a row beyond the end of a shorter series, shows as an
            // empty cell instead of raising an error.
            return null;
        }
    }
    
    @Override public Class getColumnClass(int columnIndex) 
    {
        // first column is the date, then data columns and string columns
        if (columnIndex==0) // date
            return Date.class;
        else
        {
            Integer x;
            // Returning Double for series columns lets the table use numeric rendering and
            // sorting; string columns fall back to String.
            if ((x=this.columnIndexes[columnIndex-1]).intValue()>=0)
                return Double.class;
            else
                return String.class;
        }
    }
        
    @Override public boolean isCellEditable(int row_index, int column_index) 
    {
        // Every cell is for display only.
        return false;                
    }   
}
