/*
 * Checks MProgArgs argument definitions with defaults, required flags and value-count limits. It
 * also checks parsing of "name-values" startup arguments and each parse error message.
 */
package mlib;

import static org.junit.Assert.*;

import org.junit.Test;

public class MProgArgsTest {

    @Test
    public void parsesArgumentsOverDefaults() throws Exception {
        MProgArgs args = new MProgArgs();
        // Arguments are addArg(name, description, default, required, min, max), and the default
        // "a,b" holds 2 values within 1..2. "test-x," followed by "y" gives test the two values x
        // and y. "flag" takes no values, and list, not supplied, keeps its default, so value 1 is
        // b.
        args.addArg("list", "List", "a,b", false, 1, 2);
        args.addArg("test", "Test", null, true, 2, 3);
        args.addArg("flag", "Flag", null, false, 0, 0);
        args.parse(new String[] {"test-x,", "y", "flag"});
        assertEquals("b", args.argValue("list", 1));
        assertEquals(2, args.numArgValues("test"));
        assertEquals("x,y", args.argAsString("test"));
        assertTrue(args.argSupplied("flag"));
        assertTrue(args.desc().contains("test: Test, no default, required, minValues=2, maxValues=3"));
    }

    @Test
    public void refusesBadDefaultsAndArguments() throws Exception {
        try {
            // The default "a,b,c" has 3 values against a maximum of 2; the message gives the name
            // and the count.
            new MProgArgs().addArg("list", "List", "a,b,c", false, 1, 2);
            fail("default of three values taken");
        } catch (MAppMsg.Xcp xcp) {
            assertEquals("Invalid number of argument values: list,3", xcp.getMessage());
        }
        // No arguments miss the required one, "bogus" is unknown, and "a,b" is two values where
        // the maximum is 1.
        assertParseError("Missing required program startup argument: test");
        assertParseError("Argument bogus is unknown.", "test-a", "bogus");
        assertParseError("Argument test has an invalid number of values.", "test-a,b");
        MProgArgs args = required();
        // Removing the one required argument drops numRequired from 1 to 0.
        args.removeArg("test");
        assertEquals(0, args.numRequired());
    }

    private static MProgArgs required() throws Exception {
        MProgArgs args = new MProgArgs();
        args.addArg("test", "Test", null, true, 1, 1);
        return args;
    }

    private static void assertParseError(String error, String... argv) throws Exception {
        try {
            required().parse(argv);
            fail("parsed: " + error);
        } catch (MAppMsg.Xcp xcp) {
            assertEquals(error, xcp.getMessage());
        }
    }
}
