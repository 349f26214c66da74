/*
 * Holds report data column by column: numeric series columns stored as double lists with running
 * SummaryStatistics, optional string columns, and one shared list of dates that acts as the row
 * key. initData must run first, because the add methods index into the arrays it creates; rows
 * then grow through addSeriesRow or the per-column add methods, with the dates list gaining one
 * entry per row. Everything lives in the inner MYDATA object, which saveData serialises to a file
 * (plus a UTF-8 ".info" text file) and loadData replaces wholesale.
 */
package org.renvimex.reports.main;

import gnu.trove.list.array.TDoubleArrayList;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;
import org.jfree.data.time.Millisecond;

public class myDATA implements Serializable {
	public MYDATA mydata=new MYDATA();
	
	/**
	 * Kept separate from the outer class so that one object carries the complete state for
	 * serialisation; data[i], stats[i], seriesColumnNames[i], seriesColumnFormats[i] and
	 * seriesColumnTypes[i] all describe the same series column i.
	 */
	public class MYDATA implements Serializable{
		public TDoubleArrayList[] data=null;
		public List<Date> dates=null;
		public String[] seriesColumnNames=null;
		public String[] seriesColumnFormats=null;
		public Integer[] seriesColumnTypes=null;
		public SummaryStatistics[] stats=null;

		public List<String>[] strings = null;
		public String[] stringsColumnNames = null;
		
		/**
		 * Display order of all columns: a positive entry k means series k-1, and a negative entry
		 * -k means string column k-1.
		 */
		public Integer[] columnIndexes = null;
		
		public Boolean newSetTable=true;
		public Boolean newSetChart=true;
		
		public String info="";
	}
	
	/**
	 * Leaves dates, info and the newSet flags untouched, so a later initData is needed before
	 * adding rows again.
	 */
	public void clearData(){
		mydata.seriesColumnNames=null;
		mydata.seriesColumnFormats=null;
		mydata.seriesColumnTypes=null;
		
		mydata.strings = null;
		mydata.stringsColumnNames = null;
		mydata.columnIndexes = null;
		mydata.stats =null;
		mydata.data=null;
	}
	/**
	 * initStorage first fills every format with "#.#", and those defaults are then replaced by
	 * columnFormats as a whole, which may be null.
	 */
	public void initData(String[] columnHeader, String[] stringHeader, String[] columnFormats, Integer[] columnTypes){
		int seriesCount=0;
		int stringCount=0;
		if(columnHeader!=null) {
			seriesCount = columnHeader.length;
		}
		if(stringHeader!=null){
			stringCount=stringHeader.length;
		}
		initStorage(seriesCount, stringCount, columnHeader, stringHeader, columnTypes);
		mydata.seriesColumnFormats=columnFormats;
	}
	public void initData(String[] columnHeader, String[] stringHeader, Integer[] columnTypes){
		int seriesCount=0;
		int stringCount=0;
		if(columnHeader!=null) {
			seriesCount = columnHeader.length;
		}
		if(stringHeader!=null){
			stringCount=stringHeader.length;
		}
		initStorage(seriesCount, stringCount, columnHeader, stringHeader, columnTypes);
	}

	/**
	 * Arrays are created only when their count is above zero; with a zero count the previous
	 * arrays are kept, not reset. The dates list is always replaced, and both newSet flags are
	 * raised so table and chart know the set was rebuilt.
	 */
	private void initStorage(int seriesCount, int stringCount, String[] columnHeader, String[] stringHeader, Integer[] columnTypes) {
		this.mydata.newSetTable=true;
		this.mydata.newSetChart=true;
		this.mydata.dates=new ArrayList<Date>();
		if(seriesCount>0){
			this.mydata.data=new TDoubleArrayList[seriesCount];
			this.mydata.seriesColumnNames=columnHeader;
			this.mydata.seriesColumnTypes=columnTypes;
			this.mydata.seriesColumnFormats=new String[seriesCount];
			this.mydata.stats=new SummaryStatistics[seriesCount];
			for(int i=0; i<seriesCount; i++){
				this.mydata.data[i]=new TDoubleArrayList();
				this.mydata.seriesColumnFormats[i]="#.#";
				this.mydata.stats[i]=new SummaryStatistics();
			}
		}
		if(stringCount>0){
			this.mydata.strings=new ArrayList[stringCount];
			this.mydata.stringsColumnNames=stringHeader;
			for(int i=0; i<stringCount; i++){
				this.mydata.strings[i]=new ArrayList<String>();
			}
		}
	}
	
	/**
	 * A null value is stored as NaN to keep row alignment, but it is not fed to the statistics, so
	 * averages and extremes ignore it.
	 */
	public void addSeriesItem(Date date, Double data, int indexOfSeries){
		new Millisecond(date);
		if(data == null){
			this.mydata.data[indexOfSeries].add(Double.NaN);
		} else {
			this.mydata.stats[indexOfSeries].addValue(data);
			this.mydata.data[indexOfSeries].add(data);
		}
		// The date is added only when this series becomes longer than the dates list, so the first
		// series filled for a row adds its date. Example: dates has 3 entries, series 0 grows to 4
		// and adds the date, then series 1 growing to 4 adds nothing.
		if(this.mydata.dates.size()<this.mydata.data[indexOfSeries].size()){
			this.mydata.dates.add(date);
		}
	}
	
	public void addSeriesRow(Date date, Double[] data, String[] stringData){
		boolean insert = false;
		// A numeric part is accepted only when its length equals the series count, so a short or
		// long array is skipped entirely instead of misaligning columns. When the array is
		// non-empty, initData must already have created the series storage.
		if(data!=null && data.length > 0 && data.length==this.mydata.data.length) {
			insert = true;
			for (int i = 0; i < this.mydata.data.length; i++) {
				try{
					Double val = data[i];
					if(val == null){
						val = Double.NaN;
						this.mydata.data[i].add(val);
					} else {
						this.mydata.data[i].add(val);
						this.mydata.stats[i].addValue(val);
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		// The same length rule applies to the string part; either part being accepted is enough to
		// record the row's date, and the date is added only once.
		if(stringData!=null && stringData.length > 0 && stringData.length==this.mydata.strings.length) {
			insert = true;
			for (int i = 0; i < this.mydata.strings.length; i++) {
				try{
					String val = stringData[i];
					if(val == null){
						this.mydata.strings[i].add(null);
					} else {
						this.mydata.strings[i].add(val);
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		if(insert) this.mydata.dates.add(date);
	}
	
	public void addStringItem(String string, int indexOfString){
		this.mydata.strings[indexOfString].add(string);
	}
	
	/**
	 * These string-only appends do not touch dates, so a caller mixing them with dated rows has to
	 * keep the counts aligned itself.
	 */
	public void addStringsRow(String[] data){
		if(data.length == this.mydata.strings.length){
			for(int i=0;i < this.mydata.strings.length; i++){
				this.mydata.strings[i].add(data[i]);
			}
		}
	}

	public void addStringsRowWithDate(Date date, String[] data){
		if(data.length == this.mydata.strings.length){
			this.mydata.dates.add(date);
			for(int i=0;i < this.mydata.strings.length; i++){
				this.mydata.strings[i].add(data[i]);
			}
		}
	}
	
	public void addStringWithDateItem(Date date, String string, int indexOfString){
		this.mydata.strings[indexOfString].add(string);
		if(this.mydata.dates.size()<this.mydata.strings[indexOfString].size()){
			this.mydata.dates.add(date);
		}
	}
	
	/**
	 * The count is based on the header arrays rather than the storage arrays; with neither header
	 * set it is 0.
	 */
	public Integer getColumnCount(){
		Integer ret = 0;
		if(this.mydata.seriesColumnNames!=null) ret += this.mydata.seriesColumnNames.length;
		if(this.mydata.stringsColumnNames!=null) ret += this.mydata.stringsColumnNames.length;
		return ret;
	}
	
	/**
	 * Arrays whose length differs from the current column count are ignored silently.
	 */
	public void setColumnIndexes(Integer[] indexes){
		Integer pocet = this.getColumnCount();
		if(indexes!=null && indexes.length==pocet){
			this.mydata.columnIndexes = indexes;
		}
	}
	
	public Integer[] getColumnIndexes(){
		Integer pocet = this.getColumnCount();
		// The order is rebuilt whenever it is absent or stale in length. Example: 2 series and 1
		// string column give [1, 2, -1], with series first and then strings.
		if(this.mydata.columnIndexes==null || this.mydata.columnIndexes.length!=pocet){
			this.mydata.columnIndexes = new Integer[pocet];
			int k=0;
			if(this.mydata.data != null && this.mydata.data.length > 0 && this.mydata.seriesColumnNames!=null){
				for(int i=0; i < this.mydata.data.length; i++){
					this.mydata.columnIndexes[k] = i+1;
					k++;
				}
			}
			if(this.mydata.strings != null && this.mydata.strings.length > 0 && this.mydata.stringsColumnNames!=null) {
                
				for (int i = 0; i < this.mydata.strings.length; i++) {
					this.mydata.columnIndexes[k] = -i - 1;
					k++;
				}
			}
		}
		return this.mydata.columnIndexes;
	}
	
	
	/**
	 * Both statistics cover only non-null values added since initData; with no values
	 * SummaryStatistics yields NaN.
	 */
	public double getAverage(int seriesColumn){
		return mydata.stats[seriesColumn].getMean();
	}
	
	public double getMax(int seriesColumn){
		return this.mydata.stats[seriesColumn].getMax();
	}
	
	/**
	 * Builds a 7 × (series+1) grid: column 0 holds localised row labels and column i holds the
	 * statistics of series i-1. Example: 2 series give a 7×3 array. The count row uses the number
	 * of dates, not the number of non-null values, and null is returned when there are no series
	 * headers.
	 */
	public Object[][] getStatistics(){
		if(mydata.seriesColumnNames!=null){
			Object[][] data=new Object [7][mydata.seriesColumnNames.length+1];
			for(int i=1; i<=mydata.seriesColumnNames.length; i++){
				data[0][i]=mydata.dates.size();
				data[1][i]=mydata.stats[i-1].getSum();
				data[2][i]=mydata.stats[i-1].getMean();
				data[3][i]=mydata.stats[i-1].getMax();
				data[4][i]=mydata.stats[i-1].getMin();
				data[5][i]=mydata.stats[i-1].getStandardDeviation();
				data[6][i]=mydata.stats[i-1].getVariance();				
			}
			data[0][0]=ResourceBundle.getBundle("org/renvimex/reports/main/Bundle").getString("count");
			data[1][0]=ResourceBundle.getBundle("org/renvimex/reports/main/Bundle").getString("sum");
			data[2][0]=ResourceBundle.getBundle("org/renvimex/reports/main/Bundle").getString("average");
			data[3][0]=ResourceBundle.getBundle("org/renvimex/reports/main/Bundle").getString("Maximum");
			data[4][0]=ResourceBundle.getBundle("org/renvimex/reports/main/Bundle").getString("Minimum");
			data[5][0]=ResourceBundle.getBundle("org/renvimex/reports/main/Bundle").getString("std");
			data[6][0]=ResourceBundle.getBundle("org/renvimex/reports/main/Bundle").getString("variance");
			return data;
		}
		return null;
	}


	/**
	 * A failure while writing the serialised data is rethrown, so the ".info" file is then not
	 * written; a failure while writing info is only printed.
	 */
	public void saveData(String filePath){
		ObjectOutputStream oos=null;
		FileOutputStream fout=null;
		try{
			fout=new FileOutputStream(filePath);
			oos=new ObjectOutputStream(fout);
			oos.writeObject(this.mydata);
			oos.flush();
		}catch(Exception ex){
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}finally{
			try{
				oos.close();
			}catch(Exception ex){
				
			}

			try{
				fout.close();
			}catch(Exception ex){
				
			}
			
		}
		BufferedWriter br=null;
		try {
		    // The info text goes beside the data file under the same path plus ".info", encoded in
		    // UTF-8.
		    br = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath+".info"), "UTF-8"));
			br.write(this.mydata.info);

		    br.flush();

		}catch(Exception ex){
			ex.printStackTrace();
		} finally {
			try{
				br.close();
			}catch(Exception ex){

			}
		}
	}
		
	/**
	 * On any read or cast failure the current data is replaced by an empty MYDATA and false is
	 * returned; the finally block still runs its close attempts.
	 */
	public boolean loadData(String filePath){
		boolean loaded = false;
		FileInputStream fin=null;
		ObjectInputStream ois=null;
		try{
			fin=new FileInputStream(filePath);
			ois=new ObjectInputStream(fin);
			this.mydata=(MYDATA)ois.readObject();
			loaded = true;
		}catch(Exception ex){
			this.mydata=new MYDATA();
			return false;
		}finally{
			try{
				ois.close();
			}catch(Exception ex){
				
			}

			try{
				fin.close();
			}catch(Exception ex){
				
			}			
		}
		return loaded;
	}
	
	 /**
	  * Returns "0" when there are no dates; otherwise the first date in the default locale's
	  * MEDIUM date-time style.
	  */
	 public String getFirstDate() {	 
		String labelText="0";
		try{	           	         	
	           if(!mydata.dates.isEmpty()){	              
	              DateFormat dateFormatter=DateFormat.getDateTimeInstance(DateFormat.MEDIUM ,DateFormat.MEDIUM );
	              labelText=dateFormatter.format(mydata.dates.get(0).getTime());
	           }
	        }catch(Exception e) {}
            return labelText;		
	 }	    
	 
	 
	 public String getLastDate() {
		String labelText="0";
		try{
	           if(!mydata.dates.isEmpty()){
	              int dindex=0;
	              // For a single date, index 0 is also size-1, so the result is always the last
	              // entry.
	              if(mydata.dates.size()>1){dindex=mydata.dates.size()-1;}	              
	              DateFormat dateFormatter=DateFormat.getDateTimeInstance(DateFormat.MEDIUM ,DateFormat.MEDIUM );
	              labelText=dateFormatter.format(mydata.dates.get(dindex).getTime());
	           }
	        }catch(Exception e) {}
            return labelText;		
	 }	      
	  

	public void finishAdding(){

	}

}
