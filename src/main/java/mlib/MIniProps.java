/*
 * Reads an INI-style text file into named sections, each holding a list of properties, and answers
 * lookups by section and property name. read trims each line and passes it to parseLine. parseLine
 * skips blanks and comments and rejects property lines that come before any section. A header line
 * goes to parseSection, which stores the previous section and then consumes the remaining lines
 * itself, so each later header adds one level of recursion. iCurSection and iCurProps hold the
 * section being built, and read flushes the last one into iProps once input ends.
 */
package mlib;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

import utilt.Utility;

public class MIniProps {

    /**
     * Keyed by section name, with properties kept in file order. Section lookups here are
     * case-sensitive, while property names are matched ignoring case in propValue.
     */
    private TreeMap<String, LinkedList<Prop>> iProps = new TreeMap<>();
    /**
     * Stays null until the first header, which is how parseLine rejects property lines that
     * precede every section.
     */
    private String iCurSection = null;
    /**
     * Reused for every section; parseSection stores a copy before clearing it, so earlier sections
     * are not emptied.
     */
    private LinkedList<Prop> iCurProps = new LinkedList<>();

    /**
     * The %1 placeholder receives the property name in throwNotFound; the message object is shared
     * and reformatted on each call.
     */
    private static final MAppMsg PROPNOTFOUND = new MAppMsg("NOTFOUND", "Property not found: %1", true);
    private static final char SECTIONSTART = '[';
    private static final char SECTIONEND = ']';
    private static final char COMMENT = ';';
    private static final String PROPASSIGN = "=";
    private static final String VALUEDELIM = ",";

    public static void main(String[] args) {

        try {
            MIniProps props = MIniProps.read(new File("initest.ini"));
            System.out.println(props);
            String value[] = props.propValue("Section 1", "prop1");
            System.out.println(value[0]);
            value = props.propValue("Section 1", "prop2");
            System.out.println(value.length);
            value = props.propValue("Section 2", "prop1");
            System.out.println(value.length);
        } catch (Exception xcp) {
            System.out.println(xcp);
        }
    }

    /**
     * Value stays null when the line had no "=", otherwise it holds one trimmed entry per
     * comma-separated value.
     */
    public static class Prop {
        public String Name = null;
        public String Value[] = null;
    }

    // * * * * * * *   S T A T I C   * * * * * * *

    public static MIniProps read(File file) throws Exception {
        LinkedList<String> lines = Utility.readTextFile(file.getAbsolutePath());
        MIniProps props = new MIniProps();
        Iterator<String> iter = lines.iterator();
        MString line = MIniProps.nextLine(iter);
        // The first section header's parseSection consumes every remaining line, so this loop
        // itself only sees blank or comment lines before that header.
        while (line != null) {
            props.parseLine(iter, line);
            line = MIniProps.nextLine(iter);
        }
        // The last section is never followed by another header, so its properties are still only
        // in iCurProps and must be stored here.
        if (props.iCurSection != null) {
            props.iProps.put(props.iCurSection, props.iCurProps);
        }
        return props;
    }

    public static void throwNotFound(String propName) throws Exception {
        MIniProps.PROPNOTFOUND.format(propName);
        Utility.throwError(MIniProps.PROPNOTFOUND.formatted());
    }

    private static MString nextLine(Iterator<String> iter) {
        MString nextLine = null;
        if (iter.hasNext()) {
            // Trimming first lets an indented '[' or ';' still be recognised in parseLine; a null
            // return at end of input ends both parsing loops.
            nextLine = new MString(iter.next()).trimWhitespace();
        }
        return nextLine;
    }

    // * * * * * * *   P U B L I C   * * * * * * *

    public int numSections() {
        return iProps.keySet().size();
    }

    public int numProps() {
        int num = 0;
        // Properties sharing a name within a section are each counted.
        for (String section : iProps.keySet()) {
            Collection<Prop> props = iProps.get(section);
            num += props.size();
        }
        return num;
    }

    public String[] propValue(String section, String name) {
        Prop prop = null;
        // An unknown section falls back to an empty list, giving a null result. The first property
        // whose name matches ignoring case wins, and its own array is returned, so changes by the
        // caller alter the stored value.
        Iterator<Prop> iter = iProps.getOrDefault(section, new LinkedList<Prop>()).iterator();
        while (prop == null && iter.hasNext()) {
            Prop aProp = iter.next();
            boolean matches = name.equalsIgnoreCase(aProp.Name);
            if (matches) {
                prop = aProp;
            }
        }
        String value[] = null;
        if (prop != null) {
            value = prop.Value;
        }
        return value;
    }

    @Override
    public String toString() {
        String summary = numSections() + " sections, " + numProps() + " properties";
        return summary;
    }

    // * * * * * * *   P A R S I N G   * * * * * * *

    private void parseLine(Iterator<String> iter, MString line) throws Exception {
        // Empty lines and lines starting with ';' are skipped without error.
        if (line.length() > 0 && line.charAt(0) != COMMENT) {
            if (line.charAt(0) == SECTIONSTART) {
                parseSection(iter, line);
            } else if (iCurSection != null) {
                parseProp(line);
            } else {
                throw new Exception("Invalid line: " + line);
            }
        }

    }

    private void parseSection(Iterator<String> iter, MString line) throws Exception {
        if (iCurSection != null) {
            // A copy is stored because iCurProps is cleared just below and reused for the next
            // section.
            LinkedList<Prop> props = new LinkedList<Prop>();
            props.addAll(iCurProps);
            iProps.put(iCurSection, props);
        }
        iCurSection = null;
        iCurProps.clear();
        line.trim(MIniProps.SECTIONSTART);
        line.trim(MIniProps.SECTIONEND);
        iCurSection = line.toString();
        // Every earlier section has already been stored by the time a new header arrives, so a
        // repeat of any earlier name is caught here.
        LinkedList<Prop> existing = iProps.get(iCurSection);
        if (existing != null) {
            throw new Exception("Duplicate section: " + iCurSection);
        } else {
            // Parsing continues from here instead of returning, so a following header is handled
            // by a nested parseSection call.
            line = MIniProps.nextLine(iter);
            while (line != null) {
                parseLine(iter, line);
                line = MIniProps.nextLine(iter);
            }
        }
    }

    private void parseProp(MString line) throws Exception {
        Collection<MString> tokens = line.tokenize(MIniProps.PROPASSIGN, true);
        // One token is a name without "=", which gives a Prop with null Value; two is name and
        // value; any other count is rejected. For example "prop1 = a, b" gives Name "prop1" and
        // Value {"a", "b"}.
        if (tokens.size() >= 1 && tokens.size() <= 2) {
            MString parts[] = tokens.toArray(new MString[tokens.size()]);
            Prop aProp = new Prop();
            aProp.Name = parts[0].trimWhitespace().toString();
            if (parts.length == 2) {
                tokens = parts[1].tokenize(MIniProps.VALUEDELIM, false);
                parts = tokens.toArray(new MString[tokens.size()]);
                aProp.Value = new String[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    aProp.Value[i] = parts[i].trimWhitespace().toString();
                }
            }
            iCurProps.add(aProp);
        } else {
            throw new Exception("Invalid property: " + line);
        }
    }

    /**
     * Instances come only from read.
     */
    private MIniProps() {
    }

}
