/*
 * Models a weekday time slot as start and end minutes after midnight. The constructors resolve the
 * day, from an enum, a name prefix or a single letter, and then convert each time string through
 * parse. parse handles AM/PM and 24-hour forms and passes the digits to parseNumber. toString
 * turns the minutes back into hours with toHrMin. The overlap and containment checks compare days
 * first and then the minute bounds.
 */
package mlib;

import java.io.Serializable;
import java.util.Collection;
import java.util.StringTokenizer;

/**
 *     A range of time.
 *
 */

public class MTimeRange implements Serializable {
    /**
     * The week runs only Monday through Saturday; Sunday cannot be represented.
     */
    public enum Day { MON, TUE, WED, THU, FRI, SAT };
    
    private Day iDay = null;
    private int iStartMin = 0;
    private int iEndMin = 0;
    
    private static final int HRMINS = 60;
    
    
    /**
     *   Used for testing.
     */
    public static void main(String[] args) {
        try {
            MTimeRange range = new MTimeRange("mon", "9AM" , "3:30PM");
            // Prints "MON,9-15:30", since 9AM parses to 540 and 3:30PM to 930.
            System.out.println(range);
        }
        catch (Exception xcp) {
            System.out.println(xcp);
        }
    }
    
    
    /**
     *   True if any of the times overlap.
     */
    public static boolean anyOverlap(Collection<MTimeRange> range1, Collection<MTimeRange> range2) {
        boolean overlap = false;
        MTimeRange[] array1 = range1.toArray(new MTimeRange[range1.size()]);
        MTimeRange[] array2 = range2.toArray(new MTimeRange[range2.size()]);
        for (int i=0; !overlap && i<array1.length; i++) {
            for (int j=0; !overlap && j<array2.length; j++) {
                // Each pair is compared until the first overlap is found; if either collection is
                // empty the result is false.
                overlap |= array1[i].anyOverlap(array2[j]);
            }
        }
        return overlap;
    }
    
    
    /**
     *  Converts from simple hour integer to minutes.
     */
    private static int parseNumber(String number) {
        int num = 0;
        if (number.indexOf(':') >= 0) {
            StringTokenizer tken = new StringTokenizer(number, ":");
            // "3:30" gives 3*60 + 30 = 210 and a bare "9" gives 540. Spaces or extra characters
            // make Integer.parseInt throw NumberFormatException.
            num = Integer.parseInt(tken.nextToken()) * HRMINS;
            num += Integer.parseInt(tken.nextToken());
        }
        else {
            num = Integer.parseInt(number) * HRMINS;
        }
        return num;
    }
    
    
    /**
     *  Converts minutes to hr:min.
     */
    private static String toHrMin(int time) {
        int hours = time/HRMINS;
        int mins = time - (hours * HRMINS);
        String str = "" + hours;
        // Minutes are zero-padded and omitted when zero: 540 gives "9", 545 gives "9:05" and 930
        // gives "15:30".
        if (mins > 0) str += (mins < 10 ? ":0" : ":") + mins;
        return str;
    }
    
    
    /**
     *   Construct with atomic values.
     */
    public MTimeRange(Day day, String start, String end) {
        iDay = day;
        iStartMin = parse(start);
        iEndMin = parse(end);
    }
    
    
    /**
     *   Start and end are in hr:mm form.
     */
    public MTimeRange(String day, String start, String end) throws Exception {
        iDay = null;
        day = day.toUpperCase();
        Day[] days = Day.values();
        for (Day aDay : days) {
            // Days are matched by prefix and the loop keeps the last match, so "T" resolves to THU
            // rather than TUE.
            if (aDay.toString().startsWith(day)) iDay = aDay;
        }
        if (iDay == null) {
            throw new Exception("invalid day: " + day);
        }
        iStartMin = parse(start);
        iEndMin = parse(end);
    }
    
    
    /**
     *   Start and end are in hr:mm form.
     */
    public MTimeRange(char day, String start, String end) throws Exception {
        iDay = null;
        day = Character.toUpperCase(day);
        // R stands for Thursday and S for Saturday; any other letter is rejected.
        if (day == 'M') iDay = Day.MON;
        else if (day == 'T') iDay = Day.TUE;
        else if (day == 'W') iDay = Day.WED;
        else if (day == 'R') iDay = Day.THU;
        else if (day == 'F') iDay = Day.FRI;
        else if (day == 'S') iDay = Day.SAT;
        if (iDay == null) {
            throw new Exception("invalid day: " + day);
        }
        iStartMin = parse(start);
        iEndMin = parse(end);
    }
    
    
    /**
     *   True if this range overlaps the specified range on the same day.
     */
    public boolean anyOverlap(MTimeRange range) {
        boolean outside = iDay != range.iDay;
        // The bounds are inclusive, so 9:00-10:00 and 10:00-11:00 count as overlapping because 600
        // > 600 is false.
        if (!outside) outside = iStartMin > range.iEndMin || iEndMin < range.iStartMin;
        return !outside;
    }
    
    
    /**
     *   True if included in the specified range.
     */
    public boolean includedIn(MTimeRange range) {
        boolean in = iDay == range.iDay;
        // The range must lie within the other on the same day, and equal endpoints count as
        // included.
        if (in) in = iStartMin >= range.iStartMin && iEndMin <= range.iEndMin;
        return in;
    }
    
    
    /**
     *   True if included in any of the ranges.
     */
    public boolean includedIn(Collection<MTimeRange> ranges) {
        boolean in = false;
        for (MTimeRange range : ranges) in |= includedIn(range);
        return in;
    }
    
    
    /**
     *   Returns true if start < end and duration < 360 minutes.
     */
    public boolean isReasonable() {
        boolean is = iStartMin < iEndMin;
        is &= (iEndMin - iStartMin) < 360;
        return is;
    }


    @Override
    public String toString() {
        String start = toHrMin(iStartMin);
        String end = toHrMin(iEndMin);
        return iDay + "," + start + "-" + end;
    }
    
    
    /**
     *   Converts from xx:mmPM/AM to minutes.
     */
    private static int parse(String time) {
        time = time.toUpperCase();
        int mins = 0;
        int indexAM = time.indexOf("AM");
        int indexPM = time.indexOf("PM");
        
        if (indexAM < 0 && indexPM < 0) {
            mins = parseNumber(time);
        }
        else {
            String number = null;
            if (indexAM >= 0) {
                number = time.substring(0, indexAM);
                mins = parseNumber(number);
                // Hour 12 with AM maps to midnight, so 12:30AM becomes 30 minutes; other AM hours
                // are unchanged.
                if (mins/HRMINS == 12) mins -= (HRMINS * 12); // am, 12:30am = 0:30.
            }
            else {
                number = time.substring(0, indexPM);
                mins = parseNumber(number);
                int hour = mins/HRMINS;
                // Hours other than 12 gain 720 minutes with PM, so 3:30PM becomes 930 and 12:15PM
                // stays 735. Input with no AM or PM is read as 24-hour time.
                if (hour != 12) mins += (HRMINS * 12); // pm, 3pm = 15:00.
            }
        }
        
        return mins;
    }
    
    
}
