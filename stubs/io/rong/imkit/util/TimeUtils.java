/* Stand-in for the RongCloud IM SDK's time formatting (IMKit), which no registry serves. */
package io.rong.imkit.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/** A time in milliseconds as the chat lists show it: the time today, "昨天" and the time
	 * yesterday, month and day this year, the full date before. */
	public static String formatData(long timeMillis) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timeMillis);
		Date date = new Date(timeMillis);
		if (sameDay(now, time)) {
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(yesterday, time)) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
			return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
