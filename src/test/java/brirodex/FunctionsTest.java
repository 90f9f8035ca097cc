/*
 * Exercises named functions inside formulas and the size checks on their array arguments. It also
 * registers a caller-defined function with the static Functions.put and finds it listed by
 * Functions.list next to the built-ins.
 */
package brirodex;

import static org.junit.Assert.*;

import org.junit.Test;

import mlib.MLogger;

public class FunctionsTest {

    @Test
    public void evaluatesBuiltInFunctions() throws Exception {
        // For v={1,2,3,4} the mean is 2.5 and the squared deviations 2.25, 0.25, 0.25 and 2.25
        // average to 1.25, giving stddev sqrt(1.25). u={1,2} gives vecmag sqrt(5). vecsep(v,w) has
        // differences -3, -1, 1 and 3, whose squares sum to 20.
        Object[][] cases = {
            {"a = neg(x)", -3.0}, {"a = mul(x,y)", 12.0}, {"a = log(1)", 0.0}, {"a = log10(100)", 2.0},
            {"a = round(2.6)", 3.0}, {"a = sin(0) + cos(0) + tan(0)", 1.0}, {"a = mean(v)", 2.5},
            {"a = stddev(v)", Math.sqrt(1.25)}, {"a = vecmag(u)", Math.sqrt(5)}, {"a = vecsep(v, w)", Math.sqrt(20)}};
        for (Object[] c : cases)
            assertEquals((String) c[0], (Double) c[1], MapDb.eval((String) c[0]), 1e-12);
    }

    @Test
    public void refusesTooFewDatapointsAndArraysOfOtherSizes() throws Exception {
        // Array "one" has a single value, which min, max and mean refuse; stddev refuses even the
        // two values of u.
        for (String func : new String[] {"min", "max", "mean"})
            EvaluatorTest.assertError("*** Too few datapoints for function: " + func, "a = " + func + "(one)");
        EvaluatorTest.assertError("*** Too few datapoints for function: stddev", "a = stddev(u)");
        EvaluatorTest.assertError("*** Arrays must be same size", "a = vecdot(v,u)");
        EvaluatorTest.assertError("*** Arrays must be same size", "a = vecsep(u,w)");
    }

    @Test
    public void putsCallersOwnFunction() throws Exception {
        // The registration goes through a static call, so it is not tied to any Evaluator; here
        // twice(x)+1 = 2*3+1 = 7.
        Functions.put(new Equation.Function.OneScalarArg("twice", "twice the value") {
            public double eval(double argument) {
                return 2 * argument;
            }
        });
        assertEquals(7.0, MapDb.eval("a = twice(x) + 1"), 0.0);
        MLogger.List logger = new MLogger.List();
        // Each listed line gives the name, the argument kind, the description, and whether the
        // function is custom or built-in.
        Functions.list(logger);
        assertTrue(logger.lines().contains("   twice, scalar, twice the value, custom\r\n"));
        assertTrue(logger.lines().contains("   vecdot, two arrays, vector dot product, built-in\r\n"));
    }
}
