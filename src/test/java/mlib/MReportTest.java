/*
 * Checks MReport: a title line with an underline, indented lines, spacers, dividers, nested
 * reports, wildcard removal, character-block filtering, wrapping, a line limit and output to a
 * logger.
 */
package mlib;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;

public class MReportTest {

    @Test
    public void buildsAndWritesReport() throws Exception {
        // The title line is "Report: <title>, <date as E dd-MMM-yyyy>", with dashes of the same
        // length under it; the false constructor leaves the date out, so "Report: Other" (13
        // characters) gets 13 dashes. The indent applies to text lines but not to the empty
        // spacer. The wildcard drops "secret line" and filter removes the <b> blocks. The file
        // name is the title in lower case, with each run of spaces turned into one hyphen.
        MReport report = new MReport("Weekly  Sales Report");
        report.setIndent("> ");
        report.addLine("north <b>12</b>");
        report.addSpacer();
        report.addLine("secret line");
        report.addDivider(5);
        MReport other = new MReport("Other", false);
        other.addLine("south 7");
        report.add(other);
        report.remove(new MWildcard("*secret*"));
        report.filter('<', '>');
        LinkedList<String> lines = report.lines();
        String title = "Report: Weekly  Sales Report, " + new SimpleDateFormat("E dd-MMM-yyyy").format(new Date());
        String divider = "-".repeat(title.length());
        assertEquals("[" + title + ", " + divider + ", > north 12, , " + divider
            + ", Report: Other, -------------, south 7]", lines.toString());
        assertEquals("weekly-sales-report.txt", report.defaultFileName());
        MLogger.List logger = new MLogger.List();
        // Each report line becomes one logger line; the third is the indented north line ending
        // "\r\n".
        report.writeTo(logger);
        assertEquals("> north 12\r\n", logger.lines().toArray()[2]);
        assertEquals(lines.size(), logger.lines().size());
    }

    @Test(timeout = 5000)
    public void wrapsLinesAndStopsAtLimit() throws Exception {
        MReport report = new MReport("Wrap", false);
        // At width 12, "the quick brown fox" wraps into "the quick " and "brown fox ", and the
        // embedded "\r\n" starts "jumps " on a new line. NEWPAGE shows as an indented empty line.
        // With 7 lines the limit keeps "one" and drops "two"; the 5000 ms timeout fails the test
        // if wrapping never finishes.
        report.setTokenizeWidth(12);
        report.setIndent("  ");
        report.addLine("the quick brown fox\r\njumps");
        report.addLine(MReport.NEWPAGE);
        report.setMaxLines(7);
        report.addLine("one");
        report.addLine("two");
        assertEquals("[Report: Wrap, ------------,   the quick ,   brown fox ,   jumps ,   ,   one ]",
            report.lines().toString());
    }
}
