/*
 * Renders report table cells: numeric values through per-column DecimalFormats, dates and
 * timestamp-typed columns through utils.getDateAsString, using date/time styles read from module
 * preferences. init must run before rendering, because it builds the format and type arrays from
 * myDATA's column order and loads those preferences. The one component is reused for every cell,
 * so the numeric and date branches set the foreground colour explicitly.
 */
package org.renvimex.reports.main;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.renvimex.reports.charts.mySettingsPanel;
import org.renvimex.reports.main.utils.utils;
import org.openide.util.NbPreferences;

public class MujDisplayRenderer extends DefaultTableCellRenderer {

	private DecimalFormat[] DoubleFormat;
	private int[] Types;

	private Boolean showMS = false;
	private Boolean showUTC = false;

	/**
	 * The default of 2 equals DateFormat.MEDIUM, the same default init uses.
	 */
	private int dateLenght = 2;
    private int timeLength = 2;

	private ArrayList<Boolean> limity;
	private final ArrayList<Double> limitMin = null;
	private final ArrayList<Double> limitMax = null;

	private final Color colorMax = Color.RED;
	private final Color colorMin = Color.BLUE;

	/**
	 * Slot i follows getColumnIndexes order: a positive entry k takes the format and type of
	 * series k-1, while string columns keep a null format and type 0. Example: "#.#" becomes
	 * "0.0", so 3 renders as "3.0"; a null pattern falls back to "##.#", which becomes "00.0" and
	 * gives "03.0".
	 */
	public void init(myDATA mydata) {
		int pocetSlopcov = mydata.getColumnCount();
		DoubleFormat = new DecimalFormat[pocetSlopcov];
		Types = new int[pocetSlopcov];
		Integer[] poleSlopcov = mydata.getColumnIndexes();
		for(int i = 0; i < pocetSlopcov; i++) {
			int slopec = poleSlopcov[i];
			if(slopec>0) {
				String pattern=mydata.mydata.seriesColumnFormats[slopec - 1];
				if (pattern == null) {
					pattern = "##.#";
				}
				pattern=pattern.replace("#", "0");
				DecimalFormat df=new DecimalFormat(pattern);

				DoubleFormat[i] = df;
				Types[i] = mydata.mydata.seriesColumnTypes[slopec - 1];
			}
		}
		// Preferences are read only here, so a settings change takes effect at the next init.
		this.dateLenght=NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingsdate", DateFormat.MEDIUM);
		this.timeLength=NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingstime", DateFormat.MEDIUM);
		this.showMS=NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeMS", true);
		this.showUTC=NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeUTC", false);
	}


	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object obj,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int col)
	{
		super.getTableCellRendererComponent(table, obj,
				isSelected, hasFocus, row, col);

		if(obj!=null){
			// Converting to the model index keeps formats attached to columns after the user
			// reorders them. Model column 0 would index -1, which throws, is caught, and leaves
			// type 0.
			int gcol=table.convertColumnIndexToModel(col);
			int type=0;
			try{
				type=Types[gcol-1];
			}catch(Exception ex){}

			// Types 0 and 1 are value columns; type 2 and above are timestamps, and type-2 is
			// passed on to the date formatter.
			if(type < 2) {
				if (obj instanceof Double) {
					String text;
					Double value = (Double) obj;
					text = DoubleFormat[gcol-1].format(obj);
					// With limits enabled for the column, values above the max show red and values
					// below the min show blue; every other case uses black.
					if (limity != null) {
						if (limity.size() > gcol-1 && gcol != -1 && limitMax.get(gcol-1) != null && limitMin.get(gcol-1) != null) {
							if (limity.get(gcol-1).booleanValue()) {
								if (value > limitMax.get(gcol-1)) {
									this.setForeground(colorMax);
								} else if (value < limitMin.get(gcol-1)) {
									this.setForeground(colorMin);
								} else {
									this.setForeground(Color.BLACK);
								}
							} else {
								this.setForeground(Color.BLACK);
							}
						} else {
							this.setForeground(Color.BLACK);
						}
					} else {
						this.setForeground(Color.BLACK);
					}


					setText(text);

					this.setHorizontalAlignment(SwingConstants.RIGHT);
				}else if (obj instanceof Date) {
					String text = utils.getDateAsString((Date)obj, dateLenght, timeLength, showMS, showUTC, 2);
					this.setForeground(Color.BLACK);
					setText(text);

					this.setHorizontalAlignment(SwingConstants.LEFT);
				} else if(obj instanceof String){
					this.setHorizontalAlignment(SwingConstants.LEFT);
				}
			} else {
				try {
					long timel = 0;
					// A Double is truncated to a whole count and a Date gives its epoch
					// milliseconds; zero, negative and other types keep the default text from
					// super.
					if(obj instanceof Double){
						timel = ((Double)obj).longValue();
					} else if(obj instanceof Date){
						timel = (long)((Date)obj).getTime();
					}
					if(timel>0){

						boolean ms=true;
                                                // Values below this threshold are treated as
                                                // seconds. Example: 1000 becomes 1,000,000 ms, and
                                                // the milliseconds part is suppressed because
                                                // seconds carry none.
                                                if(timel < 94668120000l){ // last date 1.1.1973 00:00:00 vs 01.01.2970 00:00:00
                                                    timel = (long)timel * (long)1000;
                                                    ms=false;
                                                }
						String text = utils.getDateAsString(new java.util.Date(timel), dateLenght, timeLength, ms && showMS, showUTC, type-2);

						this.setForeground(Color.BLACK);
						setText(text);

						this.setHorizontalAlignment(SwingConstants.LEFT);
					}
				} catch (Exception exception){

				}
			}
		}
		return this;
	}
}
