/*
 * Tests character stacks and queues filled from a string, including clone, pushes after pops and
 * the error raised on an empty collection.
 */
package mlib;

import static org.junit.Assert.*;

import org.junit.Test;

public class MCharCollTest {

    @Test
    public void stackAndQueueGiveCharactersBack() throws Exception {
        // With true, the space in "ab c" is not kept: after popping c and pushing d the stack
        // reads "dba". With false, the queue keeps the trailing space of "f(x) ".
        MCharColl.Stack stack = new MCharColl.Stack("ab c", true);
        assertEquals('c', stack.pop());
        stack.push('d');
        assertEquals("dba", stack.toString());
        MCharColl.Queue queue = new MCharColl.Queue("f(x) ", false);
        // coming answers true for the pair "(" then ")" in "f(x) " and false for the reversed
        // pair.
        assertTrue(queue.coming('(', ')'));
        assertFalse(queue.coming(')', '('));
        // The clone is independent: popping the original leaves the copy's head at f.
        MCharColl.Queue copy = (MCharColl.Queue) queue.clone();
        assertEquals('f', queue.pop());
        assertEquals('f', copy.peek());
        assertEquals("(x) ", queue.toString());
    }

    @Test
    public void queuePushedAfterPopsGrowsInOrder() throws Exception {
        MCharColl.Queue queue = new MCharColl.Queue(false);
        StringBuilder expected = new StringBuilder();
        StringBuilder popped = new StringBuilder();
        // Each round pushes ten characters and pops five, so the queue keeps growing between pops.
        // After 20 rounds the remaining 100 are drained, and the popped text must equal the pushed
        // text.
        for (int i = 0; i < 20; i++) {
            String str = "abcdefghi" + (char) ('A' + i);
            queue.push(str);
            expected.append(str);
            for (int j = 0; j < 5; j++)
                popped.append(queue.pop());
        }
        while (queue.hasMore())
            popped.append(queue.pop());
        assertEquals(expected.toString(), popped.toString());
    }

    @Test
    public void poppingEmptyCollectionThrows() throws Exception {
        MCharColl.Queue queue = new MCharColl.Queue("a", false);
        // After the single character is popped, the next pop and a peek on an empty stack both
        // throw MAppMsg.Xcp "Empty collection".
        queue.pop();
        try {
            queue.pop();
            fail("empty queue popped");
        } catch (MAppMsg.Xcp xcp) {
            assertEquals("Empty collection", xcp.getMessage());
        }
        try {
            new MCharColl.Stack(false).peek();
            fail("empty stack peeked");
        } catch (MAppMsg.Xcp xcp) {
            assertEquals("Empty collection", xcp.getMessage());
        }
    }
}
