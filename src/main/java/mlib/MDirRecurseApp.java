package mlib;

import java.io.File;

import utilt.Utility;

/**
Recurse down a directory and perform some functions at each directory.
*/

public abstract class MDirRecurseApp
  extends MConsoleApp {

  private AccumData iAccumData = new AccumData();

  public static final String ROOTARG = "root";

  public static class AccumData {
    private int iNumFiles = 0;
    private long iNumBytes = 0;

    public int numFiles() {
      return iNumFiles;
    }

    public void addNumFiles(int numFiles) {
      iNumFiles += numFiles;
    }

    public long numBytes() {
      return iNumBytes;
    }

    public void addNumBytes(long numBytes) {
      iNumBytes += numBytes;
    }

    public void add(AccumData accum) {
      iNumFiles += accum.iNumFiles;
      iNumBytes += accum.iNumBytes;
    }

  }  //endof class

  public MDirRecurseApp(String progTitle)
  throws Exception {

    super(progTitle);

    // The root argument defaults to the JVM's working directory.
    String curDir = System.getProperty("user.dir");

    progArgs().addArg(ROOTARG,
      "Root directory absolute path", curDir, true, 1, 1);
  }

  protected void setAccumData(AccumData accum) {
    iAccumData = accum;
  }

  protected AccumData accumData() {
    return iAccumData;
  }

/**
Subclass should perform whatever app-specific stuff is required prior
to parsing of args.
*/

  protected abstract void setup()
  throws Exception;

/**
Performed after parsing of command line arguments.  Before recursion
begins.
*/

  protected abstract boolean doBeforeRootDir(File dir)
  throws Exception;

/**
Application-specific processing.  Called once for each directory.
<p>
@param accum If called with each directory; else view of all files.
@param recurse true if recursion is to occur, else false.
*/

  protected abstract void doDir(File dir,
    AccumData accum, boolean recurse)
  throws Exception;

/** Performed once tree recursion is complete. */

  protected void doAfterLastDir() {
    // Rounds to the nearest thousand bytes: 1499 bytes gives 1, 1500 gives 2.
    int kilobytes = (int) (.5f + 1f * accumData().numBytes() / 1000f);
    String rootDir = progArgs().argValue(ROOTARG, 0);
    logger().writeln(kilobytes + "KB, " + rootDir);
  }

  protected boolean includeDir(File dir)
  throws Exception {
    String dirName = dir.getName();
    // The "desktop" test is case-sensitive and matches anywhere in the name, so "Desktop" is
    // included.
    boolean include = dir.isDirectory()
      && !dirName.equals(".")
      && !dirName.equals("..")
      && dirName.indexOf("desktop") < 0;
    return include;
  }

/** Run the recursion starting at the root directory argument. */

  protected void process()
  throws Exception {

    setup();

    String rootDir = progArgs().argValue(ROOTARG, 0);
    File root = new File(rootDir);
    // Only a missing root throws. A root that is a plain file, or whose name is excluded, ends the
    // run with no output.
    if (!root.exists())
      Utility.throwError("Root directory does not exist: " + rootDir);

    if (includeDir(root)) {
      boolean proceed = doBeforeRootDir(root);

      // doAfterLastDir runs only when doBeforeRootDir returns true. doDir receives the app's own
      // accumulator, so the reported total is what doDir added.
      if (proceed) {
        doDir(root, iAccumData, true);
        doAfterLastDir();
      }
    }
  }

}  //endof class: MDirRecurseApp
