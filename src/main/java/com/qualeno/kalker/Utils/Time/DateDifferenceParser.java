/*
 * Turns the time elapsed for a date string into one localized phrase, such as a count of weeks or
 * minutes. parse asks DateCalculator for the difference and picks the largest unit that is above
 * zero, checking months, weeks, days, hours and minutes in that order and falling back to seconds.
 * Each helper then chooses a singular or plural string resource for its count.
 */
package com.qualeno.kalker.Utils.Time;

import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.ResourceProvider;

/**
 * Date difference parser.
 */
public class DateDifferenceParser {

    /**
     * Set by parse before any helper runs; the helpers read it, so they must only be called
     * through parse.
     */
    private static ResourceProvider provider;

    private DateDifferenceParser() {
        // no instances
    }

    /**
     * Converts the time difference calculated for the given date to readable form.
     */
    public static String parse(final String date) {
        provider = ResourceProvider.getInstance();
        DateCalculator.TimeDifference timeDifference = DateCalculator.calculateTimeDifference(date);
        // Example: 0 months, 0 weeks, 3 days and 5 hours gives parseDays(3), so the hours are
        // dropped; if every larger unit is 0, seconds are used even when they are 0 too.
        return timeDifference.months > 0 ? parseMonths(timeDifference.months) :
                timeDifference.weeks > 0 ? parseWeeks(timeDifference.weeks) :
                        timeDifference.days > 0 ? parseDays(timeDifference.days) :
                                timeDifference.hours > 0 ? parseHours(timeDifference.hours) :
                                        timeDifference.minutes > 0 ? parseMinutes(timeDifference.minutes) :
                                                parseSeconds(timeDifference.seconds);

    }

    private static String parseMonths(final long months) {
        // Months and weeks use three forms: 1 takes the single string, 2 to 4 the plural_2_4
        // string, and 5 or more the plural_5 string, so 3 months formats 3 into plural_2_4.
        return months == 1 ?
                provider.getString(R.string.date_diff_parser_month_single) :
                months <= 4 ?
                        provider.getString(R.string.date_diff_parser_month_plural_2_4, months) :
                        provider.getString(R.string.date_diff_parser_month_plural_5, months);
    }

    private static String parseWeeks(final long weeks) {
        return weeks == 1 ?
                provider.getString(R.string.date_diff_parser_week_single) :
                weeks <= 4 ?
                        provider.getString(R.string.date_diff_parser_week_plural_2_4, weeks) :
                        provider.getString(R.string.date_diff_parser_week_plural_5, weeks);
    }

    /**
     * Days, hours, minutes and seconds have two forms only: 1 is single, and any other count,
     * including 0, goes to the plural string.
     */
    private static String parseDays(final long days) {
        return days == 1 ?
                provider.getString(R.string.date_diff_parser_day_single) :
                provider.getString(R.string.date_diff_parser_day_plural, days);
    }

    private static String parseHours(final long hours) {
        return hours == 1 ?
                provider.getString(R.string.date_diff_parser_hour_single) :
                provider.getString(R.string.date_diff_parser_hour_plural, hours);
    }

    private static String parseMinutes(final long minutes) {
        return minutes == 1 ?
                provider.getString(R.string.date_diff_parser_minute_single) :
                provider.getString(R.string.date_diff_parser_minute_plural, minutes);
    }

    private static String parseSeconds(final long seconds) {
        return seconds == 1 ?
                provider.getString(R.string.date_diff_parser_second_single) :
                provider.getString(R.string.date_diff_parser_second_plural, seconds);
    }

}
