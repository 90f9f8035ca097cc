/*
 * Writes small INI texts to a temporary file and reads them with MIniProps.read. It checks
 * sections, ';' comment lines, blank lines, comma-separated values, a missing file, a repeated
 * section and the "not found" error.
 */
package mlib;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MIniPropsTest {

    @Rule
    public TemporaryFolder iTemp = new TemporaryFolder();

    /**
     * TemporaryFolder.newFile refuses a name that already exists, so each test can call this only
     * once.
     */
    private File write(String text) throws Exception {
        File file = iTemp.newFile("test.ini");
        Files.writeString(file.toPath(), text);
        return file;
    }

    @Test
    public void readsSectionsCommentsAndValueLists() throws Exception {
        // The comment and blank lines are not counted, leaving 2 sections and 3 properties.
        // Property names match without case (PROP2), and values split at commas with their spaces
        // trimmed. An unknown property or section gives null.
        File file = write("; settings\n[Section 1]\nprop1 = one\nprop2 = a, b, c\n\n[Section 2]\nprop1=two\n");
        MIniProps props = MIniProps.read(file);
        assertEquals("2 sections, 3 properties", props.toString());
        assertEquals("one", props.propValue("Section 1", "prop1")[0]);
        assertArrayEquals(new String[] {"a", "b", "c"}, props.propValue("Section 1", "PROP2"));
        assertEquals("two", props.propValue("Section 2", "prop1")[0]);
        assertNull(props.propValue("Section 2", "prop2"));
        assertNull(props.propValue("Section 3", "prop1"));
    }

    @Test
    public void refusesMissingFileDuplicateSectionAndNotFound() throws Exception {
        try {
            MIniProps.read(new File(iTemp.getRoot(), "missing.ini"));
            fail("missing file read");
        } catch (Exception xcp) {
            // Only the file name is relied on, since the rest of the message comes from the file
            // system.
            assertTrue(xcp.getMessage().contains("missing.ini"));
        }
        try {
            // The second [a] is rejected even though it holds a different property.
            MIniProps.read(write("[a]\nx=1\n[a]\ny=2\n"));
            fail("duplicate section read");
        } catch (Exception xcp) {
            assertEquals("Duplicate section: a", xcp.getMessage());
        }
        try {
            MIniProps.throwNotFound("colour");
            fail("not thrown");
        } catch (MAppMsg.Xcp xcp) {
            assertEquals("Property not found: colour", xcp.getMessage());
        }
    }
}
