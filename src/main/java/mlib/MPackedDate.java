/*
 * Holds a calendar date packed into a single 16-bit short, converts it back to a Calendar and
 * formats it as day, month abbreviation and year. Comparison uses the value as unsigned, so newer
 * dates compare greater.
 */
package mlib;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MPackedDate implements Serializable {
    private short iDate = 0;
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("dd-MMM-yyyy");

    // === P U B L I C - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Packs years since 1980 into bits 10-15, the month into bits 6-9 and the day into bits 0-5.
    public MPackedDate(Calendar date) {
        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR) - 1980;
        int packed = 0;
        packed |= year << 10;
        int mask = 0xFC00;
        // Keeping only bits 10-15 limits the year offset to 0-63. Offset 25, month 3 and day 15
        // pack as 25600 + 192 + 15 = 25807.
        packed &= mask;
        packed |= month << 6;
        mask = 0xFFC0;
        // Clears bits 0-5 so the day can be ORed in; days up to 31 fit in those six bits.
        packed &= mask;
        packed |= day;
        // Offsets of 32 and above set the sign bit of the short, which is why compareTo masks with
        // 0xFFFF and toCalendar masks after shifting.
        iDate = (short)packed;
    }
    public MPackedDate(short date) {
        iDate = date;
    }
    public Calendar toCalendar() {
        // The shift is arithmetic and can drag the sign in; the 0x3F mask restores the six-bit
        // offset.
        short year = (short)(iDate >> 10);
        short mask = 0x3F;
        year &= mask;
        year += 1980;
        short day = (short)(iDate & mask);
        short month = (short) (iDate >> 6);
        mask = 0x0F;
        month &= mask;
        // Calendar months are zero-based, while the packed month is 1-12.
        month--;
        // The calendar starts at the current moment, so its time-of-day fields are not reset; only
        // year, month and day are set.
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return cal;
    }
    public int compareTo(MPackedDate date) {
        int res = 0;
        // The same instance gives 0, null gives -1, and otherwise the result is the difference of
        // the unsigned packed values.
        if (date != this) {
            res = -1;
            if (date != null) {
                res = (this.iDate & 0xFFFF) - (date.iDate & 0xFFFF);
            }
        }
        return res;
    }
    public boolean equals(Object date) {
        if (date instanceof MPackedDate && compareTo((MPackedDate) date) == 0) {
            return true;
        }
        return false;
    }
    @Override
    public int hashCode() {
        // Equal dates share the same packed short, so this hash agrees with equals.
        return iDate;
    }
    @Override
    public String toString() {
        Calendar cal = this.toCalendar();
        String formatted = MPackedDate.DATEFORMAT.format(cal.getTime());
        return formatted;
    }
}
