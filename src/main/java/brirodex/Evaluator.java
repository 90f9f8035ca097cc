package brirodex;

import mlib.MAppMsg;

/**
 * Resolves names first against the current equation set, then against the database.
 */
public class Evaluator
{
  private Database iDb = null;
  /**
   * Set by eval(Set) and kept afterwards, so later single-equation evaluations also resolve names
   * against that set.
   */
  private Equation.Set iEqs = null;

  /**
   * Constructor.
   */
  public Evaluator()
  {
   ;
  }

  /**
   * Get the database.
   * @return Database used to locate data.
   */
  public Database db() {
   return iDb;
  }

  /**
   * Set the database.
   * @param db Database used to locate data.
   */
  public void setDb(Database db) {
    iDb = db;
  }

  /**
   * Evaluate an equation.
   * @param eq Equation.
   * @return Value.
   * @throws Exception if exception occurs during evaluation.
   */
  public double eval(Equation eq)
    throws Exception
  {
    // A database must be set before any evaluation, even when every name is defined by the set.
    if( iDb == null ) {
      MAppMsg msg = ParserMsgs.get(ParserMsgs.DB_NOT_SET);
      Parser.throwError(msg.format());
    }
    double value = eq.topNode().evaluate(this);
    return value;
  }

  /**
   * Evaluate equations in an equation set.
   * @param eqs Equation set.
   * @throws Parser.Xcp if exception occurs during evaluation.
   */
  public void eval(Equation.Set eqs)
    throws Parser.Xcp, Exception
  {
    if( iDb == null ) {
      MAppMsg msg = ParserMsgs.get(ParserMsgs.DB_NOT_SET);
      Parser.throwError(msg.format());
    }
    // Stored before the loop so scalar lookups during evaluation see the set. Equations run in
    // insertion order, which add keeps dependency-first.
    iEqs = eqs;
    for( Equation eq : eqs.eqs() ) {
      eval(eq);
    }
  }

  /**
   * Get scalar value.
   * @param identifier Name of scalar.
   * @return Value.
   * @throws Parser.Xcp if the scalar is not found in the set of equations or the database.
   */
  double scalar(String identifier)
    throws Parser.Xcp
  {
    double value = Double.NaN;
    //Try to find the scalar in the equation set.
    if( iEqs != null ) {
      Equation eq = iEqs.byLHS(identifier);
      // The set takes precedence over the database. An equation whose value is NaN counts as
      // absent, and the database is tried instead.
      if( eq != null )
        value = eq.value();
    }
    //If the scalar was not in the equation set, try the database.
    if( Double.isNaN(value) ) {
      try {
        value = iDb.scalar(identifier);
      }
      catch(Exception xcp ) {
        MAppMsg msg = ParserMsgs.get(ParserMsgs.DATA_NOT_FOUND);
        Parser.throwError(msg.format(identifier));
      }
    }
    return value;
  }

  /**
   * Array.
   * @param identifier Name of array.
   * @return Array.
   * @throws Parser.Xcp if the array is not found in the database.
   */
  double[] array(String identifier)
    throws Parser.Xcp
  {
    double array[] = null;
    try {
      // Arrays come only from the database; equations yield scalars only.
      array = iDb.array(identifier);
    }
    catch( Exception xcp ) {
      MAppMsg msg = ParserMsgs.get(ParserMsgs.DATA_NOT_FOUND);
      Parser.throwError(msg.format(identifier));
    }
    return array;
  }

  ///////////////////
  //Nested classes.//
  ///////////////////

  /**
   * Database retrieval interface.
   */
  public interface Database {
    /**
     * Get name.
     * @return Name.
     */
    public String name();

    /**
     * Get one scalar value using the identifier.
     * @param identifier Datum identifier.
     * @return Value.
     * @throws Exception if value is not found.
     */
    public double scalar(String identifier)
      throws Exception;

    /**
     * Set one scalar value using the identifier.
     * @param identifier Datum identifier.
     * @param value Value
     * @throws Exception if value is not found.
     */
    public void putScalar(String identifier, double value)
      throws Exception;

    /**
     * Get an array using the identifier.
     * @param identifier Datum identifier.
     * @return Array.
     * @throws Exception if value is not found.
     */
    public double[] array(String identifier)
      throws Exception;
  }
}
