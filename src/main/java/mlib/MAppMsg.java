/*
 * Holds named message texts with up to two markers, "%1" and "%2", and formats them by plain text
 * replacement. Each format overload checks the marker count against its own number of arguments
 * and, on a mismatch, produces an error text naming the message instead. The latest format result
 * is kept for formatted(). Database keeps messages sorted by name, rejects duplicates, and never
 * returns null from get.
 */
package mlib;

import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeMap;

import utilt.Utility;

/**
Provides a means of putting application messages in databases.
<p><ul>
<li> Allows message substitution via '%1', '%2'.
<li> Supports only two substitutions.
</ul>
*/

public class MAppMsg
  implements Serializable {

  private String iName = null;
  private String iMsg = null;
  /**
   * Counts which markers appear, not how often: "%1 of %1" gives 1 and "%1 to %2" gives 2.
   */
  private short iNumArgs = 0;
  private boolean iError = false;
  private String iInfo = null;
  /**
   * Being transient, this is not serialized, so after deserialization it stays null until a format
   * method runs.
   */
  private transient String iFormatted = "";

  public static final char SUBSTITUTE = '%';
  private static final String ARG1 = "%1";
  private static final String ARG2 = "%2";
  private static final String ERRORMSG = "Invalid arguments for message: ";

  /** Exception carrying an application message. */
  public static class Xcp
    extends Exception {

    public Xcp(String msg) {
      super(msg);
    }
  };  //endof class

  /**
  Throw an MAppMsg.Xcp exception.
  */

  public static void throwError(String msg)
  throws Xcp {

    // The text goes through MString's capFirstChar step before it becomes the Xcp message.
    MString work = new MString(msg);
    work.capFirstChar();
    throw new Xcp(work.toString());
  }

  public MAppMsg(String name, String msg, boolean error) {
    iName = name;
    iMsg = msg;
    iError = error;

    int i = msg.indexOf(ARG1);
    if (i >= 0)
      iNumArgs++;
    i = msg.indexOf(ARG2);
    if (i >= 0)
      iNumArgs++;
  }

  public String name() {
    return iName;
  }

  public String msg() {
    return iMsg;
  }

  public boolean isError() {
    return iError;
  }

  public String formatted() {
    return iFormatted;
  }

  public String info() {
    return iInfo;
  }

  public void setInfo(String info) {
    iInfo = info;
  }

  public String format() {
    iFormatted = iMsg;
    return iFormatted;
  }

  /**
   * String.replace substitutes every "%1". For "File %1 missing" named "nofile", format("a.txt")
   * gives "File a.txt missing", while format("a", "b") gives "Invalid arguments for message:
   * nofile".
   */
  public String format(String arg) {
    iFormatted = iMsg;
    if (iNumArgs == 1)
      iFormatted = iFormatted.replace(ARG1, arg);
    else
      iFormatted = ERRORMSG + iName;
    return iFormatted;
  }

  public String format(String arg1, String arg2) {
    iFormatted = iMsg;
    if (iNumArgs == 2) {
      iFormatted = iFormatted.replace(ARG1, arg1);
      iFormatted = iFormatted.replace(ARG2, arg2);
    }
    else
      iFormatted = ERRORMSG + iName;
    return iFormatted;
  }

  public String format(Exception xcp) {
    iFormatted = iMsg;
    if (iNumArgs == 1) {
      String msg = Utility.xcpMsg(xcp);
      iFormatted = iFormatted.replace(ARG1, msg);
    }
    else
      iFormatted = ERRORMSG + iName;
    return iFormatted;
  }

  public String format(int arg) {
    iFormatted = iMsg;
    if (iNumArgs == 1)
      iFormatted = iFormatted.replace(ARG1, Integer.toString(arg));
    else
      iFormatted = ERRORMSG + iName;
    return iFormatted;
  }

  public String format(int arg1, int arg2) {
    iFormatted = iMsg;
    if (iNumArgs == 2) {
      iFormatted = iFormatted.replace(ARG1, Integer.toString(arg1));
      iFormatted = iFormatted.replace(ARG2, Integer.toString(arg2));
    }
    else
      iFormatted = ERRORMSG + iName;
    return iFormatted;
  }

  public String toString() {
    return iMsg;
  }

/** Database of application messages. */

  public static class Database {

    private TreeMap<String, MAppMsg> iMsgs = new TreeMap<String, MAppMsg>();

    public void add(MAppMsg msg)
    throws Exception {
      // Names must match exactly to clash, while texts are compared ignoring case by scanning
      // every stored message.
      MAppMsg aMsg = iMsgs.get(msg.name());
      if (aMsg != null) {
        Exception xcp = new Exception
          ("Duplicate UserMsg name: " + msg.name());
        throw xcp;
      }
      Iterator<MAppMsg> iter = iMsgs.values().iterator();
      while (iter.hasNext()) {
        aMsg = iter.next();
        if (aMsg.msg().equalsIgnoreCase(msg.msg())) {
          Exception xcp = new Exception
            ("Duplicate UserMsg: " + aMsg.msg());
          throw xcp;
        }
      }
      iMsgs.put(msg.name(), msg);
    }

  /**
  Returned message is never null.
  */

    public MAppMsg get(String name) {
      // An unknown name yields a new error message with an empty name whose text reports that
      // name, so callers need no null check.
      MAppMsg msg = iMsgs.get(name);
      if (msg == null) {
        String text = "Message not found: %1";
        text = text.replace("%1", name);
        msg = new MAppMsg("", text, true);
      }
      return msg;
    }

    public void add(Database db)
    throws Exception {
      // Adds in the other database's name order; a duplicate throws partway, leaving the earlier
      // messages already added.
      for (MAppMsg aMsg : db.iMsgs.values())
        add(aMsg);
    }

  }
}
