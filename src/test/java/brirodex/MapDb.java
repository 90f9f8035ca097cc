/*
 * An Evaluator.Database backed by two TreeMaps of fixed test values, one for scalars and one for
 * arrays. A lookup of an unknown name throws an Exception whose message is just the identifier.
 * The tests expect that to reach callers as "*** Data not found: <name>".
 */
package brirodex;

import java.util.TreeMap;

/** A caller's database held in memory. */
class MapDb implements Evaluator.Database {
    /**
     * Scalars and arrays are separate namespaces, so one name can mean different values in each.
     */
    private TreeMap<String, Double> iScalars = new TreeMap<String, Double>();
    private TreeMap<String, double[]> iArrays = new TreeMap<String, double[]>();

    /**
     * Each instance starts from the same values, so every MapDb.eval call sees x=3 whatever
     * earlier evaluations stored.
     */
    MapDb() {
        iScalars.put("x", 3.0);
        iScalars.put("y", 4.0);
        iScalars.put("zero", 0.0);
        iArrays.put("v", new double[] {1, 2, 3, 4});
        iArrays.put("w", new double[] {4, 3, 2, 1});
        iArrays.put("u", new double[] {1, 2});
        iArrays.put("one", new double[] {5});
    }

    public String name() {
        return "map";
    }

    public double scalar(String identifier) throws Exception {
        Double value = iScalars.get(identifier);
        if (value == null)
            throw new Exception(identifier);
        return value;
    }

    /**
     * Replaces any earlier value for the identifier.
     */
    public void putScalar(String identifier, double value) {
        iScalars.put(identifier, value);
    }

    public double[] array(String identifier) throws Exception {
        double[] array = iArrays.get(identifier);
        if (array == null)
            throw new Exception(identifier);
        // The stored array itself is returned, so changes by the caller reach this database.
        return array;
    }

    /** Parse the formula and evaluate it against this database. */
    static double eval(String formula) throws Exception {
        // A fresh Evaluator and database per call keep the tests independent of each other.
        Evaluator evaluator = new Evaluator();
        evaluator.setDb(new MapDb());
        return evaluator.eval(new Parser().parse(formula));
    }
}
