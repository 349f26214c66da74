/*
 * Static helpers that convert between doubles and US-style decimal strings, independent of the
 * default locale.
 */
package org.renvimex.reports.main;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Pomocny {
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.US);

	/**
	 * Parses a leading number with US separators, so "1,234.5" gives 1234.5; unparseable text
	 * gives 0.
	 */
	public static double doubleFromString(String value){

		try {
			// Parse the string
			return NUMBER_FORMAT.parse(value).doubleValue();
		} catch (ParseException ex) {
			return 0;
		}
	}

	/**
	 * Uses a dot separator, no grouping, and 1 to 10 fraction digits: 3.0 gives "3.0" and
	 * 1234.5678 gives "1234.5678".
	 */
	public static String doubleToString(Double value){
		DecimalFormat fm = new DecimalFormat();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		fm.setDecimalFormatSymbols(dfs);
		fm.setMinimumIntegerDigits(1);
		fm.setMaximumFractionDigits(10);
		fm.setMinimumFractionDigits(1);
		fm.setGroupingUsed(false);
		return fm.format(value);
	}

	public static String floatToString(Float value){
		DecimalFormat fm = new DecimalFormat();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		fm.setDecimalFormatSymbols(dfs);
		fm.setMinimumIntegerDigits(1);
		fm.setMaximumFractionDigits(10);
		fm.setMinimumFractionDigits(1);
		fm.setGroupingUsed(false);
		// Going through the float's own string keeps its short form, so 0.1f prints "0.1" rather
		// than its wider double expansion.
		return fm.format(Double.parseDouble(value.toString()));
	}
}
