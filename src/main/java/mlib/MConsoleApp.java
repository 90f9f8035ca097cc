/*
 * Base for console programs: the constructor sets up a System logger, registers it through
 * MLogger.putCurrent and declares the "?" argument. Subclasses call parseArgs with the command
 * line and implement process.
 */
package mlib;

/** Base class for console applications. */

public abstract class MConsoleApp {

  private MProgArgs iProgArgs = new MProgArgs();
  private String iProgTitle = "";
  private MLogging iLogger = new MLogger.System();
 

  static final String ARGSARG = "?";

  public MConsoleApp(String progTitle)
  throws Exception {

    iProgTitle = progTitle;
    if (progTitle != null )
      iProgTitle = "|" + progTitle + "|";

    iProgArgs.addArg(ARGSARG, "List startup arguments",
      null, false, 0, 1);

    MLogger.putCurrent(iLogger);
  }

  protected void parseArgs(String[] args) 
  throws Exception {

    if (iProgTitle != null)
      logger().writeln(iProgTitle, false);

    // A first argument of "?" logs the argument descriptions and exits the JVM before any parsing.
    if (args.length > 0 && args[0].equals(ARGSARG)) {
      iLogger.writeln(iProgArgs.desc());
      System.exit(0);
    }
    else
      iProgArgs.parse(args);
  }

  protected MProgArgs progArgs() {
    return iProgArgs;
  }

  /**
   * Only swaps the field; MLogger.putCurrent still holds the constructor's logger.
   */
  protected void setLogger(MLogging logger) {
    iLogger = logger;
  }

  protected MLogging logger() {
    return iLogger;
  }

  protected String progTitle() {
    return iProgTitle;
  }

  protected void setProgTitle(String title) {
    iProgTitle = "|" + title + "|";
  }

  protected abstract void process()
  throws Exception;

}
