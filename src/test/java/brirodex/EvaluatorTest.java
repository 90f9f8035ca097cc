/*
 * Checks that formulas from Parser evaluate through Evaluator against the in-memory MapDb. MapDb
 * supplies the scalars x=3, y=4 and zero=0 and the arrays v, w, u and one. Each failure is
 * expected as a Parser.Xcp whose message starts with "*** ". The tests also cover sets of
 * equations evaluated in order and the evaluated parse tree.
 */
package brirodex;

import static org.junit.Assert.*;

import org.junit.Test;

import mlib.MLogger;

public class EvaluatorTest {

    @Test
    public void evaluatesOneEquation() throws Exception {
        // With x=3 and y=4, the formula is 3*(4+1)-2 = 13.
        assertEquals(13.0, MapDb.eval("a = x*(y+1) - 2"), 0.0);
    }

    @Test
    public void keepsPrecedenceAndGoesLeftToRight() throws Exception {
        // Each row pairs a formula with its value. "10 - 2 - 3" gives 5 only if subtraction groups
        // left to right as (10-2)-3; grouping to the right would give 11. "12/(x-1)/2 - -1" is
        // 12/2/2 + 1 = 4.
        Object[][] cases = {
            {"a = 10 - 2 - 3", 5.0}, {"a = 10 - 2 + 3", 11.0}, {"a = 2*3*4", 24.0}, {"a = 8/4/2", 1.0},
            {"a = x*y+2", 14.0}, {"a = 2+x*y", 14.0}, {"a = (x+y)*2", 14.0}, {"a = 12/(x-1)/2 - -1", 4.0},
            {"a = -x + 1", -2.0}, {"a = -(x+y)*2", -14.0}};
        // The formula doubles as the assertion message, so a failing row names itself.
        for (Object[] c : cases)
            assertEquals((String) c[0], (Double) c[1], MapDb.eval((String) c[0]), 1e-12);
    }

    @Test
    public void evaluatesCallsAnywhereInFormula() throws Exception {
        double root3 = Math.sqrt(3);
        // With v={1,2,3,4} and w={4,3,2,1}: max+min = 4+1 = 5, and vecdot = 4+6+6+4 = 20, which
        // halves to 10. 2*pow(3,4) - abs(-4)*2 = 162-8 = 154, and pow(sqrt(3),4) = 9, plus 1 is
        // 10.
        Object[][] cases = {
            {"a = sqrt(x) + 1", root3 + 1}, {"a = max(v) + min(v)", 5.0}, {"a = sqrt(abs(x)) + 1", root3 + 1},
            {"a = vecdot(v,w) / 2", 10.0}, {"a = 2 * pow(x,y) - abs(-4)*2", 154.0}, {"a = 1 + sqrt(x)", root3 + 1},
            {"a = (sqrt(x) + x) * 2", 2 * (root3 + 3)}, {"a = pow(sqrt(x), y) + 1", 10.0}};
        for (Object[] c : cases)
            assertEquals((String) c[0], (Double) c[1], MapDb.eval((String) c[0]), 1e-12);
    }

    @Test
    public void refusesMissingDatabaseDataAndMathErrors() throws Exception {
        try {
            // With no setDb call, evaluation is refused before any identifier is looked up.
            new Evaluator().eval(new Parser().parse("a = x"));
            fail("evaluated without a database");
        } catch (Parser.Xcp xcp) {
            assertEquals("*** Database is not set", xcp.getMessage());
        }
        assertError("*** Data not found: z", "a = z + 1");
        assertError("*** Data not found: q", "a = max(q)");
        // MapDb holds zero=0, so x/zero is infinite and the message names the operation. sqrt(-1)
        // is NaN and the message names the function kind.
        assertError("*** Math error: infinity: DIVIDE", "a = x / zero");
        assertError("*** Math error: Nan: ONE_SCALAR_ARG_FUNC", "a = sqrt(-1)");
    }

    @Test
    public void evaluatesSetInOrder() throws Exception {
        // Equations run in the order they were added. The set's own x=10 is what "b" reads, not
        // MapDb's 3, so b = 10+4 = 14 and c = 28.
        Equation.Set set = new Equation.Set("s");
        Parser parser = new Parser();
        set.add(parser.parse("x = 10"));
        set.add(parser.parse("b = x + y"));
        set.add(parser.parse("c = b * 2"));
        Evaluator evaluator = new Evaluator();
        evaluator.setDb(new MapDb());
        evaluator.eval(set);
        assertEquals("s: x=10.0, b=14.0, c=28.0", set.toString());
        assertEquals(28.0, set.byLHS("c").value(), 0.0);
    }

    @Test
    public void setRefusesDuplicateAndUsedBeforeDefined() throws Exception {
        Equation.Set set = new Equation.Set("s");
        Parser parser = new Parser();
        // A set refuses a second equation for an existing left-hand side. It also refuses to
        // define b once "a = b + 1" has already read b.
        set.add(parser.parse("a = b + 1"));
        try {
            set.add(parser.parse("a = 2"));
            fail("duplicate added");
        } catch (Parser.Xcp xcp) {
            assertEquals("*** Duplicate equation: a", xcp.getMessage());
        }
        try {
            set.add(parser.parse("b = 2"));
            fail("b added after its use");
        } catch (Parser.Xcp xcp) {
            assertEquals("*** Equation used before defined: b", xcp.getMessage());
        }
    }

    @Test
    public void showsEvaluatedTree() throws Exception {
        // Before evaluation showTree writes nothing. Afterwards each node prints its kind, its
        // text and its value, three more spaces deeper per level; here ADD holds 4.0 = x (3.0) +
        // 1.
        Evaluator evaluator = new Evaluator();
        evaluator.setDb(new MapDb());
        Equation eq = new Parser().parse("a = x + 1");
        MLogger.List logger = new MLogger.List();
        eq.showTree(logger);
        assertTrue(logger.lines().isEmpty());
        evaluator.eval(eq);
        eq.showTree(logger);
        assertEquals("[Node:\r\n,    ADD,,4.0\r\n,    Node:\r\n,       IDENTIFIER,x,3.0\r\n,"
            + "    Node:\r\n,       NUMBER,1,1.0\r\n]", logger.lines().toString());
    }

    /**
     * Shared with FunctionsTest: evaluates the formula through MapDb.eval and expects a Parser.Xcp
     * with exactly this message.
     */
    static void assertError(String error, String formula) throws Exception {
        try {
            MapDb.eval(formula);
            fail("evaluated " + formula);
        } catch (Parser.Xcp xcp) {
            assertEquals(error, xcp.getMessage());
        }
    }
}
