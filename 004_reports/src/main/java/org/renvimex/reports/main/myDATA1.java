package org.renvimex.reports.main;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.ResourceBundle;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

/**
 * Report dataset: numeric columns as time series with running statistics, plus text columns kept
 * as lists. The whole dataset is in mydata, which is what gets saved and loaded.
 */
public class myDATA1 implements Serializable {
	public MYDATA mydata = new MYDATA();

	/**
	 * This is a non-static inner class, so serializing it also writes the enclosing myDATA1. That
	 * class must therefore be Serializable too.
	 */
	public class MYDATA implements Serializable {
		public TimeSeries[] series = null;		/** Массив рядов хранящий данные в формате <Millisecond,double> */
		
		/** Соответствующие колонкам рядов назввания, для вывода в виде таблицы */
		public String[] seriesColumnNames = null;
		public String[] seriesColumnFormats = null;
		/**
		 * Matched to series by index. Each add also updates the statistics for its column.
		 */
		public SummaryStatistics[] stats = null;
		
		/** Список колонок-строк, для хранения значений */
		public LinkedList<String>[] strings = null;

		/** Соответствующие колонкам строк, названия для вывода в таблицу */
		public String[] stringsColumnNames = null;

		/** Свойства столбцов, индексы - целые положительные числа для рядов-series
		 * начиная с 1, и -1,-2,... для строк strings */		
		public Integer[] columnIndexes = null;
		
		/** Новый набор данных - вызов форматирования таблицы */
		public Boolean newSetTable = true;
		
		/** Новый набор данных - вызов форматирования графика */
		public Boolean newSetChart = true;
		
		/** информционные сообщения для отчета */
		public String info = "";		
	}

	public void clearData() {
		mydata.series = null;
		mydata.seriesColumnNames = null;
		mydata.seriesColumnFormats = null;		
		mydata.strings = null;
		mydata.stringsColumnNames = null;
		mydata.columnIndexes = null;
		mydata.stats = null;
	}
		
	/** аналог инициализации датасета EXCEL - фиксируем высоту-ширину таблицы
	 * с форматированием TimeSeries
	 * @param colnamesSeries - колонки для TimeSeries
	 * @param colnamesStrings - колонки для String
	 * @param colformats - форматы для колонок TimeSeries
	 */
	public void initData(String[] colnamesSeries, String[] colnamesStrings,
			String[] colformats) {
		int s = 0, t = 0;
		if (colnamesSeries != null)
			s = colnamesSeries.length;
		if (colnamesStrings != null)
			t = colnamesStrings.length;

		initStorage(s, t, colnamesSeries, colnamesStrings);
		// This runs after initStorage has filled in the "#.#" defaults and replaces the whole
		// array. A null colformats therefore leaves no formats at all.
		mydata.seriesColumnFormats = colformats;
	}

	/** аналог инициализации датасета EXCEL - фиксируем высоту-ширину таблицы
	 * @param colnamesSeries - колонки для TimeSeries
	 * @param colnamesStrings - колонки для String
	 */
	public void initData(String[] colnamesSeries, String[] colnamesStrings) {
		{
			int s = 0, t = 0;
			if (colnamesSeries != null)
				s = colnamesSeries.length;
			if (colnamesStrings != null)
				t = colnamesStrings.length;
			initStorage(s, t, colnamesSeries, colnamesStrings);
		}
	}

	/** СОЗДАТЬ ХРАНИЛИЩЕ ДАННЫХ
	 * @param s - количество колонок TimeSeries
	 * @param t - количество колонок String
	 * @param colnamesSeries - наименование колонок TimeSeries
	 * @param colnamesStrings - наименование колонок String
	 */
	private void initStorage(int s, int t, String[] colnamesSeries,
			String[] colnamesStrings) {
		// A new layout needs the table and chart formatting redone.
		mydata.newSetTable = true;
		mydata.newSetChart = true;
		
		// создать листы s
		if ((t > 0) && (s == 0))
			s = 1;
		if (s > 0) {
			mydata.series = new TimeSeries[s];
			// The names array is kept as passed, not copied. A missing name gives an empty series name.
			mydata.seriesColumnNames = colnamesSeries;
			mydata.seriesColumnFormats = new String[s];
			mydata.stats = new SummaryStatistics[s];
			Calendar cal = Calendar.getInstance();
			Date tm1 = cal.getTime();
			// m1 is only used for its class, which sets every series to millisecond periods.
			Millisecond m1 = new Millisecond(tm1);
			for (int i = 0; i < s; i++) {
				String name = (colnamesSeries != null && i < colnamesSeries.length)
						? colnamesSeries[i] : "";
				mydata.series[i] = new TimeSeries(name,
						m1.getClass()); // time series
				mydata.seriesColumnFormats[i] = "#.#"; // числа
				mydata.stats[i] = new SummaryStatistics();
			}
		}
		// создать колонки t
		if (t > 0) {
			mydata.strings = new LinkedList[t];
			mydata.stringsColumnNames = colnamesStrings;
			for (int i = 0; i < t; i++) {
				mydata.strings[i] = new LinkedList<String>(); // пока-что пусто;
			}
		}
	}

	/**
	 * Записать новые данные в timeseries на момент tm, n -индекс таблицы
	 */
	public void addSeriesItem(Date tm, Double y, int n) {
		Millisecond m = new Millisecond(tm);
		// addOrUpdate replaces the value if that millisecond already exists. In that case stats is
		// rebuilt from the series, so it matches the series values.
		if (mydata.series[n].addOrUpdate(m, y) != null)
			rebuildStats(n);
		else
			mydata.stats[n].addValue(y);
	}

	private void rebuildStats(int n) {
		SummaryStatistics st = new SummaryStatistics();
		for (int i = 0; i < mydata.series[n].getItemCount(); i++) {
			Number v = mydata.series[n].getValue(i);
			if (v != null)
				st.addValue(v.doubleValue());
		}
		mydata.stats[n] = st;
	}

	/**
	 * Записать строку новых данных во все timeseries на момент tm
	 */
	public void addSeriesRow(Date tm, Double[] y) {
		// A row of the wrong length is dropped with no error.
		if (y.length == mydata.series.length) {
			Millisecond m = new Millisecond(tm);
			for (int x = 0; x < mydata.series.length; x++) {
				try {
					// add throws on a duplicate millisecond. The exception skips the stats update
					// for that column only; the other columns still take their values.
					mydata.series[x].add(m, y[x]);
					mydata.stats[x].addValue(y[x]);
				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		}
	}

	/**
	 * Записать новые данные в linked list, n -индекс таблицы
	 */
	public void addStringItem(String z, int n) {
		mydata.strings[n].add(z);
	}

	/**
	 * Записать строку новых данных во все linked list
	 */
	public void addStringsRow(String z[]) {
		if (z.length == mydata.strings.length) {
			for (int i = 0; i < mydata.strings.length; i++) {
				mydata.strings[i].add(z[i]);
			}
		}
	}

	/**
	 * Записать строку новых данных во все linked list, а в колонку 0
	 * на момент tm - нарастающее количество событий
	 */
	public void addStringsRowWithDate(Date tm, String z[]) {
		if (z.length == mydata.strings.length) {
			Millisecond m = new Millisecond(tm);
			// The running count is the item count plus one, so 3 items gives 4.0. Two events in
			// the same millisecond give 1.0 and then 2.0 on the same period, and the item count
			// stays 1.
			Double d = 1d + mydata.series[0].getItemCount();
			mydata.series[0].addOrUpdate(m, d);
			for (int i = 0; i < mydata.strings.length; i++) {
				mydata.strings[i].add(z[i]);
			}
		}
	}

	/**
	 * Записать новые данные в linked list, n -индекс таблицы, но и в колонку 0
	 * в виде нарастающего количества событий
	 */
	public void addStringWithDateItem(Date tm, String z, int n) {
		Millisecond m = new Millisecond(tm);
		Double d = 1d + mydata.series[0].getItemCount();
		mydata.series[0].addOrUpdate(m, d);
		mydata.strings[n].add(z);
	}

	/** ВЕРНУТЬ ОБЩЕЕ ЧИСЛО КОЛОНОК */
	public Integer getColumnCount() {
		// The count comes from the name arrays, not from the storage arrays.
		Integer n = 0;
		if (mydata.seriesColumnNames != null)
			n += mydata.seriesColumnNames.length;
		if (mydata.stringsColumnNames != null)
			n += mydata.stringsColumnNames.length;
		return n;
	}
	
	/** УСТАНОВИТЬ СВОЙСТВА СТОЛБЦОВ
	 * @param columnIndexes
	 */
	public void setColumnIndexes(Integer[] columnIndexes) {
		Integer n = getColumnCount();
		// An array of the wrong length is ignored.
		if (columnIndexes != null && columnIndexes.length == n) {
			mydata.columnIndexes = columnIndexes;
		}
	}

	/** ВЕРНУТЬ СВОЙСТВА СТОЛБЦОВ */
	public Integer[] getColumnIndexes() {
		Integer n = getColumnCount();
		// This rebuilds the default indexes and caches them: series are 1..s, then strings are
		// -1..-t. With 2 series and 2 strings the result is [1, 2, -1, -2].
		if (mydata.columnIndexes == null || mydata.columnIndexes.length != n) {
			mydata.columnIndexes = new Integer[n];
			int k = 0;
			if (mydata.series != null && mydata.series.length > 0
					&& mydata.seriesColumnNames != null) {
				for (int i = 0; i < mydata.series.length; i++) {
					mydata.columnIndexes[k] = i + 1;
					k++;
				}
			}
			if (mydata.strings != null && mydata.strings.length > 0
					&& mydata.stringsColumnNames != null) {
				for (int i = 0; i < mydata.strings.length; i++) {
					mydata.columnIndexes[k] = -i - 1;
					k++;
				}
			}
		}
		return mydata.columnIndexes;
	}	
	
	/** ВЕРНУТЬ СРЕДНЕЕ */
	public double getAverage(int p){
		// SummaryStatistics returns NaN when the column has no values.
		return mydata.stats[p].getMean();
	}

	/** ВЕРНУТЬ МАКСИМУМ */
	public double getMax(int p){
		return mydata.stats[p].getMax();
	}
	
	/** ВЕРНУТЬ ТАБЛИЦУ СТАТИСТИКИ */
	public Object[][] getStatistics() {

		if (mydata.seriesColumnNames != null) {
			// The table has 7 rows and one column per series, plus column 0 for the row labels.
			Object[][] XX = new Object[7][mydata.seriesColumnNames.length + 1];
			for (int j = 1; j <= mydata.seriesColumnNames.length; j++) {
				// Each column shows the item count of its own series.
				XX[0][j] = mydata.series[j - 1].getItemCount();
				XX[1][j] = mydata.stats[j - 1].getSum();
				XX[2][j] = mydata.stats[j - 1].getMean();
				XX[3][j] = mydata.stats[j - 1].getMax();
				XX[4][j] = mydata.stats[j - 1].getMin();
				XX[5][j] = mydata.stats[j - 1].getStandardDeviation();
				XX[6][j] = mydata.stats[j - 1].getVariance();
			}
			// Looks up the labels in the bundle. A missing key throws MissingResourceException.
			XX[0][0] = ResourceBundle.getBundle(
					"org/renvimex/reports/main/Bundle").getString("count");
			XX[1][0] = ResourceBundle.getBundle(
					"org/renvimex/reports/main/Bundle").getString("sum");
			XX[2][0] = ResourceBundle.getBundle(
					"org/renvimex/reports/main/Bundle").getString("average");
			XX[3][0] = ResourceBundle.getBundle(
					"org/renvimex/reports/main/Bundle").getString("Maximum");
			XX[4][0] = ResourceBundle.getBundle(
					"org/renvimex/reports/main/Bundle").getString("Minimum");
			XX[5][0] = ResourceBundle.getBundle(
					"org/renvimex/reports/main/Bundle").getString("std");
			XX[6][0] = ResourceBundle.getBundle(
					"org/renvimex/reports/main/Bundle").getString("variance");
			return XX;
		} else {
			return null;
		}
	}

	/** СОХРАНИТЬ СЕРИАЛИЗУЕМЫЙ ОБЪЕКТ ДАННЫХ И ИНФОРМАЦИЮ В ФАЙЛ .info */
	public void saveData(String s) {
		FileOutputStream fout_ = null;
		ObjectOutputStream oos = null;
		try {
			fout_ = new FileOutputStream(s);
			oos = new ObjectOutputStream(fout_);
			
			// Writes only mydata, together with the enclosing object it refers to.
			oos.writeObject(mydata);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fout_.close();
			} catch (Exception e) {
			}
		}
		
		// The info text goes to a separate UTF-8 file next to the data file. This step runs only
		// if the serialization above succeeded.
		BufferedWriter writerInfo = null;  
		try {
			writerInfo = new BufferedWriter(new OutputStreamWriter(  
					  new FileOutputStream(s+".info"), "UTF-8"));	
			writerInfo.write(mydata.info);
			writerInfo.flush();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				writerInfo.close();
			} catch (Exception e) {
			}
		}
	}

	/** ЗАГРУЗИТЬ СЕРИАЛИЗУЕМЫЙ ОБЪЕКТ ДАННЫХ */
	public boolean loadData(String s) {
		ObjectInputStream in = null;
		FileInputStream fin = null;
		Boolean flag = false;

		try {
			fin = new FileInputStream(s);
			in = new ObjectInputStream(fin);
			// Replaces the whole dataset. On any failure it is reset to an empty MYDATA and false
			// is returned.
			mydata = (MYDATA) in.readObject();			
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			mydata = new MYDATA();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
			try {
				fin.close();
			} catch (Exception e) {
			}
		}
		return flag;
	}

}
