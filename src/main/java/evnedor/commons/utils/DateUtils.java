/*
 * Static Calendar helpers that shift a copy by days or hours, test for Saturday or Sunday, and
 * overwrite a calendar's time of day in place.
 */
package evnedor.commons.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Returns a new Calendar moved by that many days; the argument is left as it was.
     */
    public static Calendar addDays(Calendar calendar, int days) {
        return add(calendar, Calendar.DAY_OF_MONTH, days);
    }

    /**
     * Returns a new Calendar moved by that many hours; the argument is left as it was.
     */
    public static Calendar addHours(Calendar calendar, int hours) {
        return add(calendar, Calendar.HOUR_OF_DAY, hours);
    }

    /**
     * Clones before adding, so the caller's calendar is never changed. Calendar.add carries
     * overflow into larger fields, so adding 1 day to December 31 gives January 1.
     */
    private static Calendar add(Calendar calendar, int field, int amount) {
        Calendar result = (Calendar)calendar.clone();

        result.add(field, amount);

        return result;
    }

    public static boolean isWeekend(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        return (dayOfWeek == Calendar.SATURDAY) || (dayOfWeek == Calendar.SUNDAY);
    }

    /**
     * Sets the calendar's hour, minute, second and millisecond to the time of day of the date, read
     * in the calendar's time zone, and returns the same calendar.
     */
    public static Calendar setTime(Calendar calendar, Date time) {
        // A separate calendar holds the date so that only its four time fields are copied, and the
        // target keeps its own year, month and day.
        Calendar timeOfDay = Calendar.getInstance(calendar.getTimeZone());

        timeOfDay.setTime(time);

        // HOUR_OF_DAY is used, so 19:30 copies as hour 19 rather than 7 with a PM flag.
        for (int field: new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
            calendar.set(field, timeOfDay.get(field));
        }

        return calendar;
    }

}
