/*
 * Renders report table cells: numbers with per-series decimal patterns, and dates and timestamps
 * as text through utils.getDateAsString. init must run before rendering. It builds a DecimalFormat
 * and a type code for each column from the series the column maps to, and reads the date and time
 * display settings from the module preferences. The render method looks up the type at model
 * column minus one. Types below 2 format Doubles and Dates directly, while larger types first turn
 * the value into a millisecond timestamp. Each branch sets the foreground and alignment itself,
 * because the same label is reused for every cell.
 */
package org.renvimex.reports.main;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.renvimex.reports.charts.mySettingsPanel;
import org.renvimex.reports.main.utils.utils;
import org.openide.util.NbPreferences;

/**
 *
 * class for displaying data in table cells
 *
 */
public class MujDisplayRenderer extends DefaultTableCellRenderer {

    /**
     * Indexed by column; a slot stays null when the column maps to no series.
     */
    private DecimalFormat[] DoubleFormat;

    /**
     * Type code per column with the same indexing; it is 0 by default, and values of 2 or more
     * select the timestamp path.
     */
    private int[] Types;
    private Boolean showMS = false;
    private Boolean showUTC = false;
    private int dateLenght = 2;
    private int timeLength = 2;

    /**
     * Per-column flags for colouring values against limitMin and limitMax; while this list is
     * null, numbers are drawn black.
     */
    private ArrayList<Boolean> limity;
    private final ArrayList<Double> limitMin = null;
    private final ArrayList<Double> limitMax = null;
    private final Color colorMax = Color.RED;
    private final Color colorMin = Color.BLUE;

    /**
     *
     * init renderer
     *
     * @param myDataIn data for init
     */
    public void init(final myDATA myDataIn) {

        int cols = myDataIn.getColumnCount();

        DoubleFormat = new DecimalFormat[cols];
        Types = new int[cols];

        // Each entry is a 1-based series index for its column; 0 or less leaves the column without
        // a format or type.
        Integer[] colindexes = myDataIn.getColumnIndexes();
        
        for (int i = 0; i < cols; i++) {
            int indexSerie=colindexes[i];
            if(indexSerie > 0) {
            String format = myDataIn.mydata.seriesColumnFormats[indexSerie-1];
            if (format == null) {
                format = "##.#";
            }
            // Each '#' becomes '0', so the pattern pads with zeros: the default "##.#" becomes
            // "00.0", which shows 3.14159 as "03.1".
            format = format.replace("#", "0");
            DecimalFormat df = new DecimalFormat(format);
            DoubleFormat[i] = df;
            
            Types[i] = myDataIn.mydata.seriesColumnTypes[indexSerie-1];
            }
        }

        // The settings are read on every init call, so changed preferences take effect the next
        // time init runs; the second argument is the value used when nothing is stored.
        dateLenght = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingsdate", 2);
        timeLength = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingstime", 2);
        showMS = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeMS", true);
        showUTC = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeUTC", false);

    }

    public Component getTableCellRendererComponent(JTable table,
            Object objValue, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, objValue,
                isSelected, hasFocus, row, column);

        if (objValue != null) {

            int convertColumnIndexToModel = table.convertColumnIndexToModel(column);

            // A failed lookup, for example model column 0 giving index -1 or Types not yet built,
            // leaves the type at 0, which is the plain-value path.
            int realTypeOfData = 0;
            try {
                realTypeOfData = Types[convertColumnIndexToModel - 1];
            } catch (Exception ex) {
            }

            if (realTypeOfData < 2) {

                if (objValue instanceof Double) {

                    String stringvalue = DoubleFormat[convertColumnIndexToModel - 1].format(objValue);

                    double dVal = (Double) objValue;
                    // column is exists ?
                    if (limity == null) {
                        setForeground(Color.BLACK);
                    } else {
                        if (limity.size() <= convertColumnIndexToModel - 1 || convertColumnIndexToModel == -1) {
                            setForeground(Color.BLACK);
                        } else if (limitMax.get(convertColumnIndexToModel - 1) == null || limitMin.get(convertColumnIndexToModel - 1) == null) {
                            setForeground(Color.BLACK);
                        } else {

                            // When limits are on for the column, values above the maximum take
                            // colorMax (red), values below the minimum take colorMin (blue), and
                            // values in between are black.
                            if (limity.get(convertColumnIndexToModel - 1) == true) {

                                if (dVal > limitMax.get(convertColumnIndexToModel - 1)) {
                                    this.setForeground(colorMax);
                                } else if (dVal < limitMin.get(convertColumnIndexToModel - 1)) {
                                    this.setForeground(colorMin);
                                } else {
                                    this.setForeground(Color.BLACK);
                                }
                            } else {
                                setForeground(Color.BLACK);
                            }
                        }
                    }

                    setText(stringvalue);
                    setHorizontalAlignment(SwingConstants.RIGHT);

                } else if (objValue instanceof Date) {

                    // Date objects in plain columns use the stored preferences with a fixed last
                    // argument of 2.
                    String stringvalue = utils.getDateAsString((Date) objValue, dateLenght, timeLength, showMS, showUTC, 2);

                    setForeground(Color.BLACK);
                    setText(stringvalue);
                    setHorizontalAlignment(SwingConstants.LEFT);

                } else if (objValue instanceof String) {

                    // Strings keep the text the superclass set; only the alignment changes.
                    setHorizontalAlignment(SwingConstants.LEFT);

                }

            } else {

                // Any failure while converting or formatting is swallowed, and the cell keeps the
                // superclass text.
                try {
                    long msto = 0;
                    if (objValue instanceof Double) {
                        msto = ((Double) objValue).longValue();
                    } else if (objValue instanceof Date) {
                        msto = ((Date) objValue).getTime();
                    }

                    // Zero, negative, or values that are neither Double nor Date leave the
                    // superclass text unchanged.
                    if (msto > 0) {

                        // small values are taken as seconds and converted to milliseconds
                        boolean ziskanyTimestamp = true;
                        // Values below this threshold are read as seconds: 1500 becomes 1500000
                        // ms, and milliseconds are then hidden because the source had none.
                        if (msto < 94668120000l) {

                            msto = msto * 1000;
                            ziskanyTimestamp = false;

                        }

                        // The column's type minus 2 is passed as the last argument, so type 2
                        // passes 0.
                        String stringvalue = utils.getDateAsString(new Date(msto), dateLenght, timeLength, ziskanyTimestamp && showMS, showUTC, realTypeOfData - 2);

                        setForeground(Color.BLACK);
                        setText(stringvalue);
                        setHorizontalAlignment(SwingConstants.LEFT);
                    }

                } catch (Exception ex) {
                }

            }

        }

        return this;

    }
}
