/*
 * Tests the Polish "ago" text that DateDifferenceParser builds from a server date. Only the
 * largest unit that is not zero appears. Months and weeks take a singular, a 2–4 and a 5+ form,
 * while days, hours and minutes take a singular and a plural.
 */
package com.qualeno.kalker.Utils.Time;

import static org.junit.Assert.assertEquals;

import com.qualeno.kalker.Utils.ContextProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateDifferenceParserTest {
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @Before
    public void setUp() {
        ContextProvider.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private static String ago(long millis) {
        return DateDifferenceParser.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis)));
    }

    @Test
    public void monthsAndWeeksHaveThreeForms() {
        // 45 days is 1 month (of 30 days) plus 2 weeks, yet only "miesiąc temu" shows. 95 days
        // gives 3 months, in the 2–4 form. 215 days gives 7 months, in the 5+ form.
        assertEquals("miesiąc temu", ago(45 * DAY));
        assertEquals("3 miesiące temu", ago(95 * DAY));
        assertEquals("7 miesięcy temu", ago(215 * DAY));
        assertEquals("tydzień temu", ago(8 * DAY));
        // 29 days is 4 weeks and 1 day, still short of a month, so weeks are the largest unit.
        assertEquals("4 tygodnie temu", ago(29 * DAY));
    }

    @Test
    public void smallerUnitsHaveTwoFormsAndOnlyTheLargestShows() {
        // 1 day and 5 hours shows only the day, in its singular form.
        assertEquals("dzień temu", ago(DAY + 5 * HOUR));
        assertEquals("5 dni temu", ago(5 * DAY + 30 * MINUTE));
        assertEquals("godzinę temu", ago(HOUR + 10 * MINUTE));
        // Hours shorten to "godz." and minutes to "min" once the count is above one.
        assertEquals("7 godz. temu", ago(7 * HOUR + 30_000));
        assertEquals("minutę temu", ago(MINUTE + 20_000));
        assertEquals("12 min temu", ago(12 * MINUTE + 20_000));
    }
}
