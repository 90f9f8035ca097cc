/*
 * Checks how MTextDataTable reads tab-separated files, how rows and columns are edited and written
 * back, and the exact error messages it gives for bad fields and rows. Each test creates its files
 * in a JUnit temporary folder, so nothing remains after the run. Rows and field columns are
 * numbered from 1.
 */
package mlib;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MTextDataTableTest {

    @Rule
    public TemporaryFolder iTemp = new TemporaryFolder();

    @Test
    public void importsSpreadsheetWithEmptyCells() throws Exception {
        File file = iTemp.newFile("people.tab");
        // The header names three fields. Ann's row has an empty city, Bob's name is quoted and his
        // age is empty at the line end, and the asserts expect the quotes to be removed.
        Files.writeString(file.toPath(), "name\tcity\tage\nAnn\t\t31\n\"Bob\"\tRome\t\n");
        MTextDataTable table = MTextDataTable.importSpreadsheet(file.getPath());
        assertEquals(2, table.numRows());
        assertEquals(3, table.field("age").getCol());
        assertArrayEquals(new String[] {"Ann", "Bob"}, table.columnValues("name"));
        assertEquals("", table.row(1).value("city"));
        assertEquals("Rome", table.row(2).value("city"));
        assertEquals("", table.row(2).value("age"));
    }

    @Test
    public void writtenTableIsReadBack() throws Exception {
        MTextDataTable table = new MTextDataTable("t");
        table.add(new MTextDataTable.Field("a", 1));
        table.add(new MTextDataTable.Field("b", 2));
        table.add(new MTextDataTable.Field("c", 3));
        // Row 1 gets three values. Then putColumn fills column b for two rows, which creates row 2
        // with a and c left empty.
        table.putRow(1, table.new Row(new String[] {"1", "", ""}));
        table.putColumn("b", new String[] {"x", "y"});
        String path = new File(iTemp.getRoot(), "t.tab").getPath();
        table.write(path);
        // Each row, the header included, ends with a newline, and an empty cell writes nothing
        // between its tabs.
        assertEquals("a\tb\tc\n1\tx\t\n\ty\t\n", Files.readString(new File(path).toPath()));
        MTextDataTable read = MTextDataTable.importSpreadsheet(path);
        assertArrayEquals(new String[] {"1", ""}, read.columnValues("a"));
        assertArrayEquals(new String[] {"x", "y"}, read.columnValues("b"));
        // There is no row 3, so putting row 4 fills the gap: column a reads back as "" for both
        // row 2 and row 3.
        table.putRow(4, table.new Row(new String[] {"4", "", ""}));
        assertArrayEquals(new String[] {"1", "", "", "4"}, table.columnValues("a"));
        // Writing to the same path again replaces the earlier file contents.
        table.write(path);
        assertArrayEquals(new String[] {"1", "", "", "4"}, MTextDataTable.importSpreadsheet(path).columnValues("a"));
    }

    @Test
    public void refusesBadFieldsAndRows() throws Exception {
        MTextDataTable table = new MTextDataTable("t");
        table.add(new MTextDataTable.Field("a", 1));
        assertError("Field column must be > 0 and < 1024", () -> new MTextDataTable.Field("b", 0));
        assertError("Field name length must be > 0", () -> new MTextDataTable.Field("", 2));
        assertError("Field not found: b", () -> table.field("b"));
        assertError("Field not found: 2", () -> table.field(2));
        // A Row must have exactly one value per field, so a table with one field refuses two
        // values.
        assertError("Row requires 1 values", () -> table.new Row(new String[] {"1", "2"}));
        assertError("Invalid row number: 0", () -> table.putRow(0, table.new Row()));
        File file = iTemp.newFile("bad.tab");
        // The header declares two fields but the data line gives one value, so importing fails
        // with the same message as building a short Row.
        Files.writeString(file.toPath(), "a\tb\n1\n");
        assertError("Row requires 2 values", () -> MTextDataTable.importSpreadsheet(file.getPath()));
    }

    interface Call {
        void run() throws Exception;
    }

    /**
     * fail throws an AssertionError, which is not an Exception and so escapes the catch. The
     * helper therefore fails when there is no error, and also when the error text differs.
     */
    static void assertError(String error, Call call) {
        try {
            call.run();
            fail("no error: " + error);
        } catch (Exception xcp) {
            assertEquals(error, xcp.getMessage());
        }
    }
}
