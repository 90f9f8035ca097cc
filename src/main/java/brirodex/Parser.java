package brirodex;

import java.io.Serializable;
import java.util.Collection;
import java.util.TreeSet;

import mlib.MAppMsg;
import mlib.MCharColl;
import mlib.MLogger;
import mlib.MString;

/** Mathematical formula parser. Create an instance of this class to parse a formula.
A formula has the form LHS = expression. Function arguments follow the function name,
surrounded by parentheses. For example:

F(X) or F(X,Y)

where "F" is the function and "X" and "Y" are array or scalar variables, or numbers.
The variables format must conform to the following rules:

<ul>
  <li> letters, digits, _ or : </li>
  <li> no spaces </li>
</ul>

A function argument can itself be a function call.
*/
public class Parser {    
/** Node of the parse tree.*/
static class Node implements Serializable
{
/** Node type */
enum Type {
    /** No type is assigned to the node. */
    EMPTY, 
    /** The minus operator. */
    SUBTRACT, 
    /** The plus operator. */
    ADD, 
    /** The multiply operator. */
    MULTIPLY, 
    /** The divide operator. */
    DIVIDE, 
    /** Identifier. */
    IDENTIFIER, 
    /** Number. */
    NUMBER, 
    /** Function with one scalar argument. */
    ONE_SCALAR_ARG_FUNC, 
    /** Function with two scalar arguments. */
    TWO_SCALAR_ARGS_FUNC, 
    /** Function with one array argument. */
    ONE_ARRAY_ARG_FUNC, 
    /** Function with two array arguments. */
    TWO_ARRAY_ARGS_FUNC};
    
/** Text of identifier or number. */
private String iText = "";
/** Node type. */
private Type iType = Type.EMPTY;
/** Boolean set to true if unary minus. */
private boolean iIsUnary = true;
/** Node which is on left side of this node. Default is null. */
private Node iLeftChild = null;
/** Node which is on right side of this node. Default is null. */
private Node iRightChild = null;
/** Result of sub-tree. */
private double iValue = Double.NaN; 

/** 
* Create a Node with the specified type. 
* 
* @param type Node type.
*/
Node(Type type)
  {iType = type;}
  
/** 
* Get the type. 
* 
* @return The type of the node. 
*/
Type type()
  {return iType;}
  
/** 
* Set the text of the identifier or number. 
* 
* @param text Text of the identifier of number.
*/
void setText(String text)
  {iText = text;}
  
/** 
* Get the text of the identifier or number. 
*
* @return The text of the identifier or number. 
*/
String text()
  {return iText;}
  
/**
* Return true if the node is a unary minus.
* @return true if the node is a unary minus.
*/
boolean isUnary()
  {return iIsUnary;}
  
/** 
* Set the left child node. 
* 
* @param node The left child node.
*/
void setLeftChild(Node node)
  {iLeftChild = node;}
  
/** 
* Get the left child node. 
*
* @return The left child node. 
*/
Node leftChild()
  {return iLeftChild;}
  
/** 
* Set the right child node. 
* 
* @param node The right child node.
*/
void setRightChild(Node node)
  {iRightChild = node;}
  
/** 
* Get the right child node. 
*
* @return The right child node. 
*/
Node rightChild()
  {return iRightChild;}
  
/**
* Return the value of the node after the tree has been evaluated.
* @return the value of the node after the tree has been evaluated.
*/
double value()
  {return iValue;}  

/**
* Set the value of the node.
* @param value Node value.
*/
void setValue(double value)
{iValue = value;}
  
/**
* Return a collection of all identifiers the are used by this node.
* @return a collection of all identifiers the are used by this node.
*/
Collection<String> dependencies()
  {
  // A TreeSet keeps the names sorted and drops duplicates, so "X*X+Y" yields [X, Y]. Function
  // nodes add only their children, never the function name.
  TreeSet<String> identifiers = new TreeSet<String>();   
  if (iType == Type.IDENTIFIER)
    identifiers.add(iText);
  else 
    {
    if (iLeftChild != null)
      identifiers.addAll(iLeftChild.dependencies());
    if (iRightChild != null)
      identifiers.addAll(iRightChild.dependencies());
    }    
  return identifiers;
  } 
  
/** 
* Display the tree using a MLogger. 
* 
* @param logger MLogger.
*/
void showTree(MLogger logger)
  {
  logger.writeln("Node:");
  // The prefix is saved and restored after the children, so each level is indented three more
  // spaces and the logger is left as it was found.
  String prefix = logger.prefix();
  logger.setPrefix(prefix+"   ");
  logger.writeln(toString(),false);
  if (iLeftChild != null)
    iLeftChild.showTree(logger);
  if (iRightChild != null)
    iRightChild.showTree(logger);
  logger.setPrefix(prefix);
  }
  
/**
* Evaluate the tree from the specified identifiers.
* @return the evaluated tree.
* @param evaluator Evaluator of the tree.
* @throws brirodex.Parser.Xcp Node type is unkown or error in argument, or result is infinite or NaN.
* @throws Exception Error from the Evaluator.
*/
double evaluate(Evaluator evaluator) throws Parser.Xcp, Exception
  {
  if  (iType == Type.IDENTIFIER)
    iValue = evaluator.scalar(iText);
  else if (iType == Type.NUMBER)
    iValue = Double.parseDouble(iText);
  else if (iType == Type.ONE_SCALAR_ARG_FUNC)
    {
    // The cast relies on the node type having been taken from this same function's nodeType when
    // the tree was built.
    Equation.Function func = Functions.get(this.text());
    Equation.Function.OneScalarArg sFunc = (Equation.Function.OneScalarArg) func;
    // The argument is evaluated recursively, so it can be a number, a variable, a nested call or
    // an expression.
    double argument = iLeftChild.evaluate(evaluator);
    iValue = sFunc.eval(argument);
    }
  else if (iType == Type.ONE_ARRAY_ARG_FUNC)
    {
    Equation.Function func = Functions.get(this.text());
    Equation.Function.OneArrayArg aFunc = (Equation.Function.OneArrayArg) func;
    // Array arguments are looked up by the child's text and are not evaluated, so the child must
    // hold a plain variable name.
    double [] argument = evaluator.array(iLeftChild.text());
    iValue = aFunc.eval(argument);
    }
  else if (iType == Type.TWO_SCALAR_ARGS_FUNC)
    {
    Equation.Function func = Functions.get(this.text());
    Equation.Function.TwoScalarArgs sFunc = 
            (Equation.Function.TwoScalarArgs) func;
    // The left argument is evaluated before the right, so an error in the first argument is the
    // one reported.
    double arg1 = iLeftChild.evaluate(evaluator);
    double arg2 = iRightChild.evaluate(evaluator);
    iValue = sFunc.eval(arg1,arg2);
    }
   else if (iType == Type.TWO_ARRAY_ARGS_FUNC)
    {
    Equation.Function func = Functions.get(this.text());
    Equation.Function.TwoArrayArgs aFunc = 
            (Equation.Function.TwoArrayArgs) func;
    double [] arg1 = evaluator.array(iLeftChild.text());
    double [] arg2 = evaluator.array(iRightChild.text());
    iValue = aFunc.eval(arg1,arg2);
    }
  else
    {
    // A unary minus is a SUBTRACT node with no left child, so it evaluates as 0 minus the right
    // side. For example, "-X" with X = 3 gives 0 - 3 = -3.
    double leftValue = iLeftChild == null ? 0 : iLeftChild.evaluate(evaluator); // unary minus
    double rightValue = iRightChild.evaluate(evaluator);
    if (iType == Type.ADD) 
      iValue = leftValue + rightValue;
    else if (iType == Type.SUBTRACT) 
      iValue = leftValue - rightValue;
    else if (iType == Type.MULTIPLY) 
      iValue = leftValue * rightValue;
    else if (iType == Type.DIVIDE) 
      iValue = leftValue / rightValue;
    else
      {
      MAppMsg msg = ParserMsgs.get(ParserMsgs.UNKNOWN_NODE);
      Parser.throwError(msg.format(iText));
      }
    }
    
  // Every node is checked after it is computed, so a division by zero or an overflow is reported
  // at the node that produced it, with its type in the message. 1/0 gives infinity and 0/0 gives
  // NaN.
  if (Double.isInfinite(iValue))
    {
    MAppMsg msg = ParserMsgs.get(ParserMsgs.MATH_ERROR);
    msg.format("infinity: "+iType);
    Parser.throwError(msg.formatted());
    }
  else if (Double.isNaN(iValue))
    {
    MAppMsg msg = ParserMsgs.get(ParserMsgs.MATH_ERROR);
    msg.format("Nan: "+iType);
    Parser.throwError(msg.formatted());
    }
    
  return iValue;
  }
  
/** 
* Get a string representation of this Node. Returned string includes Node type, text and value.
*/
@Override
public String toString()
  {
  String str = iType.toString()+","+iText;
  // NaN means the node has not been evaluated yet, so the value is left out.
  if (!Double.isNaN(iValue))
    str += ","+iValue;
  return str;
  }
}; /* Node */

private String iFormula = null;
private String iEqLHS = null;
MCharColl.Queue iQueue = null;
private MString iPopped = new MString();

/**
 * Only these characters may appear in a formula, because peek and pop reject any other.
 */
private static boolean validChar(char chr)
  {
  boolean valid = Character.isLetterOrDigit(chr) || 
                  chr == '=' || chr == '(' || chr == ')' || chr == '+' 
                  || chr == '-' || chr == '/' || chr == '^' 
                  || chr == '.' || chr == '*' || chr == '_'
                  || chr == ',' || chr == ':';
  return valid;
  }

private static final boolean DEBUG = false;

/** Version of the code (date). */
public static final String VERSION = "www.eqtools.example brirodex package, version 2-Sep-2026";

/** 
* Prints version message. 
* 
* @param args Arguments not used.
*/
public static void main(String[] args)
  {System.out.println(Parser.VERSION);}
  
/**
* Exception class for brirodex package.
*/
public static class Xcp extends mlib.MAppMsg.Xcp
{
/**
* Create Brirodex exception with the specified message.
* @param msg Message text.
*/
protected Xcp(String msg)
  {super(msg);}  
};

/**
 * Throw exception with the specified error message. Ensures that error message starts
 * with "*** ".
 * @param msg Error message to be displayed.
 * @throws  brirodex.Parser.Xcp Always thrown.
 */
static void throwError(String msg) throws Parser.Xcp
  {
  MString work = new MString(msg);
  // The first character is capitalised and "*** " is prepended, so every error thrown through here
  // starts with "*** ".
  work.capFirstChar();
  throw new Xcp("*** "+work.toString());
  }  
  
/**
 * Parse an equation.
 * @param formula Equation formula.
 * @return a new Equation instance.
 */
public Equation parse(String formula) throws Xcp, Exception
  {
  iFormula = formula;
  iPopped.clear();
  // A fresh queue and a cleared iPopped keep each call independent of an earlier parse.
  iQueue = new MCharColl.Queue(formula,true);
  Node node = parseFormula();
  // Characters left over after a complete expression are an error, as in "Y=X)".
  if (more())
    throwParsingError();
  Equation eq = new Equation(iFormula,iEqLHS,node);
  return eq;
  }

/** 
<pre>
formula
  equation_LHS = expression
</pre>
*/
private Node parseFormula() throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  Node node = null;
  char next = peek();
  // The left-hand side must start with a letter.
  if (!Character.isAlphabetic(next))
    throwParsingError();
  iEqLHS = parseLHS();
  if (!more())
    throwParsingError();
  next = pop(); // should be "="
  if (next != '=')
    throwParsingError();
  node = parseExpression();
  return node;
  }

/** 
* Parse the left hand side of the equation. Stops at the first "=". 
*
* @return Text on the left hand side of the equation.
*/
private String parseLHS() throws Xcp, Exception
  {
  MString lhs = new MString();
  boolean done = false;
  while (!done && more())
    {
    char next = peek();
    // The '=' is left in the queue for parseFormula to check. Any invalid character also ends the
    // name.
    if (next != '=' && validChar(next))
      {
      next = pop();
      lhs.concat(next);
      }
    else
      done = true;
    }
  return lhs.toString();
  }

/** 
<pre>
expression
  expression + term
  expression - term
</pre>
*/
private Node parseExpression() throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  // Terms are parsed first, so * and / bind tighter than + and -.
  Node expNode = parseTerm();
  // The loop builds a left-leaning tree, so "A-B-C" is evaluated as (A-B)-C.
  while (more() && (peek() == '-' || peek() == '+')) 
    {
    char next = peek();
    if (next == '-')
      {
      pop();
      Node node = new Node(Node.Type.SUBTRACT);
      node.setLeftChild(expNode);
      node.setRightChild(parseTerm());
      expNode = node;
      }
    else if (next == '+')
      {
      pop();
      Node node = new Node(Node.Type.ADD);
      node.setLeftChild(expNode);
      node.setRightChild(parseTerm());
      expNode = node;
      }
    }    
  return expNode;
  }

/** 
<pre>
term
  term * factor
  term / factor
</pre>
*/
private Node parseTerm() throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  Node termNode = parseFactor();  
  while (more() && (peek() == '*' || peek() == '/')) 
    {
    char next = peek();
    if (next == '*')
      {
      pop();
      Node node = new Node(Node.Type.MULTIPLY);
      node.setLeftChild(termNode);
      node.setRightChild(parseFactor());
      termNode = node;
      }
    else if (next == '/')
      {
      pop();
      Node node = new Node(Node.Type.DIVIDE);
      node.setLeftChild(termNode);
      node.setRightChild(parseFactor());
      termNode = node;
      }
    }
  return termNode;
  }

/** 
<pre>
factor
  + number
  - number
  ( expression )
  identifier
  function
</pre>
*/
private Node parseFactor() throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  Node factorNode = null;
  char next = peek();
  if (next == '+' || Character.isDigit(next))
    factorNode = parseNumber();
  else if (next == '-')
    {
    pop();
    Node node = new Node(Node.Type.SUBTRACT);
    // factorNode is still null here, and evaluate treats that missing left child as a unary minus.
    node.setLeftChild(factorNode);
    node.setRightChild(parseFactor());
    factorNode = node;
    }
  else if (next == '(')
    {
    pop();
    factorNode = parseExpression();
    // pop throws when the input is exhausted, so a missing ')' at the end is also a parsing error.
    if (pop() != ')')
      throwParsingError();
    }
  else 
    {
    // A name that Functions does not know is treated as a variable. A known function name must be
    // followed by its argument list.
    String nextId = nextIdentifier();
    Equation.Function func = Functions.get(nextId);
    if (func == null)
      {
      factorNode = new Node(Node.Type.IDENTIFIER);
      factorNode.setText(nextId);
      }
    else
      {
      Node funcNode = new Node(func.nodeType());
      funcNode.setText(func.name());
      parseFunc(funcNode);
      factorNode = funcNode;
      }
    }  
  return factorNode;
  }

/** 
<pre>
func
  f(args)
</pre>
*/
private void parseFunc(Node funcNode) throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  // A function name must be followed directly by '('.
  char next = pop(); // should be "("
  if (next != '(')
    throwParsingError();
  
  next = peek();
  // Arguments that start with a sign or a digit are read as plain numbers, and only a comma or ')'
  // may follow them.
  if (next == '+' || next == '-' || Character.isDigit(next))
    addNumberArgs(funcNode);
  else
    {
    // Look ahead for a nested function; restore the queue if the name is not one.
    MCharColl.Queue save = (MCharColl.Queue) iQueue.clone();
    // The consumed text is restored along with the queue, so later error messages do not show the
    // look-ahead characters.
    MString savePopped = (MString) iPopped.clone();
    String nextId = nextIdentifier();
    Equation.Function func = Functions.get(nextId);  
    if (func == null)
      {
      // The name is not a function, so the queue is rewound and addArgs reads the same characters
      // again as plain arguments.
      iQueue = save;     
      iPopped = savePopped;
      addArgs(funcNode);    
      }
    else
      {
      Node nestedNode = new Node(func.nodeType());
      nestedNode.setText(func.name());
      parseFunc(nestedNode);
      funcNode.setLeftChild(nestedNode);      
      Node.Type type = funcNode.type();
      // Only two-argument functions take a second argument after a nested call. It is parsed as a
      // factor, so it may be a number, a variable, a call or a parenthesised expression.
      if (type == Node.Type.TWO_SCALAR_ARGS_FUNC || type == Node.Type.TWO_ARRAY_ARGS_FUNC)
        {
        if (pop() != ',')
          throwParsingError();
        funcNode.setRightChild(parseFactor());
        }
      }    
    }   
    
  if (pop() != ')')
    throwParsingError();
  }  

/** 
<pre>
number
  nnnn.nnnn
  - nnnn.nnnn
  + nnnn.nnnn
</pre>
*/
private Node parseNumber() throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  // '\0' marks that no sign was read.
  char sign = '\0'; // no sign yet
  char next = peek();
  if (next == '+') {sign = next; pop();}
  else if (next == '-') {sign = next; pop();}
  MString number = new MString();
  boolean done = false;
  while (!done && more())
    {
    next = peek();
    if (Character.isDigit(next))
      {number.concat(next); pop();}
    else if (next == '.')
      {
      // A second decimal point, as in "1.2.3", is a parsing error.
      if (number.indexOf('.') < 0)
        {number.concat(next); pop();}
      else
        throwParsingError();
      }
    else
      done = true;
    }
  Node numberNode = null;
  if (sign == '\0' || sign == '+')
    {
    numberNode = new Node(Node.Type.NUMBER);
    numberNode.setText(number.toString());
    }
  else
    {
    // A negative number becomes its magnitude times -1.0, so "-2.5" gives 2.5 * -1.0 = -2.5. In a
    // factor, parseFactor takes a leading '-' first, so this branch is reached from function
    // arguments such as F(-2).
    numberNode = new Node(Node.Type.MULTIPLY);
    Node leftNode = new Node(Node.Type.NUMBER);
    leftNode.setText(number.toString());
    numberNode.setLeftChild(leftNode);
    Node rightNode = new Node(Node.Type.NUMBER);
    rightNode.setText("-1.0");
    numberNode.setRightChild(rightNode);    
    }  
  
 return numberNode;
  }
  
/**
 * Add arguments to the function. 
 * Handles both scalar and array functions
 * that have one or two arguments.
 * 
 * @param factorNode Node to add arguments to.
 */
private void addArgs(Node factorNode) throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  // Two-array functions always need two identifiers, whatever the first character is.
  if (factorNode.type() == Node.Type.TWO_ARRAY_ARGS_FUNC)
    addTwoIdArgs(factorNode);
  else
    {
    char next = peek();
    if (Character.isLetter(next))
      addIdArgs(factorNode);
    else
      addNumberArgs(factorNode);
    }
  return;
  }
  
/**
 * Expect two id arguments, separated by a comma. Error if not the case.
 * @param factorNode Node to add arguments to.
 */
private void addTwoIdArgs(Node factorNode) throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  MString arg1 = new MString();
  MString arg2 = new MString();
  arg1.concat(nextIdentifier());
  // pop, not peek, is used here, so the comma is consumed; a missing comma is an error.
  char next = pop();  
  if (next != ',') 
    throwParsingError();
  else
    {
    arg2.concat(nextIdentifier());
    Node node1 = new Node(Node.Type.IDENTIFIER);
    node1.setText(arg1.toString());
    Node node2 = new Node(Node.Type.IDENTIFIER);
    node2.setText(arg2.toString());
    factorNode.setLeftChild(node1);
    factorNode.setRightChild(node2);
    }  
  }

/** 
 * Accept one or two identifier arguments for a function. 
 * For single-argument functions, the right child of the node stays null.
 * 
 * @param factorNode Node to add arguments to.
 */
private void addIdArgs(Node factorNode) throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  int numArgs = 0;
  MString arg1 = new MString();
  MString arg2 = new MString();
  arg1.concat(nextIdentifier());
  ++numArgs;
  char next = peek();
  if (next == ',')
    {
    pop();
    arg2.concat(nextIdentifier());
    ++numArgs;
    }
    
  Node.Type type = factorNode.type();
  // The argument count must match the function: exactly one for the one-argument types and two
  // otherwise.
  if (type == Node.Type.ONE_SCALAR_ARG_FUNC || type == Node.Type.ONE_ARRAY_ARG_FUNC)
    {if (numArgs != 1) throwParsingError();}
  else
    {if (numArgs == 1) throwParsingError();}
    
  Node node1 = new Node(Node.Type.IDENTIFIER);
  node1.setText(arg1.toString());
  factorNode.setLeftChild(node1);
  
  if (numArgs == 2)
    {
    Node node2 = new Node(Node.Type.IDENTIFIER);
    node2.setText(arg2.toString());
    factorNode.setRightChild(node2);
    }    
  return;
  }
  
/**
 * Get one or two number arguments for a function. No calculations is done.
 * 
 * @param factorNode Node of the function.
 * @throws brirodex.Parser.Xcp Parsing error.
 */
private void addNumberArgs(Node factorNode) throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  int numArgs = 0;  
  Node node1 = parseNumber();
  Node node2 = null;
  ++numArgs;
  char next = peek();
  if (next == ',')
    {
    pop();
    node2 = parseNumber();
    ++numArgs;
    }
  
  Node.Type type = factorNode.type();
  // The same count rule as in addIdArgs applies to number arguments.
  if (type == Node.Type.ONE_SCALAR_ARG_FUNC || type == Node.Type.ONE_ARRAY_ARG_FUNC)
    {if (numArgs != 1) throwParsingError();}
  else
    {if (numArgs == 1) throwParsingError();}
    
  factorNode.setLeftChild(node1);  
  if (numArgs == 2)
      factorNode.setRightChild(node2);
  return; 
  } 

private String nextIdentifier() throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  MString name = new MString();
  boolean more = true;
  while (more && more())
    {
    char next = peek(); 
    // A ')' ends the name and stays in the queue for the caller.
    if (next == ')')
      more = false;     
    else
      {
      more = Character.isLetterOrDigit(next)||
              next == '_' || next == ':';
      if (more)
        {
        next = pop();
        name.concat(next);
        }      
      }
    }
  // An empty name means the next character cannot start an identifier, as in "Y=*X".
  if (name.length() == 0)
    throwParsingError();    
  return name.toString();
  }

/**
 * Pop the next character. Throw error if it is not valid.
 * @return The next character popped from the queue.
 * @throws brirodex.Parser.Xcp Equation error.
 * @throws Exception* MCharColl.Xcp*.
 */
private char pop() throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  char chr = iQueue.pop();
  // Every consumed character is recorded, including an invalid one, so error messages show the
  // input up to the point of failure.
  iPopped.concat(chr);
  if (!validChar(chr))
    {
    MAppMsg msg = ParserMsgs.get(ParserMsgs.PARSING_ERROR);
    throwError(msg.format(errMsg()));
    }
  return chr;
  }

/**
 * Return the next character. Throw error if not valid.
 * @return The next character
 * @throws brirodex.Parser.Xcp Equation error.
 * @throws Exception* MCharColl.Xcp*.
 */
private char peek() throws Xcp, Exception
  {
  if (!more())
    throwParsingError();
  // peek does not record the character, so an invalid character found here is not part of the
  // message text.
  char chr = iQueue.peek();
  if (!validChar(chr))
    {
    MAppMsg msg = ParserMsgs.get(ParserMsgs.PARSING_ERROR);
    throwError(msg.format(errMsg()));
    }
  return chr;
  }  
  
  
/**
 * Are there more characters left to be parsed?
 * 
 * @return true if the are more characters.
 */
private boolean more()
  {return iQueue.hasMore();}

private void throwParsingError() throws Xcp
  {
  MAppMsg msg = ParserMsgs.get(ParserMsgs.PARSING_ERROR);
  throwError(msg.format(errMsg()));
  }

private String errMsg()
  {
  MString temp = new MString(iFormula);
  temp.removeWhitespace();
  // For example, after "Y=X+" has been consumed the text is "Y=X+? for " followed by the formula
  // with its whitespace removed.
  String str = iPopped.toString()+"? for "+temp.toString();
  return str;
  }
  
}
