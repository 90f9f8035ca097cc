package utilt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.StringTokenizer;

import mlib.MAppMsg;

/** Static helpers shared by the mlib classes. */

public class Utility {

  /** Throw an MAppMsg.Xcp exception with the specified message. */

  public static void throwError(String msg)
  throws Exception {
    MAppMsg.throwError(msg);
  }

  /** The message text of the exception. */

  public static String xcpMsg(Exception xcp) {
    return xcp.getMessage();
  }

  /** The pieces of the string between the delimiters, in order. */

  public static String[] parseDelimStr(String str, String delim) {
    StringTokenizer tken = new StringTokenizer(str, delim);
    String[] pieces = new String[tken.countTokens()];
    for (int i = 0; i < pieces.length; i++)
      pieces[i] = tken.nextToken();
    return pieces;
  }

  /** The lines of the text file, without line ends. */

  public static LinkedList<String> readTextFile(String path)
  throws Exception {
    LinkedList<String> lines = new LinkedList<String>();
    BufferedReader in = new BufferedReader(new FileReader(path));
    try {
      String line = in.readLine();
      while (line != null) {
        lines.add(line);
        line = in.readLine();
      }
    } finally {
      in.close();
    }
    return lines;
  }

  private Utility() {
  }

}
