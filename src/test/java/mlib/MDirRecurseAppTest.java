/*
 * Subclasses MDirRecurseApp to count the files and bytes under a temporary tree. parseArgs reads
 * "root-<path>" and process walks from that root through doDir into AccumData. The app then logs
 * its name and the total, and a root that does not exist raises MAppMsg.Xcp.
 */
package mlib;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MDirRecurseAppTest {

    @Rule
    public TemporaryFolder iTemp = new TemporaryFolder();

    /** Counts the files and bytes below the root, as a caller's program would. */
    static class SizeApp extends MDirRecurseApp {
        MLogger.List iLog = new MLogger.List();

        SizeApp() throws Exception {
            super("Sizes");
            setLogger(iLog);
        }

        protected void setup() {
        }

        protected boolean doBeforeRootDir(File dir) {
            return true;
        }

        /**
         * The test app does its own recursion into each subdirectory that includeDir accepts,
         * passing accum and recurse down unchanged. It counts only regular files.
         */
        protected void doDir(File dir, AccumData accum, boolean recurse) throws Exception {
            for (File file : dir.listFiles()) {
                if (includeDir(file))
                    doDir(file, accum, recurse);
                else if (file.isFile()) {
                    accum.addNumFiles(1);
                    accum.addNumBytes(file.length());
                }
            }
        }

        void run(String... args) throws Exception {
            // parseArgs must run before process so that the root argument is set.
            parseArgs(args);
            process();
        }
    }

    @Test
    public void walksTreeFromRootArgument() throws Exception {
        // Two files of 1500 and 1000 bytes, one in a subdirectory, so 2500 bytes are counted only
        // if both levels are walked.
        File root = iTemp.newFolder("root");
        File sub = new File(root, "sub");
        sub.mkdir();
        Files.write(new File(root, "a.txt").toPath(), new byte[1500]);
        Files.write(new File(sub, "b.txt").toPath(), new byte[1000]);
        SizeApp app = new SizeApp();
        app.run("root-" + root.getPath());
        assertEquals(2, app.accumData().numFiles());
        assertEquals(2500, app.accumData().numBytes());
        // The first log line is the app name between bars; 2500 bytes then show as 3KB followed by
        // the root path.
        assertEquals("[|Sizes|\r\n, 3KB, " + root.getPath() + "\r\n]", app.iLog.lines().toString());
        // The generated argument description includes a "?" entry.
        assertTrue(app.progArgs().desc().contains("?: List startup arguments"));
    }

    @Test
    public void refusesMissingRoot() throws Exception {
        // A path inside the temporary folder that is never created.
        String missing = new File(iTemp.getRoot(), "none").getPath();
        try {
            new SizeApp().run("root-" + missing);
            fail("missing root walked");
        } catch (MAppMsg.Xcp xcp) {
            assertEquals("Root directory does not exist: " + missing, xcp.getMessage());
        }
    }
}
