package mlib;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;

/**
 *   The report object.
 *
 */

public class MReport implements Serializable {
    private MEncStr iTitle = null;
    private boolean iShowDate = true;
    private LinkedList<MEncStr> iLines = new LinkedList<MEncStr>();
    private String iIndent = "";
    private int iTokenizeWidth = -1;
    private int iMaxLines = Integer.MAX_VALUE;

    public static final String BLANKLINE = "";
    public static final String NEWPAGE = "\f\n";
    public static final MString MBLANKLINE = new MString();
    public static final String FILEEXT = ".txt";
    
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("E dd-MMM-yyyy");
    static final long serialVersionUID = 5866261762254370344L;
    

    /**
     *   Create a report with the specified title; the date is shown.
     */
    public MReport(String title) {
        this(title, true);
    }
    
    
    /**
     *   Create a report with the specified title; show date if specified.
     */
    public MReport(String title, boolean showDate) {
        iTitle = new MEncStr(title);
        iShowDate = showDate;
    }
    
    
    /**
     *   The title
     */
    public String title() {
        return iTitle.str().toString();
    }
    
    
    /**
     *   Set the specified indent charaters which will occur at the front of each added line.
     */
    public void setIndent(String indent) {
        iIndent = indent;
    }
    
    
    /**
     *   Set the max number of report lines.
     */
    public void setMaxLines(int maxLines) {
        iMaxLines = maxLines;
    }
    

    /**
     *   Set the number of character limit to tokenize added lines; if 1 or less, then not set.
     */
    public void setTokenizeWidth(int width) {
        iTokenizeWidth = width;
    }
    
    
    /**
     *   Add a single line of text. 
     *   Note that if the token width is set, the line will be tokenized to fit within that number of characters.
     */
    public void addLine(String line) {
        addLine(new MString(line));
    }
    
    
    /**
     *   Add a single line of text. 
     *   Note that if the token width is set, the line will be tokenized to fit within that number of characters.
     */
    public void addLine(MString line) {
        // Lines past iMaxLines are dropped without notice. The title and divider count toward the
        // cap.
        if (iLines.size() < iMaxLines) {
            // The first added line also adds the title and its divider, so a report with no lines
            // has no title. The cap is checked before this, so the first call adds three lines
            // even when iMaxLines is lower.
            if (iLines.size() == 0) addTitle();  
            // A blank line is stored without the indent and is never wrapped, so its length stays
            // zero. add(MReport) relies on that to skip leading blanks.
            if (line.length() == 0) {
                MEncStr str = new MEncStr(line);
                iLines.add(str);
            }
            else {
                // A width of 1 or less leaves the line whole.
                if (iTokenizeWidth > 1) {
                    LinkedList<MString> lines = line.tokenize("\r\n", true);
                    for (MString aLine : lines) {
                        aLine.removeControlChars();
                        // The indent counts toward the width. With width 80 and a two-character
                        // indent, text wraps at 78 characters.
                        LinkedList<MString> items = aLine.tokenizeToWidth(iTokenizeWidth - iIndent.length());
                        for (MString bLine : items) {
                            MEncStr str = new MEncStr(iIndent + bLine);
                            // The cap is checked for each wrapped piece, so a long line can be cut
                            // off partway through.
                            if (iLines.size() < iMaxLines) iLines.add(str);
                        }
                    }
                    // Returns so the unwrapped line below is not also added.
                    return;
                }
                MEncStr str = new MEncStr(iIndent + line);
                iLines.add(str);
            }
        }
    }
    
    
    /**
     *   Add all lines from the collection.
     */
    public void addAll(Collection<String> lines) {
        for (String line : lines) {
            addLine(line);
        }
    }
    
    
    /**
     *   Add all lines from the collection.
     */
    public void addLines(Collection<MString> lines) {
        for (MString line : lines) {
            addLine(line.toString());
        }
    }
    
    
    /**
     *   Add the lines of the specified report, skipping its leading blank lines.
     */
    public void add(MReport report) {
        boolean foundFirst = false;
        // The other report's line objects are added as they are, bypassing addLine, so no indent,
        // wrapping, cap or title applies. Blank lines after the first non-blank one are kept.
        for (MEncStr line : report.iLines) {
            if (foundFirst || line.length() > 0) {
                iLines.add(line);
                foundFirst = true;
            }
            else {
                if (line.length() > 0) { 
                    iLines.add(line);
                    foundFirst = true;
                }
            }
        }
        
    }
    
    
    /**
     *   Remove all lines matching the wildcard.
     */
    public void remove(MWildcard wc) {
        Iterator<MEncStr> iter = iLines.iterator();
        while (iter.hasNext()) {
            MEncStr line = iter.next();
            if (wc.matchesAny(line.toString())) iter.remove();
        }
    }
    
    
    /**
     *   Add line divider of at least the specified width.
     */
    public void addDivider(int minWidth) {
        // The divider is as wide as the longest line so far and at least minWidth. It is not
        // subject to iMaxLines and does not add the title.
        int len = 0;
        for (MEncStr line : iLines) {
            if (line.length() > len) len = line.length();
        }
        if (len < minWidth) len = minWidth;
        MString divider = new MString();
        divider.fill('-' , len);
        iLines.add(new MEncStr(divider));
    }
    
    
    /**
     *   Add blank line.
     */
    public void addSpacer() {
        addLine(BLANKLINE);
    }
    
    
    /**
     *   Return the lines as a LinkedList.
     */
    public LinkedList<String> lines() {
        LinkedList<String> lines = new LinkedList<String>();
        for (MEncStr line : iLines) lines.add(line.toString());
        return lines;
    }
    
    
    /**
     *   Returns the number of lines.
     */
    public int numLines() {
        return iLines.size();
    }
    
    
    /**
     *   True if there are no more than three lines.
     */
    public boolean isEmpty() {
        // Three lines are the title, its divider and one added line, so a report with a single
        // line of content still counts as empty.
        if (iLines.size() <= 3) return true;
        return false;
    }


    /**
     *   Return the default filename extracted from the title.
     */
    public String defaultFileName() {
        // Built from the title plus FILEEXT, so reports with the same title get the same default
        // name.
        MString name = new MString(title() + FILEEXT);
        name.replaceRepetition(' ');
        name.replace(' ', '-');
        name.toLowerCase(); 
        return name.toString();
    }


    /**
     *   Add the title line, with the date if shown, followed by a divider.
     */
    public void addTitle() {
        String firstLine = "Report: " + iTitle.toString();
        if (iShowDate) {
            // The date is taken when the title is added, which is on the first added line, not at
            // construction.
            Calendar now = new GregorianCalendar();
            firstLine += ", " + DATEFORMAT.format(now.getTime()); 
        }
        iLines.add(new MEncStr(firstLine));	
        // When called from the first addLine the list is still empty, so the divider matches the
        // title line's width.
        MEncStr divider = divider(firstLine.length());
        iLines.add(divider);
    }


    /**
     *   Applies filter to the lines.
     */
    public void filter(char startDelim, char endDelim) {
        LinkedList<MEncStr> newLines = new LinkedList<MEncStr>();
        for (MEncStr line : iLines) {
            MString str = line.str();
            str.removeBlock(startDelim, endDelim);
            newLines.add(new MEncStr(str));
        }
        // Replaces the list with newly built lines rather than changing it in place.
        iLines = newLines;
    }


    /**
     *   Write report out using the specified logging object.
     */
    public void writeTo(MLogging logger) {
        for (MEncStr str : iLines) logger.writeln(str.str().toString());
        // The logger is closed after the last line, so writeTo leaves it closed.
        logger.close();
    }


    @Override
    public String toString() {
        return title();
    }

    
    /**
     * Same width rule as addDivider, but returns the divider without adding it.
     */
    private MEncStr divider(int minWidth) {
        int len = 0;
        for (MEncStr line : iLines) {
            if (line.length() > len) len = line.length();
        }
        if (len < minWidth) len = minWidth;
        MString divider = new MString();
        divider.fill('-' , len);
        return new MEncStr(divider);
    }
    
}
