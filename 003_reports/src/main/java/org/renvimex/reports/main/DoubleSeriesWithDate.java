package org.renvimex.reports.main;

import gnu.trove.list.array.TDoubleArrayList;

import java.util.Date;
import java.util.List;

/**
 * Double data series with appopriate date
 */
public class DoubleSeriesWithDate {

    /**
     * data serie 
     */
    public TDoubleArrayList[] serie;
    /**
     * Array of dates for data serie
     */
    public List <Date> seriedates;
}
