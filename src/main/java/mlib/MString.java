/*
 * A growable, editable character buffer that also serves as a CharSequence and a Comparable key,
 * with in-place editing, searching and text-cleanup operations. The text lives in the prefix of
 * iChars up to iCurLen, and the array's length is the capacity. Growth goes through allocate,
 * which adds MINSIZEINCREMENT spare slots, while filter-style methods build a fresh array of the
 * same capacity and swap it in. toString caches its String in iString, and each mutating method
 * clears that cache first, so ordering, equality and hashing, which all go through toString, see
 * the current text. Several searches skip regions bounded by quotes or by a pair of characters the
 * caller gives.
 */
package mlib;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Default serialization writes iChars whole, spare capacity included, along with iCurLen; iString
 * is transient and is rebuilt by the first toString after reading.
 */
public class MString implements Serializable, Cloneable,
Comparable<MString>,CharSequence {
/**
 * Backing buffer: its length is the capacity, and only indexes below iCurLen hold live text.
 */
private char [] iChars = null;
/**
 * Logical length; slots from here to the end of iChars may still hold characters left by earlier
 * edits.
 */
private int iCurLen = 0;
/**
 * Cached result of toString; null means the text may have changed since it was built.
 */
private transient String iString = null;

/**
 * Spare slots added on each reallocation in allocate and insert, so a run of single-character
 * appends reallocates only once the spare slots run out.
 */
private static final int MINSIZEINCREMENT = 32;
private static final int DEFAULTSIZE = 32;
private static final int NOTFOUND = -1;
private static final char TAB = '\t'; 
static final long serialVersionUID = -3977318587652447614L;


/**
 * Demonstration driver that runs a sample of the operations and prints a few results; any
 * exception is printed rather than propagated.
 */
static public void main(String args[])
{
try
  {
  MString s1 = new MString("123   || 456 |");
  s1 = s1.reverse();
  s1 = s1.reverse();
  s1.concat("abc");
  s1.removeWhitespaceBefore('|');
  s1 = new MString("||    123  |   a  |");
  s1.removeWhitespaceAfter('|');
  s1 = new MString("<html><div style='background-color:'><DIV class=RTE>  1 -  4=  c </DIV></div><br clear=all><hr> <a href=\"http://g.msn.com/8HMAENUS/2752??PS=47575\" target=\"_top\">All-in-one security and maintenance for your PC.\u00ef\u00bf\u00bd Get a free 90-day trial! </a> </html>");
  s1.removeHtml(); 
  s1 =  new MString('\n');
  s1.concat('\n');
  s1.concat("abc");
  s1.concat('\t');
  s1.removeControlChars();
  s1 = new MString("abc");
  MString s2 = new MString("");
  int i = s1.compareTo(s2);
  System.out.println(i);
  i = s2.compareTo(s1);
  i = s1.compareTo(s1);
  // The three equal texts compare as 0, so the set keeps one element and the loop prints a single
  // line.
  TreeSet<MString> coll = new TreeSet<MString>();
  coll.add(new MString("123"));
  coll.add(new MString("123"));
  coll.add(new MString("123"));
  for (MString obj : coll)
    System.out.println("  " + obj);
  int minLen = 4;
  s1 = new MString("abcdef");
  s2 = new MString("abcedf");
  // Case-insensitive with minimum length 4: the adjacent pair d/e is swapped, so this prints true.
  System.out.println(s1.approxMatches(s2,minLen,false) + " " + s1  +  " " + s2);
  s1 = new MString("abcdef");
  s2 = new MString("abcfed");
  // d and f sit two apart, which is neither one adjacent swap nor one missing character, so this
  // prints false.
  System.out.println(s1.approxMatches(s2,minLen,false) + " " + s1  +  " " + s2);
  s1 = new MString("abcdef");
  s2 = new MString("abcef");
  System.out.println(s1.approxMatches(s2,minLen,false) + " " + s1  +  " " + s2);
  s1 = new MString("c://java//lecturequiz.bat");
  s2 = new MString("c://Java//lecutrequiz.bat");
  // After lowercasing only the adjacent pair t/u differs, so true.
  System.out.println(s1.approxMatches(s2,minLen,false) + " " + s1  +  " " + s2);
  s1 = new MString("abcdefgh");
  s2 = new MString("abcfgh");
  System.out.println(s1.approxMatches(s2,minLen,false) + " " + s1  +  " " + s2);
  s1 = new MString("1000");
  s2 = new MString("4000");
  // Text containing digits fails isLettersOnly, so false without further checks.
  System.out.println(s1.approxMatches(s2,minLen,false) + " " + s1  +  " " + s2);
  s1 = new MString("123456789");
  // The block from '1' through '9' covers everything, so s2 is empty; removeBlock edits s1 and
  // returns it.
  s2 = s1.removeBlock('1', '9');
  s1 = new MString("\t12345\t6789");
  // With stops every 3 columns the leading tab becomes three spaces and the tab at column 8
  // becomes one.
  s2 = s1.expandTabs(3);
  s1 = new MString("abc[?def [?[?gggggg");
  i = s1.countOf("[?");
  System.out.println(i);

  }
catch (Exception xcp)
  {
  System.out.println(xcp);
  }
}




/**
 * Formats value with exactly rightDigits decimals, rounding half away from zero by adding half a
 * unit of the last kept place and then cutting the text. Example: 3.14159 with 2 digits becomes
 * about 3.14659 and is cut to 3.14; 7.0 with 3 digits is cut to 7.000.
 */
public static MString valueOf(double value, int rightDigits)
{
double round = 0.5;
for (int i = 0; i < rightDigits; i++)
  round = round * 0.1;
String orig = String.valueOf(value + (value < 0 ? -round : round));
if (orig.indexOf('E') >= 0) // exponent notation: written out, one digit more than is kept
  orig = new java.math.BigDecimal(orig).setScale(rightDigits + 1, java.math.RoundingMode.DOWN).toPlainString();
int decimalPos = orig.indexOf('.');
// Negative when the text has more decimals than wanted; then the loop adds nothing and the
// substring does the cutting.
int zerosToAdd = rightDigits - (orig.length() - decimalPos - 1);
for (int i = 0; i < zerosToAdd; i++)
  orig = orig+ "0";
// Keeps the integer part, the point and rightDigits decimals; with rightDigits 0 the point stays,
// so 1.5 becomes 2.0 and then "2.".
orig = orig.substring(0, decimalPos + rightDigits + 1);
MString mstr = new MString(orig);
return mstr;
}




public MString()
{
iChars = new char[DEFAULTSIZE];
iCurLen = 0;
}




public MString(char aChar)
{
this();
char chr[] = new char[1];
chr[0] = aChar;
assign(chr);
}




/**
 * Empty text whose buffer holds exactly size slots; the first append beyond that reallocates.
 */
public MString(int size)
{
iChars = new char[size];
iCurLen = 0;
}




public MString(String obj)
{
this();
assign(obj);
}




public MString(char obj[])
{
this();
assign(obj);
}




/**
 * A numChars larger than obj.length throws ArrayIndexOutOfBoundsException from the copy loop.
 */
public MString(char obj[], int numChars)
{
this();
allocate(numChars);
for (int i = 0; i < numChars; i++)
  iChars[i] = obj[i];
iCurLen = numChars;
}




/**
 * Left-pads with obj until the text is length characters long, in a new buffer of at least the old
 * capacity; a length not above the current one changes nothing. Example: "42" with '0' and 5 gives
 * "00042".
 */
public MString addHead(char obj, int length)
{
iString = null;
if (length > iCurLen)
  {
  int newLen = (length > iChars.length) ? length : iChars.length;
  char newChars[] = new char[newLen];
  int addLen = length - iCurLen;
  int i = 0;
  for(i = 0; i < addLen; i++)
    newChars[i] = obj;
  for(int j = 0; j < iCurLen; j++)
    {
    newChars[i] = iChars[j];
    i++;
    }
  iChars = null;
  iChars = newChars;
  iCurLen = length;
  }
return this;
}




/**
 * Right-pads with obj up to length characters; a length at or below the current one leaves the
 * text as is. allocate reserves length further slots, more than the padding needs. Example: "ab"
 * with '.' and 4 gives "ab..".
 */
public MString addTail(char obj, int length)
{
iString = null;
allocate(length);
int addLen = length - iCurLen;
for (int i = 0; i < addLen; i++)
  {
  iChars[iCurLen] = obj;
  ++iCurLen;
  }
return this;
}




/**
 * allocate asks for objLen beyond the current length, so assignment can grow the buffer but never
 * shrinks it.
 */
public MString assign(String obj)
{
iString = null;
int objLen = obj.length();
allocate(objLen);
for (int i = 0; i < objLen; i++)
  iChars[i] = obj.charAt(i);
iCurLen = objLen;
return this;
}




public MString assign(MString obj)
{
iString = null;
allocate(obj.iCurLen);
for (int i = 0; i < obj.iCurLen; i++)
  iChars[i] = obj.iChars[i];
iCurLen = obj.iCurLen;
return this;
}




/**
 * Each byte is widened to a char one for one with no decoding; negative bytes become chars from
 * 0xFF80 up.
 */
public MString assign(byte [] obj)
{
iString = null;
allocate(obj.length);
for (int i = 0; i < obj.length; i++)
  iChars[i] = (char)obj[i];
iCurLen = obj.length;
return this;
}




public MString assign(char obj[])
{
iString = null;
allocate(obj.length);
for (int i = 0; i < obj.length; i++)
  iChars[i] = obj[i];
iCurLen = obj.length;
return this;
}




/**
 * Pads both sides with obj to reach length: the left gets (length - current) / 2 and the right the
 * rest, so an odd surplus goes right. Example: "ab" centred to 7 with '*' gives "**ab***".
 */
public MString center(int length, char obj)
{
iString = null;
if (length > iCurLen)
  {
  int newLen = (length > iChars.length) ? length : iChars.length;
  char newChars[] = new char[newLen];
  int padLen = (length - iCurLen) / 2;
  int i = 0;
  for(i = 0; i < padLen; i++)
    newChars[i] = obj;
  for(int j = 0; j < iCurLen; j++)
    {
    newChars[i] = iChars[j];
    i++;
    }
  for( ; i < length; i++)
    newChars[i] = obj;
  iChars = null;
  iChars = newChars;
  iCurLen = i;
  }
return this;
}




/**
 * Right-pads to length and leaves a buffer of exactly length slots: the first compress drops spare
 * capacity, allocate grows it, and the last compress trims it back, so isCompressed is true
 * afterwards.
 */
public MString pad(int length, char obj)
{
iString = null;
if (length > iCurLen)
  {
  compress(iCurLen);
  allocate(length);
  for ( ; iCurLen < length; ++iCurLen)
    iChars[iCurLen] = obj;
  compress(iCurLen);
  }
return this;
}




/**
 * Only the length changes; length must lie in 0 to length()-1, so asking for the current length
 * throws IndexOutOfBoundsException just as a larger one does.
 */
public MString truncate(int length)
{
iString = null;
if (length < 0 || length >= iCurLen)
  throw new IndexOutOfBoundsException();
iCurLen = length;
return this;
}




public MString concat(char obj)
{
iString = null;
allocate(1);
iChars[iCurLen++] = obj;
return this;
}




public MString concat(String obj)
{
iString = null;
int objLen = obj.length();
allocate(objLen);
for (int i = 0; i < objLen; i++)
  iChars[iCurLen + i] = obj.charAt(i);
iCurLen += objLen;
return this;
}




public MString concat(MString obj)
{
iString = null;
allocate(obj.iCurLen);
for (int i = 0; i < obj.iCurLen; i++)
  iChars[iCurLen + i] = obj.iChars[i];
iCurLen += obj.iCurLen;
return this;
}




public MString concat(char obj[])
{
iString = null;
allocate(obj.length);
for (int i = 0; i < obj.length; i++)
  iChars[iCurLen + i] = obj[i];
iCurLen += obj.length;
return this;
}




/**
 * Appends objs joined by delim, with no delimiter after the last item. Room for each item plus one
 * delimiter is reserved first, so the concat calls below do not reallocate. Example: {"a","bc"}
 * with ',' appends "a,bc"; an empty array appends nothing.
 */
public MString concat(String [] objs, char delim)
{
iString = null;
int length = 0;
for (String obj : objs)
  length += (obj.length() + 1);
allocate(length);
int num = 0;
for (String obj : objs)
  {
  if (num++ > 0)
    this.concat(delim);
  concat(obj);
  }
return this;
}




public MString toLowerCase()
{
iString = null;
for (int i = 0; i < iCurLen; i++)
  iChars[i] = Character.toLowerCase(iChars[i]);
return this;
}




public MString toUpperCase()
{
iString = null;
for (int i = 0; i < iCurLen; i++)
  iChars[i] = Character.toUpperCase(iChars[i]);
return this;
}




/**
 * index may run from 0 through length(); any other index throws StringIndexOutOfBoundsException
 * from the private insert.
 */
public MString insert(char c, int index) throws Exception
{
iString = null;
char obj[] = new char [1];
obj[0] = c;
this.insert(obj, index);
return this;
}




public MString insert(String obj, int startIndex) throws Exception
{
iString = null;
this.insert(obj.toCharArray(), startIndex);
return this;
}




public MString insert(MString obj, int startIndex) throws Exception
{
iString = null;
this.insert(obj.toCharArray(), startIndex);
return this;
}




/**
 * Returns how many occurrences were removed, at most maxnum, searching at or after startPos as the
 * private remove does.
 */
public int remove(String obj, int maxnum, int startPos)
{
iString = null;
int num = 0;
char chars[] = obj.toCharArray();
num = this.remove(chars, maxnum, startPos);
return num;
}




public int remove(MString obj, int maxnum, int startPos)
{
iString = null;
int num = 0;
char chars[] = obj.toCharArray();
num = this.remove(chars, maxnum, startPos);
return num;
}




public int remove(char aChar, int maxnum, int startPos)
{
iString = null;
int num = 0;
char chars[] = new char[1];
chars[0] = aChar;
num = this.remove(chars, maxnum, startPos);
return num;
}




/**
 * Shifts the tail left over the deleted range; a range that does not fit inside the text is
 * ignored without error.
 */
public void remove(int pos, int numChars)
{
iString = null;
if (pos >= 0 && pos + numChars <= iCurLen)
  {
  for(int i = pos+numChars; i < iCurLen; i++)
    iChars[i-numChars] = iChars[i];
  iCurLen -= numChars;
  }
}




/**
 * Cuts at the first "//" outside single or double quotes, so a slash pair inside a quoted literal
 * survives.
 */
public void removeEndComment()
{
iString = null;
int index = this.indexOfOutsideQuotes(0,"//");
if (index >= 0)
  iCurLen = index;
}




/**
 * Keeps only digit characters, in order, in a fresh buffer of the same capacity. Example: "a1-b2"
 * becomes "12".
 */
public void removeAlphabetic()
{
iString = null;
if (iCurLen > 0)
  {
  char [] newChars = new char[iChars.length];
  int len = 0;
  for (int j = 0; j < iCurLen; j++)
    {
    if (Character.isDigit(iChars[j]))
      newChars[len++] = iChars[j];
    }
  iChars = newChars;
  iCurLen = len;
  }
}




/**
 * Drops whitespace directly before aChar, leaving whitespace inside double quotes; text shorter
 * than two characters is untouched.
 */
public MString removeWhitespaceBefore(char aChar)
{
iString = null;
if (iCurLen > 1)
  {
  char [] newChars = new char[iChars.length];
  int j = 0;
  int i = 0;
  // Output index where the current unquoted whitespace run began, or NOTFOUND when the previous
  // character was not such whitespace.
  int startWs = NOTFOUND;
  for (i = 0; i < iCurLen; i++)
    {
    newChars[j] = iChars[i];
    if (Character.isWhitespace(iChars[i]) && !charIsWithinQuotes(i))
      {
      if (startWs == NOTFOUND)
        startWs = j;
      }
    else if (iChars[i] == aChar)
      {
      if (startWs != NOTFOUND)
        {
        // Rewinds over the run so aChar overwrites its first slot. Example: "a  |b" gives "a|b".
        j = startWs;
        newChars[j] = aChar;
        startWs = NOTFOUND;
        }
      }
    else
      startWs = NOTFOUND;
    j++;
    }
  iChars = null;
  iChars = newChars;
  iCurLen = j;
  }
return this;
}




/**
 * Drops unquoted whitespace after aChar; haveChar stays set across further aChar and whitespace
 * until some other character appears. Example: "|  a |  b" gives "|a |b", keeping the space after
 * 'a'.
 */
public MString removeWhitespaceAfter(char aChar)
{
iString = null;
if (iCurLen > 1)
  {
  char [] newChars = new char[iChars.length];
  int j = 0;
  int i = 0;
  boolean haveChar = false;
  for (i = 0; i < iCurLen; i++)
    {
    if (iChars[i] == aChar)
      {
      newChars[j] = iChars[i];
      j++;
      haveChar = true;
      }
    else if (Character.isWhitespace(iChars[i]) && !charIsWithinQuotes(i))
      {
      if (!haveChar)
        {
        newChars[j] = iChars[i];
        j++;
        }
      }
    else
      {
      newChars[j] = iChars[i];
      j++;
      haveChar = false;
      }
    }
  iChars = null;
  iChars = newChars;
  iCurLen = j;
  }
return this;
}




public MString removeWhitespace()
{
iString = null;
char [] newChars = new char[iChars.length];
int j = 0;
int i = 0;
for (i = 0; i < iCurLen; i++)
  {
  if (!Character.isWhitespace(iChars[i]))
    {
    newChars[j] = iChars[i];
    j++;
    }
  }
iChars = null;
iChars = newChars;
iCurLen = j;
return this;
}




/**
 * Control characters are replaced by spaces, not removed, so the length never changes.
 */
public MString removeControlChars()
{
iString = null;
char [] chars = new char[iChars.length];
int j = 0;
for (int i = 0; i < iCurLen; i++)
  {
  if (!Character.isISOControl(iChars[i]))
    chars[j++] = iChars[i];
  else
    chars[j++] = ' ';
  }
iChars = chars;
iCurLen = j;
return this;
}




/**
 * The compound assignment narrows back to char, so codes wrap modulo 65536 and decode with the
 * same value restores the text.
 */
public MString encode(int value)
{
iString = null;
for (int i = 0; i < iCurLen; i++)
  {
  iChars[i] += value;
  }
return this;
}




public MString decode(int value)
{
iString = null;
for (int i = 0; i < iCurLen; i++)
  {
  iChars[i] -= value;
  }
return this;
}




/**
 * Removes each block from a start character through the next end character, both included. The
 * scan runs only when some end follows the first start, so text without such a pair, or with start
 * equal to end, is untouched. A start inside a block changes nothing, an end outside one is kept,
 * and an unclosed trailing block is dropped: "a<b>c<d" gives "ac".
 */
public MString removeBlock(char start, char end)
{
iString = null;
int left = this.indexOf(start);
if (left >= 0 && this.indexOf(left, end) > left)
  {
  char chars[] = new char[iChars.length];
  int j = 0;
  boolean inBlock = false;
  for (int i = 0; i < iCurLen; i++)
    {
    if (iChars[i] == start)
      inBlock = true;
    else if (inBlock && iChars[i] == end)
      inBlock = false;
    else if (!inBlock)
      chars[j++] = iChars[i];
    }
  iChars = chars;
  iCurLen = j;
  }
return this;
}




public MString removeHtml()
{
iString = null;
this.removeBlock('<','>');
this.removeBlock('{','}');
return this;
}




/**
 * Collapses each run of aChar to one copy. Example: "a--b---c" gives "a-b-c".
 */
public MString replaceRepetition(char aChar)
{
iString = null;
char[] chars = new char[iChars.length];
boolean add = false;
int j = 0;
for (int i = 0; i < iCurLen; i++)
  {
  add = (j == 0);
  if (!add)
    add = iChars[i] != aChar;
  if (!add)
    add = iChars[i] == aChar && chars[j-1] != aChar;
  if (add)
    {
    chars[j] = iChars[i];
    ++j;
    }
  }
iChars = null;
iChars = chars;
iCurLen = j;
return this;
}




public MString replace(char fromChar, char toChar)
{
iString = null;
for (int i = 0; i < iCurLen; i++)
  {
  if (iChars[i] == fromChar)
    iChars[i] = toChar;
  }
return this;
}




public boolean replace(String from, String to)
{
iString = null;
char chars[] = from.toCharArray();
char obj[] = to.toCharArray();
boolean result = this.replace(chars, obj);
return result;
}




/**
 * Repeats replacement passes until one finds nothing, so text a pass creates can match in the
 * next. When to contains from, it stops after one pass, since later passes would always match.
 * Example: "a    b", two spaces to one, needs three passes to reach "a b".
 */
public boolean replaceAll(String from, String to)
{
iString = null;
boolean more = true;
boolean replaced = false;
while (more)
  {
  more = this.replace(from, to);
  replaced |= more;
  more &= to.indexOf(from) < 0; // each pass would match again inside the replacement
  }
return replaced;
}




public boolean replace(MString from, MString to)
{
iString = null;
return this.replace(from.toCharArray(), to.toCharArray());
}




public MString trimWhitespace()
{
iString = null;
this.trimWhitespaceHead();
this.trimWhitespaceTail();
return this;
}




public MString trimWhitespaceTail()
{
iString = null;
while (iCurLen > 0 && Character.isWhitespace(iChars[iCurLen-1]))
  iCurLen--;
return this;
}




/**
 * Counts the leading whitespace, then shifts the rest left over it; capacity is unchanged.
 */
public MString trimWhitespaceHead()
{
iString = null;
int i = 0;
for (i = 0; i < iCurLen && Character.isWhitespace(iChars[i]); i++);
for (int j = i; j < iCurLen; j++)
  iChars[j - i] = iChars[j];
iCurLen -= i;
return this;
}




public MString trim(char obj)
{
iString = null;
this.trimHead(obj);
this.trimTail(obj);
return this;
}




public MString trimHead(char obj)
{
iString = null;
int i = 0;
for (i = 0; i < iCurLen && iChars[i]==obj; i++);
for (int j = i; j < iCurLen; j++)
  iChars[j - i] = iChars[j];
iCurLen -= i;
return this;
}




public MString trimTail(char obj)
{
iString = null;
while (iCurLen > 0 && iChars[iCurLen-1]==obj)
  iCurLen--;
return this;
}




public MString putFirstChar(char obj)
{
iString = null;
if (iCurLen > 0)
  iChars[0] = obj;
return this;
}




public MString capFirstChar()
{
iString = null;
if (iCurLen > 0)
  iChars[0] = Character.toUpperCase(iChars[0]);
return this;
}




/**
 * Passes the low byte of each character through key.xor one at a time and writes the returned byte
 * back, keeping the high byte.
 */
public MString cipher(MEncrypter key)
{
iString = null;
for (int i = 0; i < iCurLen; i++)
  {
  byte in [] = new byte [1];
  in[0] = (byte) iChars[i];
  byte out [] = key.xor(in);
  iChars[i] = (char) ((iChars[i] & 0xFF00) | (out[0] & 0xFF));
  }
return this;
}




/**
 * The new array is exactly length() slots, so spare capacity is dropped and the next append
 * reallocates.
 */
public MString reverse()
{
iString = null;
char [] chars = new char [iCurLen];
for (int i = 0; i < iCurLen; i++)
  {
  int end = iCurLen - i - 1;
  chars[i] = iChars[end];
  }
iChars = chars;
return this;
}




/**
 * Turns every character other than a letter, digit or '.' into '-', then collapses runs of '-'.
 * Example: "a b,,c.d" becomes "a-b-c.d".
 */
public MString clean()
{
iString = null;
char replace = '-';
for (int i = 0; i < iCurLen; i++)
  {
  if (iChars[i]== '.')
    continue;
  else if (iChars[i] == ' ')
    iChars[i] = replace;
  else if (!Character.isLetterOrDigit(iChars[i]))
    iChars[i] = replace;
  }
this.replaceRepetition(replace);
return this;
}




/**
 * Zeroing the length first makes allocate measure free space from the start of the buffer.
 */
public MString fill(char c, int count)
{
iString = null;
iCurLen = 0;
this.allocate(count);
for (int i = 0; i < count; i++)
  iChars[iCurLen++] = c;
return this;
}




/**
 * Keeps the buffer and its capacity for reuse.
 */
public MString clear()
{
iString = null;
iCurLen = 0;
return this;
}




public int count(char obj)
{
int count = 0;
for (int i = 0; i < iCurLen; i++)
  if (iChars[i]==obj)
    count++;
return count;
}




/**
 * Lowercases characters outside double quotes, then turns each double quote into a newline, which
 * removeControlChars turns into a space like any other control character. Example: A"B"C becomes
 * "a B c".
 */
public void toLowerCaseNotQuoted()
{
iString = null;
for (int i = 0; i < iCurLen; i++)
  {
  if (!charIsWithinQuotes(i))
    iChars[i] = Character.toLowerCase(iChars[i]);
  }
// Must follow the first loop, because charIsWithinQuotes counts the quote characters this loop
// replaces.
for (int i = 0; i < iCurLen; i++)
  {
  if (iChars[i]=='"')
    iChars[i] = '\n';
  }
this.removeControlChars();
}




/**
 * Replaces each tab with spaces up to the next multiple of tabsize, moving a full tabsize from a
 * position already on a stop. Example with 3: "\t12345\t6789" becomes 13 characters, three spaces,
 * 12345, one space, 6789. A tabsize of 0 throws ArithmeticException once a tab is present.
 */
public MString expandTabs(int tabsize)
{
iString = null;
int numTabs = this.countOf(TAB);
if (numTabs > 0)
  {
  int nextPos = 0;
  // Each tab becomes at most tabsize spaces, so this size always fits the result.
  int newMaxLen = iCurLen + (tabsize * numTabs);
  if (newMaxLen < iChars.length)
    newMaxLen = iChars.length;
  char [] chars = new char[newMaxLen];
  for (int i = 0; i < iCurLen; i++)
    {
    if (iChars[i] == TAB)
      {
      // Next stop strictly beyond nextPos: from 8 with tabsize 3 it is (11 / 3) * 3 = 9.
      int nextTabPos = ((nextPos + tabsize) / tabsize) * tabsize; 
      while (nextPos < nextTabPos)
         chars[nextPos++] = ' ';
      }
    else
      { 
      chars[nextPos] = iChars[i];
      ++nextPos;
      }
    }
  iChars = chars;
  iCurLen = nextPos;
  }
return this;
}







public char charAt(int index) throws IndexOutOfBoundsException
{
char aChar = 0;
if (index >= 0 && index < iCurLen)
  aChar = iChars[index];
else
  throw new IndexOutOfBoundsException();
return aChar;
}




/**
 * Bounds are checked only by the array, so slots past the logical end but within capacity are read
 * without error.
 */
public char charAtNoXcp(int index)
{
return iChars[index];
}




/**
 * The buffer is duplicated so copy and original never share characters; sharing the cached String
 * is harmless, since each side clears its own reference on change.
 */
public Object clone()
{
MString obj = null;
try
  {
  obj = (MString)super.clone();
  obj.iChars = iChars.clone();     
  }
catch (CloneNotSupportedException xcp)
  {
  }
return obj;
}




public boolean endsWith(String obj)
{
char chars[] = obj.toCharArray();
return endsWith(chars);
}




public boolean endsWith(MString obj)
{
return endsWith(obj.toCharArray());
}




public boolean endsWith(char obj)
{
boolean endsWith = false;
if (iCurLen > 0)
  endsWith = obj == iChars[iCurLen-1];
return endsWith;
}




public boolean startsWith(String obj)
{
char chars[] = obj.toCharArray();
return startsWith(chars);
}




public boolean startsWith(MString obj)
{
return startsWith(obj.toCharArray());
}




public boolean startsWith(char obj)
{
boolean startsWith = false;
if (iCurLen > 0)
  startsWith = obj == iChars[0];
return startsWith;
}




/**
 * Orders by the String forms, as String.compareTo does; equals and hashCode use the same text,
 * which keeps all three consistent for sorted and hashed collections.
 */
public int compareTo(MString obj)
{
int result = this.toString().compareTo(obj.toString());
return result;
}




public boolean equals(Object obj)
{
boolean equal = obj instanceof MString && this.compareTo((MString) obj) == 0;
return equal;
}




/**
 * Compares against any object's toString text; a null argument throws NullPointerException.
 */
public boolean equalsIgnoreCase(Object obj)
{
boolean equal = this.toString().equalsIgnoreCase(obj.toString());
return equal;
}




/**
 * Chosen only when the argument's static type is String; a String passed as Object goes to
 * equals(Object) and gives false.
 */
public boolean equals(String str)
{
boolean equal = this.toString().equals(str);
return equal;
}




public boolean equalsIgnoreCase(String str)
{
boolean equal = this.toString().equalsIgnoreCase(str);
return equal;
}




public int hashCode()
{
return this.toString().hashCode();
}




public int indexOf(char obj)
{
return indexOf(0, obj);
}




/**
 * A startPos at or past the length gives NOTFOUND.
 */
public int indexOf(int startPos, char obj)
{
int index = NOTFOUND;
if (startPos < iCurLen)
  for (int i = startPos; i < iCurLen && index == NOTFOUND; i++)
    if (iChars[i] == obj)
      index = i;
return index;
}




public int indexOf(String obj)
{
char chars[] = obj.toCharArray();
return indexOf(0, chars);
}




public int indexOf(MString obj)
{
char chars[] = obj.toCharArray();
return indexOf(0, chars);
}




public int indexOf(MString obj, int startPos)
{
char chars[] = obj.toCharArray();
return indexOf(startPos, chars);
}




public int indexOf(String obj, int startPos)
{
char chars[] = obj.toCharArray();
return indexOf(startPos, chars);
}




/**
 * Finds the first position holding any one of the characters in obj; the array is a set of choices
 * here, while indexOf(int, char[]) matches it as a sequence.
 */
public int indexOf(char obj[])
{
int index = NOTFOUND;
for (int i = 0; i < iCurLen && index == NOTFOUND; i++)
  {
  for (int j = 0; j < obj.length && index == NOTFOUND; j++)
    {
    if (iChars[i] == obj[j])
      index = i;
    }
  }
return index;
}




/**
 * At each start i, compares obj character by character and stops at a mismatch or the text's end.
 * An empty obj matches at startIndex if that is below the length.
 */
public int indexOf(int startIndex, char obj[])
{
int index = NOTFOUND;
for (int i = startIndex; i < iCurLen; ++i)
  {
  int j = 0;
  for (j = 0; j < obj.length; j++)
    {
    int k = i + j;
    if (k < iCurLen && iChars[k] == obj[j])
      continue;
    break;
    }
  if (j == obj .length)
    {
    index = i;
    break;
    }
  }
return index;
}




/**
 * Searches forward, stepping one past each hit, so overlapping matches count and the last start
 * wins. Example: "aaa" searched for "aa" gives 1.
 */
public int lastIndexOf(String obj)
{
char chars[] = obj.toCharArray();
int index = NOTFOUND;
int pos = 0;
int at;
while (pos < iCurLen)
  {
  at = this.indexOf(pos,chars);
  if (at >= 0)
    {
    index = at;
    pos = at + 1;
    }
  else
    ++pos;
  }
return index;
}




public int lastIndexOf(char obj)
{
int index = NOTFOUND;
for (int i = iCurLen-1; i >= 0; i--)
  {
  if (iChars[i] == obj)
    {
    index = i;
    break;
    }
  }
return index;
}




public int prevIndexOf(char obj, int lastPos)
{
int index = NOTFOUND;
for (int i = lastPos-1; i >= 0; i--)
  {
  if (iChars[i] == obj)
    {
    index = i;
    break;
    }
  }
return index;
}




public int nextIndexOf(char obj, int prevPos)
{
int index = NOTFOUND;
for (int i = prevPos+1; i < iCurLen; i++)
  {
  if (iChars[i] == obj)
    {
    index = i;
    break;
    }
  }
return index;
}




/**
 * Returns the char 0 when only whitespace remains.
 */
public char nextNotWhitespace(int startIndex)
{
char next = 0;
for (int i = startIndex; next == 0 && i < iCurLen; i++)
  {
  if (!Character.isWhitespace(iChars[i]))
    next = iChars[i];
  }
return next;
}




/**
 * First chrToFind at or after startPos outside any start..end region, with tracking starting
 * outside at startPos. The match test precedes the region test, so a chrToFind equal to start is
 * found at a region's opening. Example: "(a,b),c" with ',' and '(' ')' gives 5.
 */
public int indexOfOutside(int startPos, char chrToFind, char start, char end)
{
int index = this.indexOf(startPos, chrToFind);
if (index != NOTFOUND)
  {
  index = NOTFOUND;
  boolean inRegion = false;
  for (int i = startPos; i < iCurLen; ++i)
    {
    if (!inRegion && iChars[i] == chrToFind)
      {
      index = i;
      break;
      }
    if (!inRegion && iChars[i] == start)
      inRegion = true;
    else if (inRegion && iChars[i] == end)
      inRegion = false;
    }
  }
return index;
}




/**
 * Either quote character opens a region and either one closes it, whichever opened it. Example:
 * "say 'a,b', c" gives 9 for ','.
 */
public int indexOfOutsideQuotes(int startPos, char chrToFind)
{
int index = this.indexOf(startPos, chrToFind);
if (index != NOTFOUND)
  {
  index = NOTFOUND;
  boolean inRegion = false;
  for (int i = startPos; i < iCurLen; ++i)
    {
    if (!inRegion && iChars[i] == chrToFind)
      {
      index = i;
      break;
      }
    if (!inRegion && (iChars[i] == '"' || iChars[i] == '\''))
      inRegion = true;
    else if (inRegion && (iChars[i] == '"' || iChars[i] == '\''))
      inRegion = false;
    }
  }
return index;
}




/**
 * Scanning backwards, end opens a region and start closes it.
 */
public int lastIndexOfOutside(char chrToFind, char start, char end)
{
int index = this.indexOf(chrToFind);
if (index != NOTFOUND)
  {
  index = NOTFOUND;
  boolean inRegion = false;
  for (int i = iCurLen-1; i >= 0; --i)
    {
    if (!inRegion && iChars[i] == chrToFind)
      {
      index = i;
      break;
      }
    if (!inRegion && iChars[i] == end)
      inRegion = true;
    else if (inRegion && iChars[i] == start)
      inRegion = false;
    }
  }
return index;
}




/**
 * Counts only double quotes, from index 0; an odd count means inside, so an opening quote reports
 * outside and a closing one inside.
 */
public boolean charIsWithinQuotes(int index)
{
int quotesBefore = 0;
for (int i = 0; i < index; ++i)
  {
  if (iChars[i]=='"')
    quotesBefore++;
  }
boolean isIn = (quotesBefore % 2) > 0;
return isIn;
}




/**
 * A match cut off by the end of the text is false; an empty str is true.
 */
public boolean hasStrAtPos(String str, int index)
{
boolean has = true;
int j = 0;
while (has && (index + j) < iCurLen && j < str.length())
  {
  if (iChars[index+j] != str.charAt(j))
    has = false;
  else
    ++j;
  }
has = j >= str.length();
return has;
}




public int indexOfOutside(int startPos, String strToFind, char start, char end)
{
int index = NOTFOUND;
// The quick exit looks for the first character from index 0, not from startPos.
if (strToFind.length() > 0 && this.indexOf(strToFind.charAt(0)) >= 0)
  {
  index = NOTFOUND;
  boolean inRegion = false;
  for (int i = startPos; i < iCurLen; ++i)
    {
    if (!inRegion && this.hasStrAtPos(strToFind, i))
      {
      index = i;
      break;
      }
    if (!inRegion && iChars[i] == start)
      inRegion = true;
    else if (inRegion && iChars[i] == end)
      inRegion = false;
    }
  }
return index;
}




public int indexOfOutsideQuotes(int startPos, String strToFind)
{
int index = NOTFOUND;
if (strToFind.length() > 0 && this.indexOf(startPos,strToFind.charAt(0)) >= 0)
  {
  index = NOTFOUND;
  boolean inRegion = false;
  for (int i = startPos; i < iCurLen; ++i)
    {
    if (!inRegion && this.hasStrAtPos(strToFind, i))
      {
      index = i;
      break;
      }
    if (!inRegion && (iChars[i] == '"' || iChars[i] == '\''))
      inRegion = true;
    else if (inRegion && (iChars[i] == '"' || iChars[i] == '\''))
      inRegion = false;
    }
  }
return index;
}




/**
 * Restarting after each hit as outside is sound because every hit was outside a region.
 */
public int countOutside(int startPos, char chrToFind, char start, char end)
{
int count = 0;
int index;
boolean more = true;
while (more)
  {
  index = this.indexOfOutside(startPos, chrToFind, start, end);
  if (index < 0)
    more = false;
  else
    {
    count++;
    startPos = index + 1;
    }
  }
return count;
}




public int countOutsideQuotes(int startPos, char chrToFind)
{
int count = 0;
int index;
boolean more = true;
while (more)
  {
  index = this.indexOfOutsideQuotes(startPos, chrToFind);
  if (index < 0)
    more = false;
  else
    {
    count++;
    startPos = index + 1;
    }
  }
return count;
}




public int length()
{
return iCurLen;
}




/**
 * Keeps the low eight bits of each character, with no encoding.
 */
public byte [] bytes()
{
byte[] bytes = new byte[iCurLen];
for (int i = 0; i < iCurLen; ++i)
  bytes[i] = (byte)iChars[i];
return bytes;
}




public boolean isWhitespace()
{
boolean isSpace = iCurLen > 0;
for (int i = 0; isSpace && i < iCurLen; ++i)
  isSpace = Character.isWhitespace(iChars[i]);
return isSpace;
}




public MString headWhitespace()
{
MString str = new MString();
int i;
for (i = 0; i < iCurLen && Character.isWhitespace(iChars[i]); i++)
  str.concat(iChars[i]);
return str;
}




/**
 * True unless some occurrence of str is followed directly by a non-whitespace character; an
 * occurrence reaching the end stops the scan, and no occurrence at all gives true.
 */
public boolean strHasWhitespaceAfter(String str)
{
boolean has = true;
int strLen = str.length();
char [] chars = str.toCharArray();
int startIndex = 0;
int endIndex = 0;
while (has)
  {
  startIndex = this.indexOf(startIndex, chars);
  if (startIndex == -1)
    break;
  else
    {
    endIndex = startIndex + strLen;
    if (endIndex >= iCurLen)
      break;
    if (!Character.isWhitespace(iChars[endIndex]))
      has = false;
    }
  startIndex++;
  }
return has;
}




/**
 * StringTokenizer never yields empty tokens, so includeEmpty only adds tokens made entirely of
 * whitespace, possible when whitespace is not among delims.
 */
public LinkedList<MString> tokenize(String delims, boolean includeEmpty)
{
LinkedList<MString> items = new LinkedList<MString>();
MString next;
StringTokenizer tken = new StringTokenizer(this.toString(), delims);
while (tken.hasMoreTokens())
  {
  next = new MString(tken.nextToken());
  if (!next.isWhitespace())
    items.add(next);
  else if (includeEmpty)
    items.add(next);
  }
return items;
}




/**
 * Greedy word wrap on a clone: each word is appended with a trailing space, and the line is closed
 * before a word that would pass width unless it is empty, so an overlong word gets its own line.
 * Example with width 10: "aaa bbb ccc" gives "aaa bbb " and "ccc ". The last line is always added,
 * empty for blank text.
 */
public LinkedList<MString> tokenizeToWidth(int width)
{
LinkedList<MString> lines = new LinkedList<MString>();
MString work = ((MString)this.clone()).trimWhitespaceHead();
MString line = new MString();
while (work.length() > 0)
  {
  StringTokenizer tken = new StringTokenizer(work.toString());
  while (tken.hasMoreTokens())
    {
    String token = tken.nextToken();
    int newWidth = line.length() + token.length();
    if (newWidth > width && line.length() > 0)
      {
      lines.add((MString)line.clone());
      line.clear();
      }
    line.concat(token + " ");
    // After the head trim the word sits at the front of work, so its first occurrence is removed
    // there and work drains to empty.
    work.remove(token, 1, 0);
    work.trimWhitespaceHead();
    }
  }
lines.add((MString)line.clone());
return lines;
}




/**
 * An empty text throws, since the inclusive end would be -1.
 */
public MString substring(int startIndex) throws Exception
{
return this.substring(startIndex, iCurLen-1);
}




/**
 * Turns the exclusive end of CharSequence into substring's inclusive end; equal in-range indexes
 * give an empty result, and any failure becomes IndexOutOfBoundsException.
 */
public CharSequence subSequence(int startIndex, int endIndex) throws IndexOutOfBoundsException
{
MString result = new MString();
try
  {
  if (startIndex != endIndex || startIndex < 0 || endIndex > iCurLen)
    result = this.substring(startIndex, endIndex - 1);
  }
catch (Exception xcp)
  {
  throw new IndexOutOfBoundsException();
  }
return result;
}




/**
 * endIndex is inclusive: "abcdef" with 1 and 3 gives "bcd". Needs 0 <= startIndex <= endIndex <
 * length(), else StringIndexOutOfBoundsException.
 */
public MString substring(int startIndex, int endIndex) throws Exception
{
if (endIndex >= startIndex && startIndex >= 0 && endIndex < iCurLen)
  {
  MString substr = new MString(endIndex - startIndex + 1);
  for (int i = startIndex; i <= endIndex; i++)
    {
    substr.iChars[substr.iCurLen] = iChars[i];
    ++substr.iCurLen;
    }
  return substr;
  }
else
  throw new StringIndexOutOfBoundsException();
}




public String toString()
{
if (iString == null)
  iString = new String(iChars, 0, iCurLen);
return iString;
}




public char[] toCharArray()
{
char [] chars = new char[iCurLen];
for (int i = 0; i < iCurLen; i++)
  chars[i] = iChars[i];
return chars;
}




/**
 * Digits, spaces and punctuation make this false, as does empty text.
 */
public boolean isUpperCase()
{
boolean ucase = true;
if (this.length()==0)
  ucase = false;
for (int i = 0; i < iCurLen; i++)
  {
  ucase = Character.isUpperCase(iChars[i]);
  if (!ucase)
    break;
  }
return ucase;
}




public int countOf(char chr)
{
int count = 0;
for (int i = 0; i < iCurLen; i++)
  if (iChars[i] == chr)
    ++count;
return count;
}




/**
 * Jumps past each match, so counts do not overlap: "[?" in "abc[?def [?[?gggggg" counts 3.
 */
public int countOf(String str)
{
int count = 0;
int index;
int startPos = 0;
while (startPos < iCurLen)
  {
  index = this.indexOf(str, startPos);
  if (index >= 0)
    {
    ++count;
    startPos = index + str.length(); 
    }
  else
    startPos = iCurLen;
  }
return count;
}




public boolean hasLetterOrDigit()
{
boolean result = false;
for (int i = 0; !result && i < iCurLen; ++i)
  result |= Character.isLetterOrDigit(iChars[i]);
return result;
}




public boolean hasDigit()
{
boolean result = false;
for (int i = 0; !result && i < iCurLen; ++i)
  result |= Character.isDigit(iChars[i]);
return result;
}




public int numDigits()
{
int num = 0;
for (int i = 0; i < iCurLen; ++i)
  {
  if (Character.isDigit(iChars[i]))
    num++;
  }
return num;
}




/**
 * Only digits are excluded, so punctuation and spaces pass; empty text is false.
 */
public boolean isLettersOnly()
{
boolean result = this.length() > 0;
for (int i = 0; result && i < iCurLen; ++i)
  result = !Character.isDigit(iChars[i]);
return result;
}




public boolean isAscii()
{
boolean is = true;
for (int i = 0; is && i < iCurLen; ++i)
  is = iChars[i] <= 127;
return is;
}




/**
 * Shrinks the buffer to len slots and sets the length to len, cutting any text beyond; when the
 * buffer is already len slots or fewer, nothing changes, length included.
 */
public MString compress(int len)
{
iString = null;
if (iChars.length > len)
  {
  char newChars[] = new char[len];
  for (int i = 0; i < len; i++)
    newChars[i] = iChars[i];
  iChars = newChars;
  iCurLen = len;
  }
return this;
}




public boolean isCompressed()
{
if (iChars.length == iCurLen)
  return true;
else
  return false;
}




/**
 * Concatenates each stretch between an occurrence of left and the next right after it, continuing
 * past that right. Example: "[a]x[b]" with "[" and "]" gives "ab". Stops at a left with no right
 * after it.
 */
public MString selectBetween(MString left, MString right)
{
// indexOf(int, char[]) takes the whole array as the pattern, so left and right are compressed to
// hold only their text; this changes the arguments' capacity.
if (!left.isCompressed())
  left.compress(left.iCurLen);
if (!right.isCompressed())
  right.compress(right.iCurLen);
char [] chars = new char[iChars.length];
int start = 0;
int end = 0;
int j = 0;
for (int i = 0; i < iCurLen; i++)
  {
  start = this.indexOf(i, left.iChars);
  if (start >= 0)
    {
    start += left.iCurLen;
    end = this.indexOf(start, right.iChars);
    if (end >= 0)
      {
      for (int k = start; k < end ; k++)
        chars[j++] = iChars[k];
      // The loop's i++ then resumes just after right.
      i = end + right.iCurLen - 1;
      }
    else
      i += iCurLen;
    }
  else
    i += iCurLen;
  }
MString selected = new MString();
selected.iChars = chars;
selected.iCurLen = j;
return selected;
}




public boolean isEmpty()
{
if (this.isWhitespace() || iCurLen == 0)
  return true;
else
  return false;
}




/**
 * True when the texts differ by one adjacent swap or one missing character; this text must hold no
 * digit and both need minLen characters. Without caseSens lowercased clones are compared.
 * Identical texts give false.
 */
public boolean approxMatches(MString str, int minLen, boolean caseSens)
{
boolean approx = this.isLettersOnly() && iCurLen >= minLen &&
                 str.iCurLen >= minLen;
if (approx)
  {
  MString one = this;
  MString two = str;
  if (!caseSens)
    {
    one = (MString)this.clone();
    one.toLowerCase();
    two = (MString)str.clone();
    two.toLowerCase();
    }
  approx = one.hasReversedChars(two);
  if (!approx)
    approx = one.hasMissingChar(two);
  }
return approx;
}




/**
 * '?' in str matches any character; in this text it is literal.
 */
public boolean wcMatches(MString str)
{
boolean match = true;
if (iCurLen != str.iCurLen)
  match = false;
if (match)
  {
  try
    {
    for (int i = 0; match && i < (iCurLen); ++i)
      {
      char nextChar = str.charAt(i);
      if (nextChar != '?')
        match = nextChar == this.charAt(i);
      }
    }
  catch (Exception xcp)
     {
     }
  }
return match;
}




/**
 * With exactly one token, split on spaces and commas, the key is the whole text; otherwise the
 * first two characters of each token, '-' replacing a missing second. Example: "Smith, John" gives
 * "SmJo".
 */
public MString key()
{
MString key = new MString();
StringTokenizer tken = new StringTokenizer(this.toString(), " ,");
if (tken.countTokens() == 1)
  key.concat(this);
else
  {
  while (tken.hasMoreTokens())
    {
    String token = tken.nextToken();
    key.concat(token.charAt(0));
    if (token.length() > 1)
      key.concat(token.charAt(1));
    else
      key.concat('-');
    }
  }
return key;
}




public boolean contains(String str)
{
int index = this.indexOf(str);
if (index >= 0)
  return true;
else
  return false;
}




public boolean contains(MString str)
{
int index = this.indexOf(str);
if (index >= 0)
  return true;
else
  return false;
}




public int firstAlphaIndex()
{
int index = -1;
int i = 0;
if (iCurLen > 0)
  {
  while (index == -1 && i < iCurLen)
    {
    if (Character.isAlphabetic(iChars[i]))
      index = i;
    ++i;
    }
  }
return index;
}




/**
 * Collects every run of numWords consecutive tokens, joined by single spaces, into a sorted set
 * that merges repeats. Example: "a b c" with 2 gives "a b" and "b c"; fewer tokens give an empty
 * set.
 */
public TreeSet<String> wordGroups(int numWords, String delim)
{
TreeSet<String> groups = new TreeSet<String>();
StringTokenizer tken = new StringTokenizer(this.toString(), delim);
String words[] = new String[tken.countTokens()];
if (words.length >= numWords)
  {
  int index = 0;
  while (tken.hasMoreTokens())
    words[index++] = tken.nextToken();
  for (index = 0; index <= (words.length-numWords); ++index)
    {
    String group = "";
    for (int word = 0; word < numWords; ++word)
       group += words[index+word] + " "; 
    groups.add(group.trim());
    }
  }
return groups;
}




/**
 * True when lengths match and the only difference is one adjacent swapped pair. Example: abcdef
 * against abcedf differs at 3 and 4, with d/e crossed at 3.
 */
public boolean hasReversedChars(MString str)
{
boolean has = iCurLen == str.iCurLen;
if (has)
  {
  int count = 0;
  int diffs = 0;
  for (int i = 0; i < iCurLen; i++)
    {
    if (iChars[i] != str.iChars[i])
      {
      ++diffs;
      boolean reversed = i < (iCurLen-1) && iChars[i] == str.iChars[i+1] &&
                         iChars[i+1] == str.iChars[i];
      if (reversed)
        ++count;
      }
    }
  has = count == 1 && diffs == 2;
  }
return has;
}




/**
 * At the first mismatch a clone of the longer text loses that character and is compared with the
 * shorter; with no mismatch the extra character is last and the result stays true.
 */
public boolean hasMissingChar(MString str)
{
boolean has = (Math.abs(iCurLen - str.iCurLen)) == 1;
if (has)
  {
  MString longer = this;
  MString shorter = str;
  if (longer.length() < shorter.length())
    {
    longer = str;
    shorter = this;
    }
  longer = (MString)longer.clone();
  boolean done = false;
  for (int i = 0; !done && i < shorter.iCurLen; ++i)
    {
    if (longer.iChars[i] != shorter.iChars[i])
      {
      // The search starts at i, which holds that character, so exactly that slot is deleted.
      longer.remove(longer.iChars[i], 1, i);
      has = longer.equals(shorter);
      done = true;
      }
    }
  }
return has;
}




private boolean endsWith(char obj[])
{
boolean endsWith = false;
int i;
int j;
if (iCurLen >= obj.length)
  {
  for (i = obj.length-1, j = iCurLen-1; i >= 0 && obj[i]==iChars[j]; i--, j--)
  ;
  if (i < 0)
    endsWith = true;
  }
return endsWith;
}




private boolean startsWith(char obj[])
{
boolean startsWith = false;
int i;
if (iCurLen >= obj.length)
  {
  for (i = 0; i < obj.length && obj[i]==iChars[i]; i++)
  ;
  if (i == obj.length)
    startsWith = true;
  }
return startsWith;
}




/**
 * Builds a new buffer of at least the old capacity plus MINSIZEINCREMENT spare, copying head,
 * inserted characters and tail in turn.
 */
private void insert(char obj[], int startIndex) throws Exception
{
iString = null;
if (startIndex >= 0 && startIndex <= iCurLen)
  {
  int newMaxLen = iCurLen + obj.length + MINSIZEINCREMENT;
  if (iChars.length > newMaxLen)
    newMaxLen = iChars.length;
  char newChars [] = new char[newMaxLen];
  int i = 0;
  for (i = 0; i < startIndex; i++)
    newChars[i] = iChars[i];
  for (int j = 0; j < obj.length; j++)
    {
    newChars[i] = obj[j];
    i++;
    }
  for (int j = startIndex; j < iCurLen; j++)
    {
    newChars[i] = iChars[j];
    i++;
    }
  iChars = null;
  iChars = newChars;
  iCurLen = i;
  }
else
  throw new StringIndexOutOfBoundsException();
}




private int avail()
{
return iChars.length - iCurLen;
}




/**
 * A grown buffer holds the text, moreNeeded and MINSIZEINCREMENT more; only the live prefix is
 * copied.
 */
private void allocate(int moreNeeded)
{
iString = null;
if (moreNeeded > this.avail())
  {
  char [] newChars = new char[iCurLen + moreNeeded + MINSIZEINCREMENT];
  for (int i = 0; i < iCurLen; i++)
    newChars[i] = iChars[i];
  iChars = null;
  iChars = newChars;
  }
}




/**
 * Each round searches again from startPos, so a removal can join characters into an occurrence a
 * later round removes: "aabb" with "ab" twice from 0 becomes empty.
 */
private int remove(char obj[], int maxnum, int startPos)
{
iString = null;
int num = 0;
int startIndex = NOTFOUND;
int length;
if (maxnum > 0)
  {
  for (int count = 0; count < maxnum; count++)
    {
    startIndex = this.indexOf(startPos, obj);
    if (startIndex == NOTFOUND)
      break;
    length = iCurLen-startIndex-obj.length;
    for (int i = 0; i < length; i++)
      {
      iChars[startIndex+i] = iChars[startIndex+obj.length+i];
      }
    iCurLen -= obj.length;
    num++;
    }
  }
return num;
}




/**
 * Resumes after the inserted text, so matches inside the replacement are not rescanned.
 */
private boolean replace(char from[], char to[])
{
iString = null;
int startIndex = 0;
boolean replaced = false;
boolean more = true;
while (more)
  {
  startIndex = this.indexOf(startIndex, from);
  if (startIndex == NOTFOUND)
    {
    more = false;
    }
  else
    {
    this.remove(from, 1, startIndex);
    try
      {
      this.insert(to, startIndex);
      replaced = true;
      startIndex += to.length;
      }
    catch(Exception xcp)
      {
      }
    }
  }
return replaced;
}




}
