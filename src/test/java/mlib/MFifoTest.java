/*
 * Checks that MFifo gives items back in the order added, that head reads without removing, and
 * that remove on an empty queue returns null instead of throwing.
 */
package mlib;

import static org.junit.Assert.*;

import org.junit.Test;

public class MFifoTest {

    @Test
    public void firstInFirstOut() {
        MFifo fifo = new MFifo();
        fifo.add("a");
        fifo.add("b");
        assertEquals("a", fifo.head());
        assertEquals("a", fifo.remove());
        assertEquals("b", fifo.remove());
        assertNull(fifo.remove());
        assertEquals(0, fifo.size());
    }
}
