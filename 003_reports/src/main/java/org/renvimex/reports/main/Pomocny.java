/*
 * Converts between doubles and text in a fixed US number format, so results do not depend on the
 * default locale.
 */
package org.renvimex.reports.main;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Pomocny {

    private static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    public static double doubleFromString(String str) {
        double number = 0.0;
        try {
            // Parsing stops at the first character that cannot belong to the number, so "12.5abc"
            // gives 12.5; text with no leading number gives 0.0.
            number = numberFormat.parse(str).doubleValue();
        } catch (ParseException ex) {
        }
        return number;
    }

    public static String doubleToString(Double dVal) {
        // Shows between 1 and 10 fraction digits without grouping: 1234 becomes "1234.0" and 0.5
        // becomes "0.5".
        DecimalFormat format = new DecimalFormat();
        format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        format.setMinimumIntegerDigits(1);
        format.setMaximumFractionDigits(10);
        format.setMinimumFractionDigits(1);
        format.setGroupingUsed(false);
        return format.format(dVal);
    }

    public static String floatToString(Float fVal) {
        DecimalFormat format = new DecimalFormat();
        format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        format.setMinimumIntegerDigits(1);
        format.setMaximumFractionDigits(10);
        format.setMinimumFractionDigits(1);
        format.setGroupingUsed(false);
        // Going through Float.toString avoids widening artefacts: 0.1f becomes "0.1" rather than
        // "0.1000000015".
        return format.format(Double.parseDouble(fVal.toString()));
    }
}
