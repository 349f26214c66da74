/*
 * Renders statistics table cells. Doubles are right-aligned and formatted with the pattern of the
 * series that matches their column, Integers are right-aligned with the default text, and
 * everything else is left-aligned. init must run first to build one DecimalFormat per series, with
 * '#' turned into '0'.
 */
package org.renvimex.reports.main;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MujDisplayRendererStats extends DefaultTableCellRenderer {

    private DecimalFormat[] DoubleFormat;

    public void init(final myDATA myDataIn) {

        // There is one format per data series, indexed directly by series position rather than
        // through column indexes.
        int cols = myDataIn.mydata.data.length;

        DoubleFormat = new DecimalFormat[cols];

        for (int i = 0; i < cols; i++) {
            String format = myDataIn.mydata.seriesColumnFormats[i];
            if (format == null) {
                format = "##.#";
            }
            format = format.replace("#", "0");
            DecimalFormat df = new DecimalFormat(format);
            DoubleFormat[i] = df;
        }

    }

    public Component getTableCellRendererComponent(JTable table,
            Object objValue, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, objValue,
                isSelected, hasFocus, row, column);
        int convertColumnIndexToModel;

        // Model column 0 is excluded, and column n uses the format of series n-1; for example,
        // column 1 uses series 0's pattern.
        if (objValue != null && objValue.getClass() == Double.class
                && (convertColumnIndexToModel = table.convertColumnIndexToModel(column)) > 0) {

            double dVal = (Double) objValue;

            setText(DoubleFormat[convertColumnIndexToModel - 1].format(dVal));
            setHorizontalAlignment(SwingConstants.RIGHT);

                return this;

        }else if (objValue != null && objValue.getClass() == Integer.class) {
                setHorizontalAlignment(SwingConstants.RIGHT);
                return this;
        }else{
            setHorizontalAlignment(SwingConstants.LEFT);
            return this;
        }

    }

}
