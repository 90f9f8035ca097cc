/*
 * Keeps one static, name-keyed registry of evaluable functions that the static block fills with
 * built-in scalar, array and vector functions. Callers find a function by name with get, add or
 * replace one with put, and print the whole registry through a logger with list. Each nested class
 * extends one of the Equation.Function argument-shape bases, marks itself built-in in its
 * constructor and implements eval. The array functions report too few points or unequal lengths
 * through Parser.throwError with a ParserMsgs message. Because the map is a TreeMap, list prints
 * entries sorted by name, not in registration order.
 */
package brirodex;

import java.util.TreeMap;

import mlib.MAppMsg;
import mlib.MLogger;

/**
 * Repository of functions.
 */
public class Functions {

  //Name maps to the function.
  private static TreeMap<String, Equation.Function> Funcs = new TreeMap<String, Equation.Function>();

  static {
    // Each built-in is keyed by its name(), so two classes sharing a name would leave only the
    // later one registered.
    put(new Sqrt());
    put(new Abs());
    put(new Negate());
    put(new Power());
    put(new Multiply());

    put(new Log());
    put(new Log10());
    put(new Round());
    put(new Sine());
    put(new Cosine());
    put(new Tangent());

    put(new Minimum());
    put(new Maximum());
    put(new Mean());
    put(new StdDev());

    put(new VectorMagnitude());
    put(new VectorDot());
    put(new VectorSeparation());
  }

  /**
   * Put a function into the map -- replaces the pre-existing function.
   * @param func Function to add.
   */
  static public void put(Equation.Function func)
  {
    // A custom function put under an existing name, such as "sqrt", replaces the built-in entry.
    Funcs.put(func.name(), func);
  }

  /**
   * Get a function from the repository.
   * @param name Name of desired function.
   * @return Function or null if the function is not found.
   */
  static public Equation.Function get(String name)
  {
    // Lookup is exact and case-sensitive on the TreeMap key, so "Sqrt" does not find "sqrt".
    return Funcs.get(name);
  }

  /**
   * List functions to the logger.
   * @param logger Logger to write functions to.
   */
  static public void list(MLogger logger)
  {
    logger.writeln("Functions:", false);
    String prefix = logger.prefix();
    // Entries are indented three spaces past the caller's prefix, and the original prefix is
    // restored after the loop.
    logger.setPrefix(prefix+"   ");
    for( Equation.Function func : Funcs.values() ) {
      String type = "scalar";
      // Only the immediate superclass is compared, so both scalar shapes print as "scalar". A
      // class extending a concrete function such as Mean would also print as "scalar".
      if( func.getClass().getSuperclass() == Equation.Function.OneArrayArg.class )
        type = "array";
      else if( func.getClass().getSuperclass() == Equation.Function.TwoArrayArgs.class )
        type = "two arrays";
      // For example, the min function yields "min, array, minimum, built-in".
      String str = func.name() + ", " + type + ", " + func.desc();
      if( func.isBuiltIn() )
        str += ", built-in";
      else
        str += ", custom";
      logger.writeln(str, false);
    }
    logger.setPrefix(prefix);
  }

  //Only static functions.
  private Functions() {}



  ///////////////////
  //Nested classes.//
  ///////////////////

  static class Sqrt
    extends Equation.Function.OneScalarArg
  {
    Sqrt() {
      super("sqrt", "square root");
      setBuiltIn();
    }
    public double eval(double argument) {
      // Math.sqrt returns NaN for a negative argument rather than throwing.
      return Math.sqrt(argument);
    }
  }

  static class Abs
    extends Equation.Function.OneScalarArg
  {
    Abs() {
      super("abs", "absolute value");
      setBuiltIn();
    }
    public double eval(double argument) {
      return Math.abs(argument);
    }
  }

  static class Power
    extends Equation.Function.TwoScalarArgs
  {
    Power() {
      super("pow", "raise to power");
      setBuiltIn();
    }
    public double eval(double argument1, double argument2) {
      return Math.pow(argument1, argument2);
    }
  }

  static class Multiply
    extends Equation.Function.TwoScalarArgs
  {
    Multiply() {
      super("mul", "multiply");
      setBuiltIn();
    }
    public double eval(double argument1, double argument2) {
      return argument1*argument2;
    }
  }

  static class Negate
    extends Equation.Function.OneScalarArg
  {
    Negate() {
      super("neg", "negate");
      setBuiltIn();
    }
    public double eval(double argument) {
      return -1.0*argument;
    }
  }

  static class Log
    extends Equation.Function.OneScalarArg
  {
    Log() {
      super("log", "log base e");
      setBuiltIn();
    }
    public double eval(double argument) {
      // A zero argument gives negative infinity and a negative argument gives NaN.
      return Math.log(argument);
    }
  }

  static class Log10
    extends Equation.Function.OneScalarArg
  {
    Log10() {
      super("log10", "log base 10");
      setBuiltIn();
    }
    public double eval(double argument) {
      return Math.log10(argument);
    }
  }

  static class Round
    extends Equation.Function.OneScalarArg
  {
    Round() {
      super("round", "round");
      setBuiltIn();
    }
    public double eval(double argument) {
      // Math.round returns a long that is widened back to double, rounding halves upward: 2.5
      // gives 3 and -2.5 gives -2.
      return Math.round(argument);
    }
  }

  static class Sine
    extends Equation.Function.OneScalarArg
  {
    Sine() {
      super("sin", "trigonometric sine, radians");
      setBuiltIn();
    }
    public double eval(double argument) {
      return Math.sin(argument);
    }
  }

  static class Cosine
    extends Equation.Function.OneScalarArg
  {
    Cosine() {
      super("cos", "trigonometric cosine, radians");
      setBuiltIn();
    }
    public double eval(double argument) {
      return Math.cos(argument);
    }
  }

  static class Tangent
    extends Equation.Function.OneScalarArg
  {
    Tangent() {
      super("tan", "trigonometric tangent, radians");
      setBuiltIn();
    }
    public double eval(double argument) {
      return Math.tan(argument);
    }
  }

  static class Minimum
    extends Equation.Function.OneArrayArg
  {
    Minimum() {
      super("min", "minimum");
      setBuiltIn();
    }
    public double eval(double[] argument)
      throws Exception
    {
      // Starting at the largest double lets the first finite element replace it; for {3, -1, 7}
      // the result is -1.
      double min = Double.MAX_VALUE;
      if( argument.length >= 2 ) {
        for( double value : argument ) {
          if( value < min )
            min = value;
        }
      }
      else {
        // Arrays with fewer than two elements are reported as too few points, with this function's
        // name in the message.
        MAppMsg msg = ParserMsgs.get(ParserMsgs.TOO_FEW_DATAPOINTS);
        Parser.throwError(msg.format(name()));
      }
      return min;
    }
  }

  static class Maximum
    extends Equation.Function.OneArrayArg
  {
    Maximum() {
      super("max", "maximum");
      setBuiltIn();
    }
    public double eval(double[] argument)
      throws Exception
    {
      // The start is negated MAX_VALUE because Double.MIN_VALUE is the smallest positive double
      // and would hide all-negative inputs.
      double max = -Double.MAX_VALUE;
      if( argument.length >= 2 ) {
        for( double value : argument ) {
          if( value > max )
            max = value;
        }
      }
      else {
        MAppMsg msg = ParserMsgs.get(ParserMsgs.TOO_FEW_DATAPOINTS);
        Parser.throwError(msg.format(name()));
      }
      return max;
    }
  }

  static class Mean
    extends Equation.Function.OneArrayArg
  {
    Mean() {
      super("mean", "mean");
      setBuiltIn();
    }
    public double eval(double[] argument)
      throws Exception
    {
      double mean = 0.0;
      if( argument.length >= 2 ) {
        for( double value : argument ) {
          mean += value;
        }
      }
      else {
        MAppMsg msg = ParserMsgs.get(ParserMsgs.TOO_FEW_DATAPOINTS);
        Parser.throwError(msg.format(name()));
      }
      // This is the population mean: for {2, 4, 9} the sum 15 is divided by 3, giving 5.
      return (mean/argument.length);
    }
  }

  static class StdDev
    extends Equation.Function.OneArrayArg
  {
    StdDev() {
      super("stddev", "standard deviation");
      setBuiltIn();
    }
    public double eval(double[] argument)
      throws Exception
    {
      double sdev =0.0;
      // Needs at least three points and divides by n, not n-1. For {2, 4, 9}, the mean is 5, the
      // squared residuals 9, 1 and 16 sum to 26, and 26/3 ≈ 8.667 gives about 2.944.
      if( argument.length >= 3 ) {
        Mean mean = new Mean();
        double avg = mean.eval(argument);
        double sum =0.0;
        for( double value : argument ) {
          double residual = (value - avg);
          sum += residual*residual;
        }
        sdev = Math.sqrt(sum/argument.length);
      }
      else {
        MAppMsg msg = ParserMsgs.get(ParserMsgs.TOO_FEW_DATAPOINTS);
        Parser.throwError(msg.format(name()));
      }
      return sdev;
    }
  }

  static class VectorMagnitude
    extends Equation.Function.OneArrayArg
  {
    VectorMagnitude() {
      super("vecmag", "vector magnitude");
      setBuiltIn();
    }
    public double eval(double[] argument)
      throws Exception
    {
      double result = 0.0;
      // Has no minimum length, so an empty array gives 0; {3, 4} gives 5.
      for(int i=0; i<argument.length; i++)
        result += argument[i]*argument[i];
      return Math.sqrt(result);
    }
  }

  static class VectorDot
    extends Equation.Function.TwoArrayArgs
  {
    VectorDot() {
      super("vecdot", "vector dot product");
      setBuiltIn();
    }
    public double eval(double[] vec1, double[] vec2)
      throws Exception
    {
      double result = 0.0;
      // Unequal lengths are reported with NOT_SAME_SIZE; for {1, 2, 3} and {4, 5, 6} the dot
      // product is 4 + 10 + 18 = 32.
      if( vec1.length == vec2.length ) {
        for(int i=0; i<vec1.length; i++)
          result += vec1[i]*vec2[i];
      }
      else {
        MAppMsg msg = ParserMsgs.get(ParserMsgs.NOT_SAME_SIZE);
        Parser.throwError(msg.format());
      }
      return result;
    }
  }

  static class VectorSeparation
    extends Equation.Function.TwoArrayArgs
  {
    VectorSeparation() {
      super("vecsep", "vector end-point separation");
      setBuiltIn();
    }
    public double eval(double[] vec1, double[] vec2)
      throws Exception
    {
      double result = 0.0;
      if( vec1.length == vec2.length ) {
        for(int i=0; i<vec1.length; i++) {
          // Gives the Euclidean distance between the end points: {1, 1} and {4, 5} differ by -3
          // and -4, squares sum to 25, and the result is 5.
          double eleDiff = vec1[i] - vec2[i];
          result += eleDiff*eleDiff;
        }
        result = Math.sqrt(result);
      }
      else {
        MAppMsg msg = ParserMsgs.get(ParserMsgs.NOT_SAME_SIZE);
        Parser.throwError(msg.format());
      }
      return result;
    }
  }
}
