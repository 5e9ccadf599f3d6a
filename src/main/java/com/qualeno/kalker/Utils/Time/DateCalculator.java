package com.qualeno.kalker.Utils.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date arithmetic for the server's call dates ("yyyy-MM-dd HH:mm:ss") and the birth dates that
 * UIUtils.applyDatePicker writes ("d.M.yyyy").
 */
public class DateCalculator {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String BIRTH_DATE_FORMAT = "d.M.yyyy";

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;
    /**
     * A month is counted as 30 days.
     */
    private static final long MONTH = 30 * DAY;

    /**
     * The time from a date until now, split into units so that each unit holds what the larger
     * ones leave over. For example 40 days and 3 hours give 1 month, 1 week, 3 days and 3 hours.
     */
    public static class TimeDifference {
        public long months;
        public long weeks;
        public long days;
        public long hours;
        public long minutes;
        public long seconds;
    }

    private DateCalculator() {
        // no instances
    }

    /**
     * A date that can't be read gives a difference of zero.
     */
    public static TimeDifference calculateTimeDifference(String date) {
        TimeDifference difference = new TimeDifference();
        Date from = parse(date, SERVER_DATE_FORMAT);
        if (from == null)
            return difference;

        long rest = new Date().getTime() - from.getTime();
        difference.months = rest / MONTH;
        rest %= MONTH;
        difference.weeks = rest / WEEK;
        rest %= WEEK;
        difference.days = rest / DAY;
        rest %= DAY;
        difference.hours = rest / HOUR;
        rest %= HOUR;
        difference.minutes = rest / MINUTE;
        rest %= MINUTE;
        difference.seconds = rest / SECOND;
        return difference;
    }

    /**
     * Full years from the birth date until today; 0 for a date that can't be read.
     */
    public static int getAge(String birth) {
        Date birthDate = parse(birth, BIRTH_DATE_FORMAT);
        if (birthDate == null)
            return 0;

        Calendar born = Calendar.getInstance();
        born.setTime(birthDate);
        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // One year less while this year's birthday is still to come.
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)))
            age--;
        return age;
    }

    private static Date parse(String date, String format) {
        if (date == null)
            return null;
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
