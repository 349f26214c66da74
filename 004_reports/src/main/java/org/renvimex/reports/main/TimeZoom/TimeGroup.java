package org.renvimex.reports.main.TimeZoom;

import gnu.trove.list.array.TDoubleArrayList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.jfree.data.time.Second;
import org.renvimex.reports.main.DoubleSeriesWithDate;

/**
 * Aggregates parallel value series into calendar-aligned time buckets.
 */
public class TimeGroup {

	/**
	 * Принимает массив серий с общими датами и группирует точки по интервалу
	 * interval (в секундах), выбирая в соответствии с mode: 0 - сумму,
	 * 1 - среднее, 2 - минимум, 3 - максимум, 4 - количество точек.
	 * Точка, дата которой больше или равна границе текущего интервала,
	 * открывает следующую группу. Даты групп выровнены по интервалу.
	 * Это аналог такой операции как Sum(точка) group by round(date, интервал)
	 * 
	 * @param series
	 *            - массив серий значений
	 * @param mode
	 *            - вид группировки (0..4)
	 * @param interval
	 *            - размер интервала в секундах
	 * @param seriedates
	 *            - даты точек серий
	 * @return сгруппированные серии и их даты
	 */
	public DoubleSeriesWithDate GroupTime(TDoubleArrayList[] series, int mode,
			int interval, List<Date> seriedates) {
		/**
		 * Новые сгруппированные серии и их даты
		 */
		List<Date> datesNew = new ArrayList<Date>();
		TDoubleArrayList[] seriesNew = new TDoubleArrayList[series.length];

		Calendar cal = Calendar.getInstance();
		Second s = new Second(Calendar.getInstance().getTime());
		Date offset1 = new Date();
		Date offset = new Date();
		Date[] offsets = new Date[series.length];

		// With no series or no dates, the inputs are returned unchanged.
		if (series.length == 0 || series == null || seriedates.size() <= 0) {
			DoubleSeriesWithDate res = new DoubleSeriesWithDate();
			res.serie = series;
			res.seriedates = seriedates;
			return res;
		} else {

			// The dates must be ascending and shared by index across all series. Each series may
			// hold at most as many values as there are dates.
			offset1 = seriedates.get(0);// вернет самую раннюю дату
			offset = seriedates.get(seriedates.size() - 1);// последнюю

			long t = offset.getTime() - offset1.getTime();
			
			Long.valueOf(t / 1000); // в секундах

			for (int i = 0; i < series.length; i++) {
				// по каждой серии
				
				// начало дата
				offsets[i] = offset1;
				// будущая серия
				seriesNew[i] = new TDoubleArrayList();
								
				double summ = 0.0d;
				double cnt = 0.0d;
				double min = (series[i].size() > 0) ? series[i].get(0) : 0d;
				double max = min;
				// граница первого интервала
				Date fsst = alignDate(offsets[i], interval);
				// организовать цикл по ней
				for (int k = 0; k < series[i].size(); k++) {
					double val = series[i].get(k);
					Date st = seriedates.get(k);
					// определить находится ли в тек. интервале?
					if (st.after(fsst) || st.equals(fsst)) {
						// точка вне текущего интервала - закрыть группу
						if (cnt > 0) {
							// вывод значения группы если есть
							if (interval >= 2419200) { // 28 суток и более
								cal.setTime(fsst);
								cal.get(Calendar.DST_OFFSET);
								cal.add(Calendar.SECOND, -(interval + 864000));
								cal.setTime(alignDate(cal.getTime(),
										interval));
							} else {
								cal.setTime(fsst);
								// The DST offset difference is added back so the boundaries stay
								// on the same local clock time. A daily step from midnight across
								// spring-forward would land at 01:00 without it; the correction
								// brings it back to 00:00. Steps of an hour or less keep absolute
								// time, or the boundary would not move on.
								int dst = cal.get(Calendar.DST_OFFSET);
								cal.add(Calendar.SECOND, -interval);

								// компенсировать переход на летнее/зимнее время
								int dDst = dst
										- cal.get(Calendar.DST_OFFSET);
								if (dDst != 0 && interval > 3600) {
									cal.add(Calendar.MILLISECOND, dDst);
								}

							}
							// Group dates are taken from the first series only. The other series
							// must produce the same number of groups.
							if (i==0) datesNew.add(cal.getTime());
							if (mode == 0) seriesNew[i].add(summ); // сумма
							if (mode == 1) seriesNew[i].add(summ	/ cnt); // среднее
							if (mode == 2) seriesNew[i].add(min); // минимум
							if (mode == 3) seriesNew[i].add(max); // максимум
							if (mode == 4) seriesNew[i].add(cnt); // количество
						}
						// выйти из интервала
						while (st.after(fsst) || st.equals(fsst)) {
							cal.setTime(fsst);
							int dst = cal.get(Calendar.DST_OFFSET);
							if (interval >= 2419200) { // 28 суток и более
								cal.add(Calendar.MONTH, 1);
							} else {
								cal.add(Calendar.SECOND, interval);
							}
							int dDst = dst - cal.get(Calendar.DST_OFFSET);
							if (dDst != 0 && interval > 3600 && interval < 2419200) {
								cal.add(Calendar.MILLISECOND, dDst);
							}
							fsst = cal.getTime();
						}
						// записать первое
						summ=val;
						cnt=1.0d; // первая
						min=val;
						max=val;
					}else{
						// складываем то что попадает в интервал
						cnt++;
						summ+=val;
						if (val < min) min = val;
						if (val > max) max = val;
					}
				}
				
				
				// в конце по этой серии
				// вывод значения группы  если есть
				if (cnt > 0) {
					if (interval >= 2419200) { // 28 суток и более
						cal.setTime(fsst);
						cal.get(Calendar.DST_OFFSET);
						cal.add(Calendar.SECOND, -(interval + 864000));
						cal.setTime(alignDate(cal.getTime(), interval));
					} else {
						cal.setTime(fsst);
						int dst = cal.get(Calendar.DST_OFFSET);
						cal.add(Calendar.SECOND, -interval);

						int dDst = dst
								- cal.get(Calendar.DST_OFFSET);
						if (dDst != 0 && interval > 3600) {
							cal.add(Calendar.MILLISECOND, dDst);
						}

					}
					if (i==0) datesNew.add(cal.getTime());
					if (mode == 0) seriesNew[i].add(summ);
					if (mode == 1) seriesNew[i].add(summ	/ cnt);
					if (mode == 2) seriesNew[i].add(min);
					if (mode == 3) seriesNew[i].add(max);
					if (mode == 4) seriesNew[i].add(cnt);							
				}
			}
			DoubleSeriesWithDate res = new DoubleSeriesWithDate();
			res.serie = seriesNew;
			res.seriedates = datesNew;
			return res;
		}
	}

	// трансфер первой даты к нужным интервалам
	private static Date alignDate(Date finalDate, int interval) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(finalDate);
		cal.clear(Calendar.MILLISECOND);

		// секундный
		if (interval > 0 && interval < 60) {
			cal.add(Calendar.SECOND, interval);
			return cal.getTime();
		} else
		// минутный
		if (interval < 3600) {
			// Steps from the top of the hour. With 900 s, 10:07 gives 10:15.
			cal.clear(Calendar.SECOND);
			cal.clear(Calendar.MINUTE);
			while (finalDate.after(cal.getTime())
					|| finalDate.equals(cal.getTime())) {
				cal.add(Calendar.SECOND, interval);
			}
			return cal.getTime();
		} else
		// часовой
		if (interval < 86400) {
			cal.clear(Calendar.SECOND);
			cal.clear(Calendar.MINUTE);
			cal.clear(Calendar.HOUR_OF_DAY);
			cal.clear(Calendar.HOUR);
			// Steps from midnight. With 10800 s, 10:07 gives 12:00.
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			while (finalDate.after(cal.getTime())
					|| finalDate.equals(cal.getTime())) {
				cal.add(Calendar.SECOND, interval);
			}
			return cal.getTime();
		} else
		// суточный
		if (interval < 604800) {
			cal.clear(Calendar.SECOND);
			cal.clear(Calendar.MINUTE);
			cal.clear(Calendar.HOUR_OF_DAY);
			cal.clear(Calendar.HOUR);
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			while (finalDate.after(cal.getTime())
					|| finalDate.equals(cal.getTime())) {
				// This always steps one calendar day, whatever the interval.
				cal.add(Calendar.DATE, 1);
			}
			return cal.getTime();
		} else
		// недельный
		if (interval < 2419200) {
			// The first day of the week follows the default locale.
			GregorianCalendar greg = new GregorianCalendar();
			int firstDOW = greg.getFirstDayOfWeek();
			int DOW = cal.get(Calendar.DAY_OF_WEEK);
			if (firstDOW != DOW) {
				while (firstDOW != DOW) {
					cal.add(Calendar.DATE, -1);
					DOW = cal.get(Calendar.DAY_OF_WEEK);
				}
			}

			cal.clear(Calendar.SECOND);
			cal.clear(Calendar.MINUTE);
			cal.clear(Calendar.HOUR_OF_DAY);
			cal.clear(Calendar.HOUR);
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			while (finalDate.after(cal.getTime())
					|| finalDate.equals(cal.getTime())) {
				cal.add(Calendar.DATE, 7);
			}
			return cal.getTime();
		} else
		// месячный
		{
			cal.clear(Calendar.SECOND);
			cal.clear(Calendar.MINUTE);
			cal.clear(Calendar.DAY_OF_MONTH);
			cal.clear(Calendar.DATE);
			cal.set(Calendar.DATE, 1);
			cal.clear(Calendar.HOUR_OF_DAY);
			cal.clear(Calendar.HOUR);
			cal.set(Calendar.HOUR, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);

			Date st = cal.getTime();
			while (finalDate.after(cal.getTime())
					|| finalDate.equals(cal.getTime())) {
				cal.add(Calendar.MONTH, 1);
				// Adding five days is undone when the date is set back to 1, so each step lands on
				// the first of the next month.
				cal.add(Calendar.DATE, 5);
				cal.clear(Calendar.DATE);
				cal.set(Calendar.DATE, 1);
				cal.clear(Calendar.HOUR_OF_DAY);
				cal.clear(Calendar.HOUR);
			}
			return cal.getTime();
		}
	}

}
