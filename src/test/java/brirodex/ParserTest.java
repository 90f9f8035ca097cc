/*
 * Checks that Parser extracts the left-hand side, a compacted formula and the identifiers read,
 * and that malformed input raises Parser.Xcp.
 */
package brirodex;

import static org.junit.Assert.*;

import org.junit.Test;

public class ParserTest {

    @Test
    public void parsesLhsFormulaAndDependencies() throws Exception {
        // Runs of spaces shrink to one in formula(). The dependencies hold x and y once each,
        // leaving out the left-hand side and the numbers.
        Equation eq = new Parser().parse("a  =  x*(y+1)   - 2");
        assertEquals("a", eq.lhs());
        assertEquals("a = x*(y+1) - 2", eq.formula());
        assertEquals("[x, y]", eq.dependencies().toString());
    }

    @Test
    public void refusesBadFormulas() throws Exception {
        // These cover an unclosed call, an unknown operator, an empty right side, wrong argument
        // counts, a missing left-hand side, a trailing operator and a left-hand side that starts
        // with a digit.
        String[] bad = {"a = sqrt(x", "a = vecdot(v,w", "a = x $ y", "a =", "a = pow(x)", "a = pow(sqrt(x))", "= x", "a = 2*3*", "1a = x"};
        for (String formula : bad) {
            try {
                new Parser().parse(formula);
                fail("parsed " + formula);
            } catch (Parser.Xcp xcp) {
                assertTrue(xcp.getMessage(), xcp.getMessage().startsWith("*** Parsing error: "));
            }
        }
        try {
            new Parser().parse("a = sqrt(x");
            fail();
        } catch (Parser.Xcp xcp) {
            // The message shows the spaceless input up to the failure point followed by "?", then
            // the whole spaceless formula.
            assertEquals("*** Parsing error: a=sqrt(x? for a=sqrt(x", xcp.getMessage());
        }
    }
}
