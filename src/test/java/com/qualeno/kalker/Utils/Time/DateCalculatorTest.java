/*
 * Tests DateCalculator on server-style "yyyy-MM-dd HH:mm:ss" texts made relative to now, and on a
 * text in another format. It also checks ages computed from d.M.yyyy birth dates, including a null
 * birth date.
 */
package com.qualeno.kalker.Utils.Time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateCalculatorTest {

    private static String serverDate(long millisAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millisAgo));
    }

    @Test
    public void differenceIsSplitFromMonthsDown() {
        long hour = 3600_000L;
        // 40 days, 3 hours and 2 minutes ago. The expected split of 1 month, 1 week and 3 days
        // fits only a 30-day month: 40 = 30 + 7 + 3.
        DateCalculator.TimeDifference d = DateCalculator.calculateTimeDifference(serverDate(40 * 24 * hour + 3 * hour + 120_000));
        assertEquals(1, d.months);
        assertEquals(1, d.weeks);
        assertEquals(3, d.days);
        assertEquals(3, d.hours);
        assertEquals(2, d.minutes);
    }

    @Test
    public void unreadableDateIsNoDifference() {
        // A d.M.yyyy text is not the server format, and it must give all-zero fields rather than
        // throw.
        DateCalculator.TimeDifference d = DateCalculator.calculateTimeDifference("17.12.2026");
        assertEquals(0, d.months + d.weeks + d.days + d.hours + d.minutes + d.seconds);
    }

    @Test
    public void ageCountsOnlyBirthdaysThatPassed() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -30);
        assertEquals(30, DateCalculator.getAge(birth(day)));
        // One day later, the thirtieth birthday is still ahead, so the age is 29.
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, DateCalculator.getAge(birth(day)));
        assertEquals(0, DateCalculator.getAge(null));
    }

    /** As UIUtils.applyDatePicker writes it: d.M.yyyy. */
    private static String birth(Calendar day) {
        return day.get(Calendar.DAY_OF_MONTH) + "." + (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.YEAR);
    }
}
