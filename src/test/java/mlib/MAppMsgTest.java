/*
 * Checks MAppMsg.Database: messages stored by name, formatted with %1 and %2 placeholders, and
 * refused when a name or a text repeats.
 */
package mlib;

import static org.junit.Assert.*;

import org.junit.Test;

public class MAppMsgTest {

    @Test
    public void substitutesArgumentsAndExceptionMessage() throws Exception {
        MAppMsg.Database db = new MAppMsg.Database();
        db.add(new MAppMsg("copy", "Copy %1 to %2", false));
        db.add(new MAppMsg("failed", "Failed: %1", true));
        // %n takes the nth argument, and an exception argument supplies its message. Too few
        // arguments give a fixed error text instead of throwing, and an unknown name gives a "not
        // found" message.
        assertEquals("Copy a to b", db.get("copy").format("a", "b"));
        assertEquals("Failed: disk full", db.get("failed").format(new Exception("disk full")));
        assertEquals("Invalid arguments for message: copy", db.get("copy").format("a"));
        assertEquals("Message not found: other", db.get("other").msg());
    }

    @Test
    public void refusesDuplicateNamesAndTexts() throws Exception {
        MAppMsg.Database db = new MAppMsg.Database();
        db.add(new MAppMsg("one", "Text one", false));
        try {
            db.add(new MAppMsg("one", "Other text", false));
            fail("duplicate name added");
        } catch (Exception xcp) {
            assertEquals("Duplicate UserMsg name: one", xcp.getMessage());
        }
        try {
            // The text comparison ignores case, so "TEXT ONE" clashes with "Text one", and the
            // error quotes the stored text.
            db.add(new MAppMsg("two", "TEXT ONE", false));
            fail("duplicate text added");
        } catch (Exception xcp) {
            assertEquals("Duplicate UserMsg: Text one", xcp.getMessage());
        }
    }
}
