/*
 * Date and time helpers that format Date objects and epoch milliseconds into pattern strings,
 * parse strings back into Date objects, measure gaps between two times, and build a relative time
 * label. Formatting goes through getDateStr and parsing through getDate, getDateByStr or
 * getDateNotDefault, which differ only in what they return when parsing fails. A new
 * SimpleDateFormat is built on each call, except in getQuickDateStr, where the caller passes one
 * in. The only shared state is the constant patterns and the weekday name table.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.utils;

import com.talvozo.shanyueshenghuo.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/**
	 * Numeric patterns used as the default and fallback formats; getDateByStr steps down through
	 * the first three when parsing fails.
	 */
	public final static String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
	public final static String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
	public final static String YYYYMMDDHH = "yyyy-MM-dd HH";
	public final static String YYYYMMDD = "yyyy-MM-dd";
	public final static String YYYYMM = "yyyy-MM";
	public final static String MMDD = "MM-dd";
	public final static String YYYY = "yyyy";
	public final static String MMDDHHMM = "MM-dd HH:mm";
	public final static String HHMM = "HH:mm";

	/**
	 * The Chinese unit characters are not pattern letters, so SimpleDateFormat prints them as
	 * literal text.
	 */
	public final static String YYYYMMDDHHMM_CH = "yyyy年MM月dd日HH时mm分";
	public final static String YYYYMMDD_CH = "yyyy年MM月dd日";
	public final static String YYYYMMDD_CH1 = "yyyy年MM月dd号";
	public final static String YYYYMM_CH = "yyyy年MM月";
	public final static String MMDD_CH = "MM月dd日";
	public final static String MMDD_CH1 = "MM月dd号";
	public final static String YYYY_CH = "yyyy年";
	public final static String MMDDHHMM_CH = "MM月dd日 HH:mm";

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to index 0 and Saturday (7) to index
	 * 6.
	 */
	static String[] dayNames = { "周日", "周一", "周二", "周三", "周四", "周五",
			"周六" };
	/**
	 * 获取当前日期
	 *
	 * @return
	 */
	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * 根据格式字符串，去掉日期年月日时分秒部分
	 *
	 * @param format
	 *            日期格式化字符串
	 * @return
	 */
	public static Date getCurrentDate(String format) {
		// Formats the current time and parses it back, which drops every field the pattern lacks;
		// with YYYYMMDD the result is midnight of today.
		String currentDataStr = getCurrentDateStr(format);
		Date dateByStr = getDateByStr(currentDataStr, format);
		return dateByStr;
	}

	/**
	 * 获取当前日期的指定格式字符串
	 *
	 * @return format格式的日期字符串
	 */
	public static String getCurrentDateStr(String format) {
		return getDateStr(new Date(System.currentTimeMillis()), format);
	}

	/**
	 * 根据long数据值，获取日期表达字符串 默认的日期格式yyyy-MM-dd HH:mm::ss
	 *
	 * @param datalong
	 *            long值
	 * @return
	 */
	public static String getDateStr(long datalong) {
		// A null format makes getDateStr use YYYYMMDDHHMMSS.
		return getDateStr(new Date(datalong), null);
	}

	/**
	 * 根据long数据值，获取日期表达字符串
	 *
	 * @param datalong
	 *            long值
	 * @param formtString
	 *            日期格式字符串
	 * @return formtString格式的日期字符串
	 */
	public static String getDateStr(long datalong, String formtString) {
		return getDateStr(new Date(datalong), formtString);
	}

	/**
	 * 根据日期字符串，获取Date对象 默认的日期格式yyyy-MM-dd HH:mm:ss 如果参数不是该日期格式则会失败，返回当前日期
	 *
	 * @param date
	 *            日期字符串
	 * @return
	 */
	public static Date getDate(String date) {
		return getDate(date, YYYYMMDDHHMMSS);
	}
	/**
	 * 根据日期字符串，获取Date对应的LONG值 默认的日期格式yyyy-MM-dd HH:mm:ss 如果参数不是该日期格式则会失败，返回当前日期
	 *
	 * @param date
	 *            日期字符串
	 * @return
	 */
	public static long getDateLong(String date) {
		// A null, empty or unparseable string gives the current time, so the result is then the
		// current epoch millis.
		return getDate(date, YYYYMMDDHHMMSS).getTime();
	}

	/**
	 * 根据规定的日期格式获取日期字符串
	 *
	 * @param date
	 *            Date对象日期
	 * @param formatString
	 *            日期格式 如：yyyy-MM-dd HH:mm::ss
	 * @return formatString格式的日期字符串 如:2011-10-11 12:23:32
	 */
	public static String getDateStr(Date date, String formatString) {
		String dateString = null;
		// Null arguments are replaced rather than rejected: the format falls back to
		// YYYYMMDDHHMMSS and the date to the current time.
		if (formatString == null) {
			formatString = YYYYMMDDHHMMSS;
		}
		if (date == null) {
			date = getCurrentDate();
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
		dateString = simpleDateFormat.format(date);
		return dateString;
	}

	public static String getQuickDateStr(Date date, SimpleDateFormat simpleDateFormat) {
		String dateString = null;
		if (date == null) {
			date = getCurrentDate();
		}
		// The caller owns and may reuse the formatter, so no new SimpleDateFormat is built per
		// call; only a null date is replaced, with now.
		dateString = simpleDateFormat.format(date);
		return dateString;
	}


	/**
	 * 根据日期字符串，获取Date对象
	 *
	 * @param dateStr
	 *            Date对象的日期字符串，要注意格式和传入的formatString一致
	 * @param formatString
	 *            正确反映日期字符串的格式化字符串
	 * @return dateStr字符串的实际日期
	 */
	public static Date getDate(String dateStr, String formatString) {
		// Starts as the current time, so null, empty or unparseable input returns now instead of
		// null; parse errors are only printed.
		Date date = new Date();
		if (dateStr != null && !"".equals(dateStr)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					formatString);
			try {
				// SimpleDateFormat.parse reads from the start of the string and may stop early, so
				// trailing text after a match is ignored.
				date = simpleDateFormat.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}


	/**
	 * 兼容格式，根据日期字符串，获取Date对象
	 * 即父级格式失败，按规则对子格式重试。
	 * @param dateStr
	 *            Date对象的日期字符串，要注意格式和传入的formatString一致
	 * @param formatString
	 *            正确反映日期字符串的格式化字符串
	 * @return dateStr字符串的实际日期
	 */
	public static Date getDateByStr(String dateStr, String formatString) {
		Date date = new Date();
		if (dateStr != null && !"".equals(dateStr)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					formatString);
			try {
				// Because parsing stops early, a shorter pattern often succeeds on a longer
				// string; for example "2020-05-01 10:30:45" parses with YYYYMMDD as midnight.
				date = simpleDateFormat.parse(dateStr);
			} catch (ParseException e) {
				// Fallback chain: seconds, then minutes, then hours; "2020-05-01 10:30" fails the
				// seconds pattern and is retried with YYYYMMDDHHMM. A pattern outside the chain,
				// or a failure at the hour pattern, keeps the current-time default.
				if (YYYYMMDDHHMMSS.equals(formatString)){
					date=getDateByStr(dateStr,YYYYMMDDHHMM);
				} else if (YYYYMMDDHHMM.equals(formatString)){
					date=getDateByStr(dateStr,YYYYMMDDHH);
				} else if (YYYYMMDD.equals(formatString)){
					// YYYYMMDD retries with the full seconds pattern, which then continues down
					// the same chain.
					date=getDateByStr(dateStr,YYYYMMDDHHMMSS);
				}
			}
		}
		return date;
	}


	/**
	 * 根据日期字符串，获取Date对象
	 *
	 * @param dateStr
	 *            Date对象的日期字符串，要注意格式和传入的formatString一致
	 * @param formatString
	 *            正确反映日期字符串的格式化字符串
	 * @return dateStr字符串的实际日期
	 */
	public static Date getDateNotDefault(String dateStr, String formatString) {
		// Unlike getDate, the result stays null on null, empty or unparseable input, so callers
		// can detect the failure.
		Date date = null;
		if (dateStr != null && !"".equals(dateStr)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					formatString);
			try {
				date = simpleDateFormat.parse(dateStr);
			} catch (ParseException e) {
				date = null;
			}
		}
		return date;
	}

	/**
	 * 获取两个日期间的分钟间隔数 不足1分钟按1分钟算
	 *
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @return long值时间间隔 单位-分钟
	 */
	public static long getDateDiffMinute(Date startDate, Date endDate) {
		long startLong = 0;
		long endLong = 0;
		if (startDate != null && endDate != null) {
			startLong = startDate.getTime();
			endLong = endDate.getTime();
			// Integer division truncates toward zero before the sign is dropped, so the order of
			// the two dates does not matter.
			long diff = (endLong - startLong) / (1000 * 60);
			diff = Math.abs(diff);
			// A gap of zero minutes, such as 30 seconds (30000 / 60000 = 0), or identical times,
			// is raised to 1; only a null date gives 0.
			if (diff < 1) {
				diff = 1;
			}
			return diff;
		} else {
			return 0;
		}
	}

	/**
	 * 获取两个日期间的分钟间隔数 不足1分钟按1分钟算
	 *
	 * @param startDateStr
	 *            开始时间
	 * @param endDateStr
	 *            结束时间
	 * @return long值时间间隔 单位-分钟，参数为空时返回-1
	 */
	public static long getDateDiffMinute(String startDateStr, String endDateStr) {
		// Returns -1 for null or empty strings; strings that fail to parse still become the
		// current time through getDate and give a normal minute count.
		if (startDateStr != null && endDateStr != null && !"".equals(startDateStr) && !"".equals(endDateStr)) {
			Date startDate = getDate(startDateStr, YYYYMMDDHHMMSS);
			Date endDate = getDate(endDateStr, YYYYMMDDHHMMSS);
			return getDateDiffMinute(startDate, endDate);
		}
		return -1;
	}

	/**
	 * 获取两个日期间的秒间隔数
	 *
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @return long值时间间隔 单位-秒
	 */
	public static long getDateDiffSeconds(Date startDate, Date endDate) {
		long startLong = 0;
		long endLong = 0;
		if (startDate != null && endDate != null) {
			startLong = startDate.getTime();
			endLong = endDate.getTime();
			// Truncated to whole seconds and made absolute; 1999 ms gives 1.
			long diff = (endLong - startLong) / (1000);
			diff = Math.abs(diff);
			LogUtils.show("相差相差相差 -- " + diff + "秒");
			return diff;
		}
		return 0;
	}

	/**
	 * 把yyyy-MM-dd HH:mm:ss格式的时间转换成带时段的动态时间描述
	 *
	 * @return
	 */
	public static String getDynamicTimeCh(String dateTimeStr) {
		// Parses with the full seconds pattern; a bad string gives the current time and is
		// labelled as now.
		long dateTimeLong = getDateLong(dateTimeStr);
		String dateTimeText = "";
		Calendar current = Calendar.getInstance();//当前时间
		Calendar today = Calendar.getInstance();    //需要转换的时间
		today.setTimeInMillis(dateTimeLong);
		int nowH = today.get(Calendar.HOUR_OF_DAY);
		String periodOfDay = "";
		// Hour buckets: 0-5, 6-11, exactly 12, 13-17 and 18-23, each mapped to one period word
		// placed before the clock time.
		if (nowH >= 0 && nowH < 6) {
			periodOfDay = "凌晨";
		} else if (nowH >= 6 && nowH < 12) {
			periodOfDay = "早上";
		} else if (nowH == 12) {
			periodOfDay = "中午";
		} else if (nowH > 12 && nowH < 18) {
			periodOfDay = "下午";
		} else if (nowH >= 18) {
			periodOfDay = "晚上";
		}

		String timeFormat = "M月d日 " + periodOfDay + "HH:mm";
		String yearTimeFormat = "yyyy年M月d日 " + periodOfDay + "HH:mm";

		boolean yearC = current.get(Calendar.YEAR) == today.get(Calendar.YEAR);
		if (yearC) {
			boolean monthC = current.get(Calendar.MONTH) == today.get(Calendar.MONTH);
			if (monthC) {
				int dayOfMonth = current.get(Calendar.DAY_OF_MONTH);
				int currentDay = today.get(Calendar.DAY_OF_MONTH);
				// Positive values mean the time is that many days before today in the same month;
				// future days give negative values and fall to the default full-date label.
				int dayc = dayOfMonth - currentDay;  //日期差
				switch (dayc) {
					case 0:
						dateTimeText = getDateStr(dateTimeLong, HHMM);
						break;
					case 1:
						dateTimeText = "昨天 " + getDateStr(dateTimeLong, HHMM);
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						// Two to six days back shows a weekday name only when both dates fall in
						// the same WEEK_OF_MONTH. Sunday is excluded, so a Sunday gets the full
						// date and period instead.
						boolean weekC = today.get(Calendar.WEEK_OF_MONTH) == current.get(Calendar.WEEK_OF_MONTH);
						if (weekC) {
							if (today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
								dateTimeText = dayNames[today.get(Calendar.DAY_OF_WEEK) - 1] + getDateStr(dateTimeLong, HHMM);
							} else {
								dateTimeText = getDateStr(dateTimeLong, timeFormat);
							}
						} else {
							dateTimeText = getDateStr(dateTimeLong, timeFormat);
						}
						break;
					default:
						dateTimeText = getDateStr(dateTimeLong, timeFormat);
						break;
				}
			} else {
				dateTimeText = getDateStr(dateTimeLong, timeFormat);
			}
		} else {
			// A different year adds the year to the label; the same year but a different month
			// uses the month-day label.
			dateTimeText = getDateStr(dateTimeLong, yearTimeFormat);
		}
		return dateTimeText;
	}
}
