/*
 * Checks how MTimeRange reads day names or letters and 12- or 24-hour times, its printed form,
 * containment and overlap between single ranges and lists, the reasonableness check, and the
 * refusal of Sunday.
 */
package mlib;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MTimeRangeTest {

    @Test
    public void parsesComparesAndPrintsRanges() throws Exception {
        // "9AM" and "3:30PM" print as 9 and 15:30, so whole hours are printed without minutes.
        MTimeRange morning = new MTimeRange("mon", "9AM", "3:30PM");
        assertEquals("MON,9-15:30", morning.toString());
        MTimeRange lunch = new MTimeRange('M', "12:00", "13:05");
        // The letter 'r' gives THU in the printed form, and "12PM" to "1pm" prints as 12-13.
        MTimeRange thursday = new MTimeRange('r', "12PM", "1pm");
        assertEquals("THU,12-13", thursday.toString());
        assertTrue(lunch.includedIn(morning));
        assertFalse(morning.includedIn(lunch));
        assertTrue(lunch.anyOverlap(morning));
        // The times are the same, but Thursday and Monday ranges do not overlap.
        assertFalse(thursday.anyOverlap(lunch));
        // The lists overlap as soon as any pair does; here lunch overlaps morning.
        assertTrue(MTimeRange.anyOverlap(Arrays.asList(thursday, lunch), Arrays.asList(morning)));
        assertTrue(lunch.includedIn(Arrays.asList(thursday, morning)));
        assertTrue(lunch.isReasonable());
        // The 12:00–13:05 range passes isReasonable while 9 to 15:30 does not. A Saturday range
        // ending before it starts also fails.
        assertFalse(morning.isReasonable());
        assertFalse(new MTimeRange(MTimeRange.Day.SAT, "3PM", "1PM").isReasonable());
        try {
            new MTimeRange("sun", "9AM", "10AM");
            fail("sunday taken");
        } catch (Exception xcp) {
            assertEquals("invalid day: SUN", xcp.getMessage());
        }
    }

    @Test
    public void printsMinutesWithTwoDigits() throws Exception {
        // Minutes below ten are padded to two digits, but hours are not.
        assertEquals("WED,9:05-9:45", new MTimeRange("wed", "9:05am", "9:45am").toString());
        assertEquals("MON,9:05-15:30", new MTimeRange('m', "9:05", "15:30").toString());
    }
}
