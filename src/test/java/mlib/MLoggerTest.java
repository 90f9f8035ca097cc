/*
 * Tests the MLogger kinds: List keeps lines, MString builds one text, File writes to disk,
 * TextArea appends to a Swing text area, and Empty keeps nothing. writeln ends each line with
 * "\r\n".
 */
package mlib;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MLoggerTest {

    @Rule
    public TemporaryFolder iTemp = new TemporaryFolder();

    @Test
    public void writesThroughPrefixFormatterLinkAndLimit() throws Exception {
        // The linked logger gets the same prefixed lines, but the error formatter applies only to
        // the list, so the link still shows "*** worse". With three lines already kept,
        // setMaxLines(3) drops "dropped" from the list.
        MLogger.List list = new MLogger.List();
        MLogger.MString linked = new MLogger.MString();
        list.setLinked(linked);
        list.setPrefix("> ");
        list.writeln("one");
        list.writeln("bad", true);
        list.setErrorFormatter(text -> "ERROR " + text);
        list.setMaxLines(3);
        list.writeln("worse", true);
        list.writeln("dropped");
        assertEquals("[> one\r\n, > *** bad\r\n, > ERROR worse\r\n]", list.lines().toString());
        assertEquals("> one\r\n> *** bad\r\n> *** worse\r\n", linked.string());
        list.setIncludeTime(true);
        list.write("timed");
        // With the time on, the line begins with year-month-day@hours:minutes:seconds, then the
        // prefix; write adds no line end, so the regex matches the whole line.
        assertTrue(list.lines().toArray()[3].toString().matches("\\d{4}-\\d\\d-\\d\\d@\\d\\d:\\d\\d:\\d\\d > timed"));
        MLogger.putCurrent(list);
        assertSame(list, MLogger.current());
        // clear empties the linked logger as well, so both hold only "again" afterwards.
        list.clear();
        list.writeln("again");
        assertEquals(1, list.lines().size());
        assertTrue(list.lines().iterator().next().endsWith("> again\r\n"));
        assertEquals("> again\r\n", linked.string());
    }

    @Test
    public void writesToFileAndTextArea() throws Exception {
        File file = new File(iTemp.getRoot(), "log.txt");
        MLogger.File log = new MLogger.File(file.getPath(), false);
        log.writeln("line");
        // The file is read only after close.
        log.close();
        assertEquals("line\r\n", Files.readString(file.toPath()));
        JTextArea area = new JTextArea();
        new MLogger.TextArea(area).writeln("shown");
        assertEquals("shown\r\n", area.getText());
        MLogger.Empty empty = new MLogger.Empty();
        empty.writeln("nothing");
        assertTrue(empty.lines().isEmpty());
    }

    @Test
    public void writesEmptyTextAsEmpty() {
        // Empty text stays empty: with no prefix the line is "", with a prefix it is the prefix
        // alone, and MString stays "".
        MLogger.List list = new MLogger.List();
        list.write("");
        list.setPrefix("> ");
        list.write("");
        assertEquals("[, > ]", list.lines().toString());
        MLogger.MString str = new MLogger.MString();
        str.write("");
        assertEquals("", str.string());
    }
}
