package mlib;

import java.util.ArrayList;

/**
Parse a command line that may optionally hold arguments and associated
values in one of the following forms:<p>
<code>
&lt;cmd name&gt; [name1 name2 name3 ...]<br>
&lt;cmd name&gt; [name1=value1 name2=value2 name3=value3 ...]<br>
&lt;cmd name&gt; [name1=value1,value2,value3,... ...]<p>
&lt;cmd name&gt; [name1 name2 name3 ...]
</code>
Note that:
<ul>
<li> Whitespace can appear around '=' and ',':
<code>name = value1 value2</code> and
<code>name : value1,value2</code><br>
<li> Literals are always represented as whitespace-delimited strings:
<code>dir = /home/someuser mc=t</code>
<li> Whitespace may not appear in values:
<s><code> dir = /home/someuser mc=t mark=t rand=100 p=[100,200]</code></s>
<li> But literals can contain whitespace:
<code>label="four to five"</code>;
<code>label="data has embedded ,"</code><br>
</ul>
*/

public class MCmdParser {

  private char iValuesPrefix = '=';
  private char iValuesDelim = ',';

  public static void main(String[] args) {
    String cmd = " aaa bbb=one ccc  =  two ,";
    cmd += "three ddd eee =\"four to five\" z=10 ";

    MCmdParser parser =
      new MCmdParser('=', ',');
    Arguments args2 = parser.parse(cmd);
    System.out.println(args2.toString());
  }

/**
Container for arguments.
*/

  static class Arguments {

    private ArrayList<Arg> iArgs = new ArrayList<Arg>();
    // maintain sequence

    public void add(Arg arg) {
      iArgs.add(arg);
    }

    public int numArgs() {
      int i = 0;
      if (iArgs != null)
        i = iArgs.size();
      return i;
    }

    public Arg arg(String name) {
      Arg arg = null;
      boolean found = false;
      int i = 0;
      // When names repeat, the first match wins; the result is null when absent.
      while (!found && i < numArgs()) {
        Arg anArg = iArgs.get(i);
        if (anArg.iName.equals(name)) {
          found = true;
          arg = anArg;
        }
        i++;
      }
      return arg;
    }

    public Arg argNoCase(String name) {
      Arg arg = null;
      boolean found = false;
      int i = 0;
      while (!found && i < numArgs()) {
        Arg anArg = iArgs.get(i);
        if (anArg.iName.equalsIgnoreCase(name)) {
          found = true;
          arg = anArg;
        }
        i++;
      }
      return arg;
    }

    public Arg arg(int i) {
      Arg arg = null;
      // A negative index reaches ArrayList.get and throws IndexOutOfBoundsException.
      if (i < numArgs())
        arg = iArgs.get(i);
      return arg;
    }

    public Arg[] allArgs() {
      Arg[] args = new Arg[numArgs()];
      for (int i = 0; i < args.length; i++)
        args[i] = iArgs.get(i);
      return args;
    }


    public String toString() {
      String str = "";
      for (int i = 0; i < iArgs.size(); i++)
        str += iArgs.get(i).toString() + " ";
      return str;
    }

  }  //endof class Arguments

/** Container for single argument. */

  static class Arg {

    private String iName = "";
    private String[] iValues = null;

    public String name() {
      return iName;
    }

    public String[] values() {
      return iValues;
    }

    static Arg parse(String token,
      char valuesPrefix, char valuesDelim) {

      Arg arg = new Arg();

      int pos = token.indexOf(valuesPrefix);
      // A prefix at position 0 does not separate: "=x" becomes a name with no values.
      if (pos <= 0) {  //no values
        arg.iName = token;
      }

      // Parse values.
      else {
        arg.iName = token.substring(0, pos);
        token = token.substring(pos + 1);
        // A value opening with a quote becomes one value; every quote turns into a space and the
        // ends are trimmed.
        boolean literal = token.startsWith("\"");
        token = token.replace('"', ' ');
        token = token.trim();

        if (literal)
          arg.iValues = new String[] {token};
        else if (token.length() > 0)
          arg.parseValues(token, valuesDelim);
      }

      return arg;
    }

  /** Returned string will be null if not found. */

    public String obtainValue(int i) {
      String value = null;
      if (iValues != null && i >= 0 && i < iValues.length)
        value = iValues[i];
      return value;
    }

    void parseValues(String values, char valuesDelim) {
      ArrayList<String> work = new ArrayList<String>();
      while (true) {
        int valueEnd = values.indexOf(valuesDelim);
        // Splitting stops at a delimiter in position 0 and keeps the rest as one value, so "a,,b"
        // gives "a" and ",b". A trailing delimiter adds no empty value, and with no values iValues
        // stays null.
        if (valueEnd > 0) {
          String value = values.substring(0, valueEnd);
          work.add(value);
          values = values.substring(valueEnd + 1);
        }
        else
          break;
      }

      if (values.length() > 0)
        work.add(values);

      if (work.size() > 0) {
        iValues = new String[work.size()];
        for (int i = 0; i < iValues.length; i++)
          iValues[i] = work.get(i);
      }
    }


    public String toString() {
      String str = "name=" + iName;
      if (iValues != null) {
        str += ",values=";
        for (int i = 0; i < iValues.length; i++) {
          if (i > 0)
            str += ",";
          str += iValues[i];
        }
      }
      return str;
    }

  }  //endof class Arg

/**
* @param valuesPrefix char delimits argument name from values list
* @param valuesDelim char delimits values
*/

  public MCmdParser(char valuesPrefix, char valuesDelim) {
    iValuesPrefix = valuesPrefix;
    iValuesDelim = valuesDelim;
  }


  /**
   * Splits the cleaned line on single spaces that lie outside double quotes. The line in main
   * yields aaa; bbb=one; ccc=two,three; ddd; eee="four to five"; z=10.
   */
  public Arguments parse(String cmd) {
    cmd = clean(cmd);
    Arguments args = new Arguments();

    if (cmd.length() > 0) {

      // Parse attributes.  Note parse may be only name so don't have delims.
      boolean inLiteral = false;
      int tokenStart = 0;
      int pos = 0;
      while (pos < cmd.length()) {

        char aChar = cmd.charAt(pos);
        if (aChar == ' ' && !inLiteral) {

          // Parse representation of one attribute.
          String token = cmd.substring(tokenStart, pos);
          token = token.trim();

          // Store.
          Arg arg = Arg.parse(token, iValuesPrefix, iValuesDelim);
          args.add(arg);
          tokenStart = pos + 1;
        }
        else if (aChar == '"')
          inLiteral = !inLiteral;
        pos++;
      }

      // Get the last one.
      String token = cmd.substring(tokenStart);
      // Cleaning trims the line, so the text after the last space is a whole token and is parsed
      // here.
      Arg arg = Arg.parse(token, iValuesPrefix, iValuesDelim);
      args.add(arg);

    }

    return args;
  }

/**
* Remove unneeded whitespace and spaces.
* Whitespace is removed before and after the values prefix
* and the values delimiter.
*/

  private String clean(String cmd) {
    MString work = new MString(cmd);

    // Tabs become spaces before trimming and collapsing, so any run ends as one space before
    // spaces around the prefix and delimiter are stripped. Example: "ccc  =  two ,three" becomes
    // "ccc=two,three".
    work.replace('\t', ' ');
    work.trimWhitespace();
    work.replaceRepetition(' ');

    work.removeWhitespaceBefore(iValuesPrefix);
    work.removeWhitespaceAfter(iValuesPrefix);
    work.removeWhitespaceBefore(iValuesDelim);
    work.removeWhitespaceAfter(iValuesDelim);

    return work.toString();
  }


}  //endof class
