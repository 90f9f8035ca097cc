package brirodex;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import mlib.MAppMsg;
import mlib.MLogger;
import mlib.MString;

/**
 * Equations are ordered and compared by LHS name only, so two equations with the same LHS but
 * different formulas compare equal.
 */
public class Equation
  implements Comparable<Equation>, Serializable
{
  /**
   * Mathematical function.
   */
  public abstract static class Function
  {
    /**
     * Types of functions.
     */
    public enum Type {ONE_SCALAR_ARG, TWO_SCALAR_ARGS, ONE_ARRAY_ARG, TWO_ARRAY_ARGS}

    private String iName = null;
    private String iDesc = null;
    private Type iType = null;
    private Parser.Node.Type iNodeType = null;
    private boolean iBuiltIn = false;

    /**
     * Get the function name.
     * @return Function name.
     */
    public String name()
    {
      return iName;
    }

    /**
     * Is the function built-in.
     * @return True if the function is a built-in feature.
     */
    boolean isBuiltIn()
    {
      return iBuiltIn;
    }

    /**
     * Mark the function as built-in feature.
     */
    void setBuiltIn()
    {
      iBuiltIn = true;
    }

    /**
     * Get the node type.
     * @return Node type.
     */
    Parser.Node.Type nodeType()
    {
      return iNodeType;
    }

    /**
     * Constructor.
     * @param name Function name.
     * @param desc Description, useful for help information.
     * @param type Function type.
     */
    Function(String name, String desc, Type type)
    {
      iName = name;
      iDesc = desc;
      iType = type;
      // Any type other than the first three, including null, maps to the two-array node type.
      if (type == Type.ONE_SCALAR_ARG)
        iNodeType = Parser.Node.Type.ONE_SCALAR_ARG_FUNC;
      else if (type == Type.TWO_SCALAR_ARGS)
        iNodeType = Parser.Node.Type.TWO_SCALAR_ARGS_FUNC;
      else if (type == Type.ONE_ARRAY_ARG)
        iNodeType = Parser.Node.Type.ONE_ARRAY_ARG_FUNC;
      else
        iNodeType = Parser.Node.Type.TWO_ARRAY_ARGS_FUNC;
    }

    /**
     * Get the function description.
     * @return Function description.
     */
    public String desc()
    {
      return iDesc;
    }

    /**
     * Convert function information to a string.
     * @return Function information string.
     */
    public String toString()
    {
      // Comma-separated name, description and type, for example "sqrt,square root,ONE_SCALAR_ARG".
      String str = iName + "," + desc() + ',' + iType;
      return str;
    }

    /**
     * Base class for functions with one scalar argument.
     */
    public abstract static class OneScalarArg extends Function
    {
      /**
       * Constructor.
       * @param name Function name.
       * @param desc Description, useful for help information.
       */
      public OneScalarArg(String name, String desc)
      {
        super(name, desc, Type.ONE_SCALAR_ARG);
      }

      /**
       * Evaluate function.
       * @param argument Argument.
       * @return Value.
       */
      public abstract double eval(double argument) throws Exception;
    }


    /**
     * Base class for functions with two scalar arguments.
     */
    public abstract static class TwoScalarArgs extends Function
    {
      /**
       * Constructor.
       * @param name Function name.
       * @param desc Description, useful for help information.
       */
      public TwoScalarArgs(String name, String desc)
      {
        super(name, desc, Type.TWO_SCALAR_ARGS);
      }

      /**
       * Evaluate function.
       * @param argument1 Argument 1.
       * @param argument2 Argument 2.
       * @return Value.
       */
      public abstract double eval(double argument1, double argument2) throws Exception;
    }

    /**
     * Base class for functions with one array argument.
     */
    public abstract static class OneArrayArg extends Function
    {
      /**
       * Constructor.
       * @param name Function name.
       * @param desc Description, useful for help information.
       */
      public OneArrayArg(String name, String desc)
      {
        super(name, desc, Type.ONE_ARRAY_ARG);
      }

      /**
       * Evaluate function.
       * @param argument Argument array.
       * @return Goal value.
       */
      public abstract double eval(double[] argument) throws Exception;
    }

    /**
     * Base class for functions with two array arguments.
     */
    public abstract static class TwoArrayArgs extends Function
    {
      /**
       * Constructor.
       * @param name Function name.
       * @param desc Description, useful for help information.
       */
      TwoArrayArgs(String name, String desc)
      {
        super(name, desc, Type.TWO_ARRAY_ARGS);
      }

      /**
       * Evaluate function.
       * @param vec1 Vector 1 argument.
       * @param vec2 Vector 2 argument.
       * @return Goal value.
       */
      public abstract double eval(double[] vec1, double[] vec2) throws Exception;
    }
  }


  private String iFormula = null;
  private String iLHS = null;
  private Parser.Node iTopNode = null;

  /**
   * Get the formula.
   * @return Formula.
   */
  public String formula()
  {
    return iFormula;
  }

  /**
   * Get the LHS.
   * @return Left hand side name.
   */
  public String lhs()
  {
    return iLHS;
  }

  /**
   * Get the value.
   * @return Value.
   */
  public double value()
  {
    return iTopNode.value();
  }

  /**
   * Get a collection of LHS, one for each equation the equation depends on.
   * @return Collection of LHS names.
   */
  public Collection<String> dependencies()
  {
    return iTopNode.dependencies();
  }

  /**
   * Show the abstract syntax tree.
   * @param logger Logger.
   */
  public void showTree(MLogger logger)
  {
    // A NaN value is treated as having no value, so no tree is written.
    if( !Double.isNaN(iTopNode.value()) )
      iTopNode.showTree(logger);
  }

  /**
   * Compare this entry to another.
   * @param equation Equation to compare to.
   * @return Negative if this equation is before rhs, 0 if equal, and positive if rhs is before lhs.
   */
  public int compareTo(Equation equation) {
    int result = 0;
    // The same instance gives 0 without reading either LHS. A null argument gives -1, so this
    // equation sorts first. Otherwise LHS string order applies, so lhs() must not be null.
    if( equation != this) {
      result = -1;
      if( equation != null) {
        result = lhs().compareTo(equation.lhs());
      }
    }
    return result;
  }

   /**
   * Compare equality of two Equations.
   * @param equation Equation to compare to.
   * @return True if equal else false.
   */
  public boolean equals(Equation equation) {
   // This overloads equality for Equation arguments only; callers using equals(Object) get
   // identity comparison instead.
   boolean equal = (compareTo(equation) == 0);
   return equal;
  }

  /**
   * Convert this equation to a string.
   * @return String.
   */
  public String toString()
  {
    String str = iFormula;
    // The value is appended only when it is not NaN, e.g. "y = x + 1,4.0".
    if( !Double.isNaN(iTopNode.value()) )
      str += ("," + iTopNode.value());
    return str;
  }

  /**
   * Constructor.
   * @param formula Formula.
   * @param lhs LHS.
   * @param top Top node in abstract syntax tree.
   */
  Equation(String formula, String lhs, Parser.Node top)
  {
    //Replace contiguous spaces with a single space.
    MString temp = new MString(formula);
    temp.replaceRepetition(' ');
    iFormula = temp.toString();
    // The LHS is stored as given; only the formula text has its spaces collapsed.
    iLHS = lhs;
    iTopNode = top;
  }

  /**
   * Get the top node.
   * @return Top node in abstract syntax tree.
   */
  Parser.Node topNode()
  {
    return iTopNode;
  }

  /**
   * A set of equations -- add equation to the set to make the container for rhs dependencies.
   */
  public static class Set
  {
    private String iName = null;
    /**
     * Insertion order is evaluation order. add keeps every equation from depending on an equation
     * added after it.
     */
    LinkedList<Equation> iEqs = new LinkedList<Equation>();

    /**
     * Constructor.
     * @param name Set name.
     */
    public Set(String name)
    {
      iName = name;
    }

    /**
     * Get the name.
     * @return Name.
     */
    public String name()
    {
      return iName;
    }

    /**
     * Get an equation by LHS.
     * @param lhs LHS.
     * @return Equation or null if not found.
     */
    public Equation byLHS(String lhs)
    {
      Equation eq = null;
      // Stops at the first match. LHS values are unique because add rejects duplicates.
      for( Iterator<Equation> iter = iEqs.iterator(); iter.hasNext() && eq == null; ) {
        Equation anEq = iter.next();
        if( anEq.lhs().equals(lhs) )
          eq = anEq;
      }
      return eq;
    }

     /**
     * Get the collection of equations.
     * @return Collection of equations.
     */
    public Collection<Equation> eqs()
    {
      // Returns the live list, so changes made through it bypass the checks in add.
      return iEqs;
    }

    /**
     * Add an equation keeping in mind the dependencies.
     * @param eq Equation.
     * @throws Exception if duplicate LHS or if dependency already exists in the set.
     */
    public void add(Equation eq)
      throws Exception
    {
      //Make sure the LHS is not in the set.
      boolean contains = false;
      // The duplicate check runs before the dependency check, so a repeated LHS is reported as a
      // duplicate.
      for( Iterator<Equation> iter = iEqs.iterator(); !contains && iter.hasNext(); ) {
        Equation anEq = iter.next();
        contains = eq.lhs().equals(anEq.lhs());
      }
      if( contains ) {
        MAppMsg msg = ParserMsgs.get(ParserMsgs.DUPLICATE_EQUATION);
        msg.format(eq.lhs());
        Parser.throwError(msg.formatted());
      }
      else {
        testDependencies(eq);
        // Appended only after both checks; if either check throws, the set is unchanged.
        iEqs.addLast(eq);
      }
    }

    /**
     * Get a string of equations.
     * @return String of equations and their values.
     */
    public String toString()
    {
      MString str = new MString(iName);
      str.concat(": ");
      int i = 0;
      for( Iterator<Equation> iter= iEqs.iterator(); iter.hasNext(); ) {
        Equation eq = iter.next();
        // A separator goes before every entry except the first, giving "name: a=1.0, b=2.0".
        if( i++ > 0 )
          str.concat(", ");
        str.concat(eq.lhs());
        str.concat("=");
        str.concat(Double.toString(eq.value()));
      }
      return str.toString();
    }

    /**
     * Test the dependencies of equations in the set and a new equation.
     * Ensure no equation in the set depends on the LHS of the new equation.
     * @param eq Equation.
     * @throws Exception if an equation in the set depends on the LHS of the new equation.
     */
    private void testDependencies(Equation eq)
      throws Exception
    {
      // Rejects the new equation when any existing equation already refers to its LHS. The set is
      // evaluated in insertion order, so accepting it would place a dependency after the equation
      // that needs it.
      for( Iterator<Equation> iter = iEqs.iterator(); iter.hasNext(); ) {
        Equation anEq = iter.next();
        Collection<String> reqd = anEq.dependencies();
        if( reqd.contains(eq.lhs()) ) {
          MAppMsg msg = ParserMsgs.get(ParserMsgs.DEPENDENCY_ERROR);
          msg.format(eq.lhs());
          Parser.throwError(msg.formatted());
        }
      }
    }
  }
}
