/*
 * Checks that MCmdParser, with '=' between name and values and ',' between values, splits a
 * command line into named arguments and keeps quoted literals whole.
 */
package mlib;

import static org.junit.Assert.*;

import org.junit.Test;

public class MCmdParserTest {

    @Test
    public void parsesNamesValuesAndLiterals() {
        // Spaces around = and commas are allowed, and a tab also separates arguments. "aaa" has no
        // '=' and so has null values. arg(1) is zero-based, so it is bbb, and argNoCase matches
        // CCC to ccc.
        MCmdParser.Arguments args = new MCmdParser('=', ',')
            .parse(" aaa bbb=one ccc  =  two ,three\teee =\"four to five\" ");
        assertEquals(4, args.numArgs());
        assertNull(args.arg("aaa").values());
        assertEquals("one", args.arg(1).obtainValue(0));
        assertArrayEquals(new String[] {"two", "three"}, args.argNoCase("CCC").values());
        assertArrayEquals(new String[] {"four to five"}, args.arg("eee").values());
    }

    @Test
    public void quotedLiteralKeepsItsCommas() {
        // Inside quotes the comma is not a separator, while the unquoted "a,b" still splits.
        MCmdParser.Arguments args = new MCmdParser('=', ',').parse("label=\"data has embedded ,\" x=a,b");
        assertArrayEquals(new String[] {"data has embedded ,"}, args.arg("label").values());
        assertArrayEquals(new String[] {"a", "b"}, args.arg("x").values());
    }
}
