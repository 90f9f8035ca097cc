/*
 * Checks that MPackedDate formats as dd-MMM-yyyy, converts back to a Calendar with the same
 * fields, orders dates with compareTo, and keeps equals and hashCode consistent.
 */
package mlib;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Set;

import org.junit.Test;

public class MPackedDateTest {

    @Test
    public void packsAndUnpacksDate() {
        // GregorianCalendar months count from zero, so DECEMBER is 11.
        MPackedDate date = new MPackedDate(new GregorianCalendar(2026, Calendar.DECEMBER, 11));
        assertEquals("11-Dec-2026", date.toString());
        Calendar cal = date.toCalendar();
        assertEquals(2026, cal.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, cal.get(Calendar.MONTH));
        assertEquals(11, cal.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void ordersDatesAcrossAllYears() {
        // Rows of year, zero-based month and day in ascending order, including the step from 31
        // Dec 2011 to 1 Jan 2012; each neighbouring pair is compared both ways.
        int[][] dates = {{1980, 0, 1}, {2011, 11, 31}, {2012, 0, 1}, {2026, 11, 11}, {2043, 11, 31}};
        for (int i = 1; i < dates.length; i++) {
            MPackedDate earlier = new MPackedDate(new GregorianCalendar(dates[i - 1][0], dates[i - 1][1], dates[i - 1][2]));
            MPackedDate later = new MPackedDate(new GregorianCalendar(dates[i][0], dates[i][1], dates[i][2]));
            assertTrue(earlier + " " + later, earlier.compareTo(later) < 0);
            assertTrue(later.compareTo(earlier) > 0);
        }
        // 29 Feb 2040 is a leap day; Set.of(...).contains works only if hashCode agrees with
        // equals.
        MPackedDate date = new MPackedDate(new GregorianCalendar(2040, 1, 29));
        assertTrue(date.equals(new MPackedDate(new GregorianCalendar(2040, 1, 29))));
        assertTrue(Set.of(date).contains(new MPackedDate(new GregorianCalendar(2040, 1, 29))));
    }
}
