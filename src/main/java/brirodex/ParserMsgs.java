package brirodex;

import mlib.MAppMsg;

class ParserMsgs
{
private static MAppMsg.Database Db = null;

/**
 * The database is built once, when the class loads. If create throws, the exception is only
 * printed and Db stays null.
 */
static 
  {
  try {Db = create();}
  catch (Exception xcp) {System.out.println(xcp);}  
  }

/**
 * name is one of the constants below, and the "%1" in a message text is filled in by format.
 */
static MAppMsg get(String name)
  {return Db.get(name);}
  
/** Name of the parsing error message. */
static final String PARSING_ERROR = "parsing-error";

/** Name of the duplicate equation message. */
static final String DUPLICATE_EQUATION = "duplicate-equation";

/** Name of the dependency error message. */
static final String DEPENDENCY_ERROR = "dependency-error";

/** Name of the database not set message. */
static final String DB_NOT_SET = "db-not-set"; 

/** Name of the data not found message. */
static final String DATA_NOT_FOUND = "data-not-found"; 

/** Name of the unknown node message. */
static final String UNKNOWN_NODE = "unknown-node"; 

/** Name of the too few datapoints for function message. */
static final String TOO_FEW_DATAPOINTS = "too-few-datapoints";

/** Name of the not same size message. */
static final String NOT_SAME_SIZE = "not-same-size";

/** Name of the no equations to evaluate message. */
static final String NO_EQUATIONS = "no-equations";

/** Name of the no database specified message. */
static final String NO_DB = "no-db"; // msg name

/** Name of the math error message. */
static final String MATH_ERROR = "math-error";


/**
 * The class has only static members, so no instances are made.
 */
private ParserMsgs()
  {
  }

/**
 * Each name constant above has its message text added here, under the same name that get is called
 * with.
 */
static MAppMsg.Database create() throws Exception
  {
  MAppMsg.Database db = new MAppMsg.Database();

  db.add(new MAppMsg(PARSING_ERROR,"Parsing error: %1",true));
  db.add(new MAppMsg(DUPLICATE_EQUATION,"Duplicate equation: %1",true));
  db.add(new MAppMsg(DEPENDENCY_ERROR,"Equation used before defined: %1",true));
  db.add(new MAppMsg(DB_NOT_SET,"Database is not set",true));  
  db.add(new MAppMsg(DATA_NOT_FOUND,"Data not found: %1",true));
  db.add(new MAppMsg(UNKNOWN_NODE,"Unknown node: %1",true)); 
  db.add(new MAppMsg(TOO_FEW_DATAPOINTS,"Too few datapoints for function: %1",true));
  db.add(new MAppMsg(NOT_SAME_SIZE,"Arrays must be same size",true));
  db.add(new MAppMsg(NO_EQUATIONS,"No equations to evaluate",true));
  db.add(new MAppMsg(NO_DB,"No database specified",true));
  db.add(new MAppMsg(MATH_ERROR,"Math error: %1",true));  
  
  return db;
  }  
}
