/*
 * Declares the arguments a program accepts, parses a command line against them and answers queries
 * about what was supplied. addArg registers each Arg with a description, an optional
 * comma-separated default, a required flag and a range for its value count. parse joins the words
 * into one string and runs it through a shared MCmdParser. It then rejects undeclared names, lets
 * each Arg take its values and check their count, checks required arguments, and raises an error
 * using firstError's text. The query methods return data only for arguments whose status is
 * NOERROR. Only iCmdArgs is serialised; the declarations, counters and error name are transient.
 */
package mlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeSet;

import utilt.Utility;

public class MProgArgs implements Serializable {

    private MCmdParser.Arguments iCmdArgs = null;
    /**
     * Counts required arguments that have no default, kept in step by addArg and removeArg.
     */
    private transient int  iNumRequired = 0;
    /**
     * Incremented by each Arg.parse that finds its name, optional ones included; only
     * removeAllArgs resets it.
     */
    private transient int  iNumFound = 0;
    /**
     * Set by parse to the first command-line name that matches no declaration, and read by
     * firstError.
     */
    private transient String iUnknownArg = null;
    private transient ArrayList<Arg> iProgArgs = new ArrayList<Arg>();

    private static final char VALUESPREFIX = '-';
    private static final char VALUESDELIM = ',';

    /**
     * Values of Arg.iStatus.
     */
    private static final int NOERROR = 0;
    private static final int NOTSUPPLIED = 1;
    private static final int INVALNUM_VALUES = 2;

    /**
     * Built with the '-' and ',' characters above and shared by all instances.
     */
    private static final MCmdParser Parser = new MCmdParser(MProgArgs.VALUESPREFIX, MProgArgs.VALUESDELIM);


    /**
     * Declares "test", which is required and takes 2 to 3 values, and "flag", which is optional
     * and takes none. It then prints the description, parses the real arguments and prints the
     * results; a value index past those supplied prints null.
     */
    public static void main(String[] args) {

        MProgArgs progArgs = new MProgArgs();

        try {
            MLogging logger = new MLogger.System();
            progArgs.addArg("test", "Test", null, true, 2, 3);
            progArgs.addArg("flag", "Flag", null, false, 0, 0);
            logger.writeln(progArgs.desc());
            progArgs.parse(args);
            String test0 = progArgs.argValue("test", 0);
            String test1 = progArgs.argValue("test", 1);
            String test2 = progArgs.argValue("test", 2);
            boolean flag = progArgs.argSupplied("flag");
            logger.writeln(flag + " " + test0 + "," + test1 + "," + test2);
        } catch (Exception xcp) {
            System.out.println(xcp);
        }
    }

    private class Arg implements Comparable<Arg> {
        String iName = "";
        String iDesc = null;
        String iValues[] = null;
        boolean iRequired = false;
        String iDefault = null;
        boolean iSupplied = false;
        int iMaxValues = 0;
        int iMinValues = 0;
        int iNumValues = 0;
        /**
         * The constructor sets NOERROR when a default exists or the argument is optional. Only
         * required arguments without a default stay NOTSUPPLIED until parse.
         */
        int iStatus = MProgArgs.NOTSUPPLIED;
        Arg(String name, String desc, String def, boolean required, int minValues, int maxValues) throws Exception {
            iName = name;
            iDesc = desc;
            iRequired = required;
            iMinValues = minValues;
            iMaxValues = maxValues;
            iDefault = def;
            if (iDefault != null) {
                // The default is split on commas, and its count must fit the declared range or
                // construction fails with an error.
                iValues = Utility.parseDelimStr(iDefault, ",");
                if (iValues.length < minValues || iValues.length > maxValues) {
                    String msg = "invalid number of argument values: " + name + "," + iValues.length;
                    Utility.throwError(msg);
                }
                iNumValues = iValues.length;
                iStatus = MProgArgs.NOERROR;
            }
            if (required == false) {
                iStatus = MProgArgs.NOERROR;
            }
        }
        /**
         * Status is reset to NOERROR, then the first command-line entry whose name matches
         * ignoring case supplies the values. A name given without values sets the count to 0 but
         * leaves iValues as it was. The count is then checked: "test" with range 2-3 and one value
         * gives INVALNUM_VALUES. A missing required argument still ends as NOERROR here and is
         * caught later by testForRequired.
         */
        int parse(MCmdParser.Arguments args) {
            iStatus = MProgArgs.NOERROR;
            MCmdParser.Arg[] cmdArgs = args.allArgs();
            // Once iSupplied is true it stays true, so a repeated parse skips this search.
            for (int i = 0; iSupplied == false && i < cmdArgs.length; i++) {
                String name = cmdArgs[i].name();
                if (name.equalsIgnoreCase(iName)) {
                    if (cmdArgs[i].values() == null) {
                        iNumValues = 0;
                    } else {
                        iValues = cmdArgs[i].values();
                        iNumValues = iValues.length;
                    }
                    iSupplied = true;
                }
            }
            if (iSupplied) {
                iNumFound++;
                if (iNumValues > iMaxValues || iNumValues < iMinValues) {
                    iStatus = MProgArgs.INVALNUM_VALUES;
                }
            }
            return iStatus;
        }
        @Override
        public int compareTo(Arg arg) {
            int res = 0;
            if (arg != this) {
                res = -1;
                if (arg != null) {
                    res = this.iName.compareTo(arg.iName);
                }
            }
            return res;
        }
        @Override
        public boolean equals(Object obj) {
            // Equality by name is what lets ArrayList.remove in removeArg find the entry.
            if (this.compareTo((Arg)obj) == 0) {
                return true;
            }
            return false;
        }
        @Override
        public String toString() {
            // Produces text such as "test: Test, no default, required, minValues=2, maxValues=3".
            MString work = new MString(iName + ": ");
            work.concat(iDesc);
            if (iDefault == null) {
                work.concat(", no default");
            } else {
                work.concat(", " + iDefault);
            }
            if (iRequired) {
                work.concat(", required");
            } else {
                work.concat(", optional");
            }
            work.concat(", minValues=" +  Integer.toString(iMinValues));
            work.concat(", maxValues=" +  Integer.toString(iMaxValues));
            return work.toString();
        }
    }

    public void addArg(String name, String desc, String def, boolean required, int minValues, int maxValues) throws Exception {
        // If the default has a bad value count the constructor throws and nothing is added.
        Arg newArg = new Arg(name, desc, def, required, minValues, maxValues);
        iProgArgs.add(newArg);
        // Only arguments that parse must actually find count as required; a default already
        // satisfies the others.
        if (required && def == null) {
            iNumRequired++;
        }
    }

    public void removeAllArgs() {
        iProgArgs.clear();
        iNumRequired = 0;
        iNumFound = 0;
    }

    public boolean removeArg(String name) {
        Arg arg = findArg(name);
        if (arg != null) {
            // Removes the first entry equal by name, which is the same one findArg returned.
            iProgArgs.remove(arg);
            if (arg.iRequired && arg.iDefault == null) {
                iNumRequired--;
            }
        }
        if (arg != null) {
            return true;
        }
        return false;
    }
    
    public int numSupplied() {
        return iNumFound;
    }
    
    public int numRequired() {
        return iNumRequired;
    }
    
    public boolean argSupplied(String name) {
        boolean supplied = false;
        Arg arg = findArg(name);
        if (arg != null && arg.iStatus == MProgArgs.NOERROR) {
            // True if the name appeared on the command line or a default exists, but only while
            // the status is NOERROR.
            supplied = arg.iSupplied || arg.iDefault != null;
        }
        return supplied;
    }

    public int numArgValues(String name) {
        // A result of -1 for an unknown or failed argument keeps it distinct from one supplied
        // with no values.
        int num = -1;
        Arg arg = findArg(name);
        if (arg != null && arg.iStatus == MProgArgs.NOERROR) {
            num = arg.iNumValues;
        }
        return num;
    }

    public String[] arg(String name) {
        String[] values = null;
        Arg arg = findArg(name);
        if (arg != null && arg.iStatus == MProgArgs.NOERROR) {
            // The stored array itself is returned, so the caller sees the default or parsed values
            // directly.
            values = arg.iValues;
        }
        return values;
    }

    public String argAsString(String name) {
        String result = null;
        Arg arg = findArg(name);
        if (arg != null && arg.iStatus == MProgArgs.NOERROR) {
            // Values are joined with commas, so {"a", "b"} gives "a,b". No values gives "", and an
            // unknown or failed argument gives null.
            result = "";
            int count = 0;
            if (arg.iValues != null) {
                for (String anArg : arg.iValues) {
                   if (count++ > 0) {
                       result += ",";
                   }
                   result += anArg;
                }
            }
            return result;
        }
        return result;
    }

    public String argValue(String name, int number) {
        String value = null;
        Arg arg = findArg(name);
        if (arg != null && arg.iStatus == MProgArgs.NOERROR) {
            // The index is zero-based and checked against the count, not the array length; an
            // index past the count gives null.
            if (arg.iNumValues > number) {
                value = arg.iValues[number].trim();
            } 
        }
        return value; 
    }

    public void parse(String args[]) throws Exception {
        boolean status = true;
        // With no declarations nothing is checked at all.
        if (iProgArgs.size() > 0) {
            iUnknownArg = null;
            String cmd = "";
            // {"-test", "a,b"} becomes "-test a,b ". With no words the string stays empty, the
            // parser is skipped and only the required check runs.
            for (int i = 0; i < args.length; i++) {
                cmd += args[i] + " ";
            }
            if (cmd.length() > 0) {
                iCmdArgs = MProgArgs.Parser.parse(cmd);
                if (iCmdArgs != null) {
                    iUnknownArg = testForUnknownArg(iCmdArgs);
                    status = (iUnknownArg == null);
                    // An unknown name stops before the per-argument parse, leaving every status as
                    // it was.
                    if (status) {
                        int i = 0;
                        while (i < iProgArgs.size()) {
                            Arg arg = iProgArgs.get(i);
                            // The call runs for every argument even after one fails, since &= does
                            // not short-circuit, so each argument gets a status.
                            status &= (arg.parse(iCmdArgs) == MProgArgs.NOERROR);
                            i++;
                        }
                    }
                }
            }
            if (status) {
                // testForRequired throws on its own when a required argument is absent; otherwise
                // it returns true.
                status = testForRequired();
            }
            if (!status) {
                Utility.throwError(firstError());
            }
        }
    }

    /**
     * Reports in priority order: an unknown name, then fewer found than required, then the first
     * argument in declaration order with a failing status. It returns null when none applies.
     */
    public String firstError() {
        String error = null;
        if (iUnknownArg != null) {
            error = "Argument " + iUnknownArg + " is unknown.";
        } else if (numSupplied() < numRequired()) {
            error = "Too few arguments supplied";
        } else {
            Arg arg = null;
            for (int i = 0; error == null && i < iProgArgs.size(); i++) {
                arg = iProgArgs.get(i);
                if (arg.iStatus != MProgArgs.NOERROR) {
                    if (arg.iStatus == MProgArgs.NOTSUPPLIED) {
                        error = "Argument " + arg.iName + " required";
                    } else if (arg.iStatus == MProgArgs.INVALNUM_VALUES) {
                        error = "Argument " + arg.iName + " has an invalid number of values.";
                    }
                }
            }
        }
        return error;
    }

    public String desc() {
        MString work = new MString();
        work.concat("Arguments are:" + "\n");
        // Listing through a TreeSet sorts by the case-sensitive name and shows only one of any
        // arguments that share an exact name.
        TreeSet<Arg> args = new TreeSet<Arg>();
        args.addAll(iProgArgs);
        for (Arg arg : args) {
            work.concat("   " + arg.toString() + '\n');
        }
        // Drops the newline after the last entry.
        work.trimTail('\n');
        return work.toString();
    }

    // === P R I V A T E - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private Arg findArg(String name) {
        // The first declaration whose name matches ignoring case is used.
        Arg arg = null;
        for (int i = 0; i < iProgArgs.size(); i++) {
            Arg anArg = iProgArgs.get(i);
            if (anArg.iName.equalsIgnoreCase(name)) {
                arg = anArg;
                break;
            }
        }
        return arg;
    }

    /**
     * Returns the first parsed name that matches no declaration ignoring case, or null when all
     * are known.
     */
    private String testForUnknownArg(MCmdParser.Arguments args) {
        String unknown = null;
        MCmdParser.Arg allArgs[] = args.allArgs();
        for (int i = 0; i < allArgs.length; i++) {
            boolean found = false;
            for (int j = 0; j < iProgArgs.size(); j++) {
                Arg arg = iProgArgs.get(j);
                if (allArgs[i].name().equalsIgnoreCase(arg.iName)) {
                    found = true;
                    break;
                }
            }
            if (found == false) {
                unknown = allArgs[i].name();
                break;
            }
        }
        return unknown;
    }

    private boolean testForRequired() throws Exception {
        boolean status = true;
        int i = 0;
        while (status && i < iProgArgs.size()) {
            Arg arg = iProgArgs.get(i);
            // Required arguments must be given on the command line or have a default, via
            // argSupplied. The first one that fails throws with its name, in declaration order.
            if (arg.iRequired) {
                status = argSupplied(arg.iName);
            }
            if (status == false) {
                String msg = "Missing required program startup argument: " + arg.iName;
                Utility.throwError(msg);
            }
            i++;
        }
        return status;
    }

}
