/*
 * Sets up an in-memory database with scalars x and y and arrays v and w. It parses each formula
 * from the command line, or four default formulas when there are none, into one equation set,
 * evaluates the set against the database, and then prints the set and the tree of the last
 * equation parsed. A formula that fails to parse is logged and left out of the set. An evaluation
 * error is logged in place of the printed results.
 */
import java.util.TreeMap;

import brirodex.Equation;
import brirodex.Evaluator;
import brirodex.Parser;
import mlib.MLogger;

/**
 * Example caller of brirodex: parses the formulas given on the command line
 * (or its own), evaluates them as one set against an in-memory database,
 * and prints the set and the tree of the last equation.
 */
public class EquationExample {

  /** In-memory database of scalars and arrays. */
  static class MemoryDb implements Evaluator.Database {
    private TreeMap<String, Double> iScalars = new TreeMap<String, Double>();
    private TreeMap<String, double[]> iArrays = new TreeMap<String, double[]>();

    public String name() {
      return "memory";
    }

    public double scalar(String identifier) throws Exception {
      Double value = iScalars.get(identifier);
      // A missing identifier throws with the name in its message rather than returning a default
      // value.
      if (value == null)
        throw new Exception("no scalar " + identifier);
      return value;
    }

    public void putScalar(String identifier, double value) {
      iScalars.put(identifier, value);
    }

    public double[] array(String identifier) throws Exception {
      double[] array = iArrays.get(identifier);
      if (array == null)
        throw new Exception("no array " + identifier);
      // Returns the stored array itself, so any change a caller makes to it shows up in later
      // lookups.
      return array;
    }

    void putArray(String identifier, double[] array) {
      iArrays.put(identifier, array);
    }
  }

  public static void main(String[] args) throws Exception {
    MemoryDb db = new MemoryDb();
    db.putScalar("x", 3);
    db.putScalar("y", 4);
    db.putArray("v", new double[] {1, 2, 3, 4});
    db.putArray("w", new double[] {4, 3, 2, 1});

    String[] formulas = args;
    if (formulas.length == 0)
      formulas = new String[] {
        "r2 = x*x + y*y",
        "r = sqrt(r2)",
        "m = max(v) - min(w)",
        "total = (r + m) * vecdot(v,w) / 2 - 10"};

    MLogger logger = new MLogger.System();
    Parser parser = new Parser();
    Equation.Set set = new Equation.Set("example");
    Equation last = null;
    for (String formula : formulas) {
      try {
        Equation eq = parser.parse(formula);
        set.add(eq);
        // Last only advances on a successful parse, so it names the final formula that parsed.
        last = eq;
      }
      catch (Exception xcp) {
        logger.writeln(xcp.getMessage(), false);
      }
    }

    Evaluator evaluator = new Evaluator();
    evaluator.setDb(db);
    try {
      evaluator.eval(set);
      logger.writeln(set.toString());
      // Last stays null when every formula failed to parse, so no tree is shown.
      if (last != null)
        last.showTree(logger);
    }
    catch (Exception xcp) {
      logger.writeln(xcp.getMessage(), false);
    }
  }
}
