/*
 * Plain holder pairing an array of double lists with a list of dates.
 */
package org.renvimex.reports.main;

import gnu.trove.list.array.TDoubleArrayList;

import java.util.ArrayList;
import java.util.Date;

public class DoubleSeriesWithDate  {

  public  TDoubleArrayList[] serie;
  public ArrayList<Date> seriedates;
   
}
