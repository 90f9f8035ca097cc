/*
 * Checks that MShiftBuffer with room for 3 keeps the newest items first and drops the oldest when
 * full, and that addUnique skips an item already held.
 */
package mlib;

import static org.junit.Assert.*;

import org.junit.Test;

public class MShiftBufferTest {

    @Test
    public void shiftsOutOldestAndGivesMostRecentFirst() {
        MShiftBuffer buffer = new MShiftBuffer(3);
        for (String str : new String[] {"a", "b", "c", "d"})
            buffer.add(str);
        // "c" is already held, so the order stays d, c, b instead of moving c to the front; adding
        // "e" then pushes b out.
        buffer.addUnique("c");
        assertArrayEquals(new Object[] {"d", "c", "b"}, buffer.allObjs());
        buffer.addUnique("e");
        assertArrayEquals(new Object[] {"e", "d"}, buffer.mostRecentObjs(2));
        buffer.clear();
        assertEquals(0, buffer.numObjs());
    }
}
