/*
 * Contract implemented by MLogger and its subclasses. write emits text as given, writeln adds line
 * handling, and the setters control the filtering and formatting shared along a chain of linked
 * loggers.
 */
package mlib;

import java.util.Collection;

public interface MLogging {
    
    public void write(String text, boolean error) ;
    public void write(String text);
    /**
     * In MLogger this form counts against the line limit and is repeated to the linked logger,
     * while write is neither counted nor repeated.
     */
    public void writeln(String text, boolean error);
    public void writeln(String text);
    public void writeln(MAppMsg msg);
    public void setEnabled(boolean enabled);
    public boolean isEnabled();
    public void setPrefix(String prefix);
    public String prefix();
    public void setIncludeTime(boolean include);
    public boolean isIncludeTime();
    public void setLinked(MLogging linked);
    public MLogging linked();
    public void setErrorFormatter(MLogger.ErrorFormatter formatter);
    public MLogger.ErrorFormatter errorFormatter();
    public void setMaxLines(int maxLines);
    public int maxLines();
    public void clear();
    public void close();
    public Collection<String> lines();

}
