/*
 * Base logger that keeps the shared settings: enabled flag, prefix, timestamp flag, line limit,
 * error formatter and an optional linked logger. The nested subclasses supply only write. Empty
 * discards text, System prints to standard output, File writes to a file, List collects entries,
 * TextArea appends to a Swing text area, and MString accumulates into an mlib.MString. Each
 * subclass passes text through format, which applies the error formatter, the prefix and an
 * optional timestamp. writeln enforces the line limit and then repeats the finished line to the
 * linked logger, and prefix, line limit, clear and close are pushed down that chain as well. A
 * static current logger, which starts as the standard-output one, is shared by the whole process.
 */
package mlib;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JTextArea;

public abstract class MLogger implements MLogging  {

    /**
     * Applied in format only when the error flag is set, before the prefix and timestamp are
     * added.
     */
    public interface ErrorFormatter {
        public String format(String text);
    }

    /**
     * Gives the same "*** " marker as DEFAULT_ERRORPREFIX.
     */
    private class DefaultErrorFormatter implements ErrorFormatter {
        @Override
        public String format(String text) {
            return "*** " + text;
        }
    }

    private boolean iEnabled = true;
    private boolean iIncludeTime = false;
    private String iPrefix = "";
    private MLogging iLinked = null;
    /**
     * Counts lines accepted by writeln and is reset only by clear; once it reaches iMaxLines,
     * further writeln calls are dropped while direct write calls still go through.
     */
    private int iNumLines = 0;
    private int iMaxLines = Integer.MAX_VALUE;
    private ErrorFormatter iErrFormatter = new DefaultErrorFormatter();

    /**
     * Produces the date and the time of day joined by '@', placed in front of each line when
     * timestamps are on.
     */
    private static final SimpleDateFormat DAYTIME = new SimpleDateFormat("yyyy-MM-dd'@'HH:mm:ss");

    public static final char SPACE =                ' ';
    public static final char TAB =                  '\t';
    public static final char CR =                   '\r';
    public static final char LF =                   '\n';
    public static final String INDENT =             "   ";
    public static final String DOUBLEINDENT =       "      ";
    public static final String NEWLINE =            "\r\n";
    public static final String TWONEWLINES =        "\r\n\r\n";
    public static final String PAUSE =              "...";
    public static final String OK =                 "OK";
    public static final String DEFAULT_ERRORPREFIX = "*** ";

    // === S T A T I C - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private static MLogging Current = new MLogger.System();
    public static void putCurrent(MLogging logger) {
        Current = logger;
    }
    public static MLogging current() {
        return MLogger.Current;
    }
    //  === P U B L I C - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    @Override
    public boolean isEnabled() {
        return iEnabled;
    }
    @Override
    public void setEnabled(boolean enabled) {
        iEnabled = enabled;
    }
    @Override
    public boolean isIncludeTime() {
        return iIncludeTime;
    }
    @Override
    public void setIncludeTime(boolean include) {
        iIncludeTime = include;
    }
    @Override
    public String prefix() {
        return iPrefix;
    }
    @Override
    public void setPrefix(String prefix) {
        // Pushed down the linked chain, unlike the enabled, timestamp and error-formatter
        // settings, which stay local.
        iPrefix = prefix;
        if (iLinked != null) {
            iLinked.setPrefix(prefix);
        }
    }
    @Override
    public MLogging linked() {
        return iLinked;
    }
    @Override
    public void setLinked(MLogging linked) {
        iLinked = linked;
    }
    @Override
    public int maxLines() {
        return iMaxLines;
    }
    @Override
    public void setMaxLines(int maxLines) {
        iMaxLines = maxLines;
        if (iLinked != null) {
            iLinked.setMaxLines(maxLines);
        }
    }
    @Override
    public void writeln(String text, boolean error) {
        // "\r\n" is appended unless already present. The linked logger receives the text with that
        // ending, so it adds no second one, and it then applies its own enabled check and line
        // count.
        if (isEnabled() && iNumLines < iMaxLines) {
            if (!text.endsWith(MLogger.NEWLINE)) {
                text += MLogger.NEWLINE;
            }
            write(text, error);
            iNumLines++;
            if (linked() != null) {
                linked().writeln(text, error);
            }
        }
    }
    @Override
    public void writeln(String text) {
        if (isEnabled()) {
            writeln(text, false);
        }
    }
    @Override
    public void writeln(MAppMsg msg) {
        // Works like writeln(String, boolean) but takes the text and the error flag from the
        // message.
        if (isEnabled() && iNumLines < iMaxLines) {
            String text = msg.formatted();
            if (!text.endsWith(MLogger.NEWLINE)) {
                text += MLogger.NEWLINE;
            }
            write(text, msg.isError());
            iNumLines++;
            if (linked() != null) {
                linked().writeln(text, msg.isError());
            }
        }
    }
    @Override
    public void setErrorFormatter(ErrorFormatter formatter) {
        iErrFormatter = formatter;
    }
    @Override
    public ErrorFormatter errorFormatter() {
        return iErrFormatter;
    }

    @Override
    public void clear() {
        // Resetting the count lets writeln output resume after the limit was reached; subclasses
        // that hold text also override this to drop it.
        iNumLines = 0;
        if (iLinked != null) {
            iLinked.clear();
        }
    }

    @Override
    public void close() {
        if (iLinked != null) {
            iLinked.close();
        }
    }

    @Override
    public Collection<String> lines() {
        // Only List returns real contents; other loggers report a fresh empty list.
        return new LinkedList<String>();
    }

    // === D E R I V E D - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    public static class Empty extends MLogger {
        @Override
        public void write(String text, boolean error) {   
        }
        @Override
        public void write(String text) {
            write(text, false);
        }
    }
    /**
     * The class name hides java.lang.System inside this logger, so standard output must be named
     * in full.
     */
    public static class System extends MLogger {
        @Override
        public void write(String text, boolean error)  {
            if (isEnabled()) {
                text = format(text, error);
                java.lang.System.out.print(text);
            }
        }
        @Override
        public void write(String text) {
            write(text, false);
        }
    }
    public static class File extends MLogger {
        private String iPath = null;
        private PrintWriter iOut = null;
        /**
         * The file is opened here; append keeps existing contents, otherwise the file is
         * overwritten.
         */
        public File(String path, boolean append) throws Exception {
            iPath = path;
            iOut = new PrintWriter(new BufferedWriter(new FileWriter(path, append)));
        }
        public String path() {
            return iPath;
        }
        @Override
        public void close() {
            // The writer is closed before the linked logger is closed.
            iOut.close();
            super.close();
        }
        @Override
        public void write(String text, boolean error)  {
            if (isEnabled()) {
                text = format(text, error);
                iOut.print(text);
                // Flushing on each write makes every line reach the file at once instead of
                // waiting for the buffer.
                iOut.flush();
            }
        }
        @Override
        public void write(String text) {
            write(text, false);
        }
    }
    public static class List extends MLogger {
        /**
         * Each entry holds one formatted write, so lines from writeln keep their trailing "\r\n".
         */
        private LinkedList<String> iLines = new LinkedList<String>();
        @Override
        public Collection<String> lines() {
            return iLines;
        }
        @Override
        public void write(String text, boolean error) {
            if (isEnabled()) {
                text = format(text, error);
                iLines.add(text);
            }
        }
        @Override
        public void write(String text) {
            write(text, false);
        }
        @Override
        public void clear() {
            iLines.clear();
            super.clear();
        }
    }
    public static class TextArea extends MLogger {
        private JTextArea iTextArea = null;
        public TextArea(JTextArea textArea) {
            iTextArea = textArea;
        }
        @Override
        public void write(String text, boolean error) {
            if (isEnabled()) {
                text = format(text, error);
                iTextArea.append(text);
            }
        }
        @Override
        public void write(String text) {
            write(text, false);
        }
    }

    /**
     * The class name hides mlib.MString here, hence the fully qualified type for the buffer.
     */
    public static class MString extends MLogger {
        private mlib.MString iString = new mlib.MString();
        @Override
        public void write(String text, boolean error) {
            if (isEnabled()) {
                text = format(text, error);
                iString.concat(text);
            }
        }
        @Override
        public void write(String text) {
            write(text, false);
        }
        public String string() {
            return iString.toString();
        }
        @Override
        public void clear() {
            iString.clear();
            super.clear();
        }
    }

    // === P R O T E C T E D - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    protected MLogger() {
    }
    /**
     * With prefix "> " and error set, "disk full\r\n" first becomes "*** disk full\r\n" and is
     * returned as "> *** disk full\r\n". With timestamps on, the date, '@', the time of day and a
     * space are put in front, unless the text after error formatting starts with "OK".
     */
    protected String format(String text, boolean error) 
    {
        String msg = null;
        if (error) {
            text = iErrFormatter.format(text);
        }
        mlib.MString formatted = new mlib.MString(text);
        try {
            formatted.trim(' ');
            // Both branches insert the prefix; the only difference is that a leading carriage
            // return is first removed.
            if (formatted.length() > 0 && formatted.charAt(0) == MLogger.CR) {
                formatted.trimHead(MLogger.CR);
                formatted.insert(iPrefix, 0);
            } else {
                formatted.insert(iPrefix, 0);
            }
            boolean isOk = text.startsWith(MLogger.OK);
            if (isIncludeTime() && !isOk) {
                Date date = new Date();
                formatted.insert(MLogger.SPACE, 0);
                formatted.insert(MLogger.DAYTIME.format(date), 0);
            }  
            msg = formatted.toString();
        } catch (Exception e) {};
        return msg;
    }
}
