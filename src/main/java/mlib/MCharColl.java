/*
 * Stores pushed characters in an array filled from its end toward index 0, so the newest character
 * sits at iPos and the oldest at iFirstPush. Stack pops from iPos upward, giving last in, first
 * out. Queue pops from iFirstPush downward, giving first in, first out. Popping moves only these
 * indexes and the count, never the array contents, so coming and toString can pop freely and then
 * put the saved indexes back. Pushing into a full array moves the contents to the tail of a larger
 * one.
 */
package mlib;

import java.util.Collection;

import utilt.Utility;

/** Base class for pop collections, like a stack or queue. */

public abstract class MCharColl
  implements Cloneable {

  protected char[] iChars = new char[INCREMENT];
  protected int iCount = 0;
  protected int iPos = NONE;
  protected int iFirstPush = NONE;
  protected char iLastPop = 0;
  protected boolean iSkipWhite = false;

  protected static final int NONE = -1;
  protected static final int INCREMENT = 128;
  protected static final String EMPTY = "empty collection";

  /**
   * Scratch copy written by save and read by restore; being static, it holds one snapshot at a
   * time for every collection.
   */
  private static int CountSave = 0;
  private static int PosSave = NONE;
  private static int FirstPushSave = NONE;
  private static char LastPopSave = 0;


  public MCharColl(boolean skipWhitespace) {
    iSkipWhite = skipWhitespace;
  }

  public MCharColl(String str, boolean skipWhitespace) {
    this(skipWhitespace);
    push(str);
  }

  public MCharColl(MString str, boolean skipWhitespace)
  throws Exception {
    this(skipWhitespace);
    push(str);
  }

  public MCharColl(Collection<MString> strs, boolean skipWhitespace) {
    this(skipWhitespace);
    for (MString str : strs)
      push(str);
  }


  public void push(String str) {
    for (int i = 0; i < str.length(); i++)
      push(str.charAt(i));
  }



  public void push(MString str) {
    push(str.toString());
  }

  public boolean hasMore() {
    if (iCount > 0)
      return true;
    else
      return false;
  }

  /**
   * Leaves iLastPop unchanged.
   */
  public void clear() {
    iChars = new char[INCREMENT];
    iCount = 0;
    iPos = NONE;
    iFirstPush = NONE;
  }




  public char lastPop() {
    return iLastPop;
  }


/**
If whitespace skipping is enabled, whitespace characters are not
stored.
*/

  public void push(char chr) {

    // With skipping on, whitespace is dropped before any index or count changes.
    if (!iSkipWhite || !Character.isWhitespace(chr)) {

    // If collection is empty, place at end of array.
    if (iCount == 0) {
      // Example: the first push into the 128-slot array lands at index 127, which becomes both
      // iPos and iFirstPush.
      iPos = iChars.length - 1;
      iChars[iPos] = chr;
      iFirstPush = iPos;
    }

    // Else if array is full, reallocate array.
    else if (iCount >= iChars.length || iPos == 0) {
      // Example: after 128 pushes iPos is 0. The next push makes a 256-slot array, copies slots 0
      // to 127 into 128 to 255, sets iFirstPush to 255 and stores the new character at 127.
      char[] newChars = new char[iChars.length + INCREMENT];
      int start = newChars.length - iCount;
      for (int i = 0; i < iCount; i++)
        newChars[start + i] = iChars[i];
      iFirstPush = newChars.length - 1;
      iChars = newChars;
      iPos = start - 1;
      iChars[iPos] = chr;
    }

    // Else, there's an empty space before current position.
    else if (iPos >= 0) {
      // Each further push steps one slot toward index 0.
      iPos--;
      iChars[iPos] = chr;
    }

    iCount++;
    if (iCount == 1)
      iFirstPush = iPos;
    }
  }

/**
Is <code>chr</code> coming in queue before any preceding <code>before</code>
characters?
*/

  public boolean coming(char chr, char before) {

    // Pops until chr appears, noting whether before was popped first, so the answer is true only
    // if chr is found with no earlier before. With one or no characters it returns false without
    // looking. If chr never appears, the empty-collection exception ends the loop and the answer
    // stays false.
    boolean next = false;

    if (iCount > 1) {  //skip <chr> if last one in string

      save();
      boolean charFound = false, beforeFound = false;

      next = false;

      try {

        // Loop until <chr> found.
        while (!charFound) {
          char nxt = pop();
          if (nxt == before) {
            beforeFound = true;
          }

          // If it's <chr>, done.
          else if (nxt == chr) {
            charFound = true;
            next = !beforeFound;
          }
        }

        // Must catch exception, will be thrown if <chr> is not found.
      } catch (Exception e) { };
      // Puts back the indexes, count and last pop, so the scan leaves the collection as it was.
      restore();
    }

  return next;
  }

  /**
   * Pops only leading whitespace, stopping at the first other character or when the collection is
   * empty.
   */
  public void popWhitespace() {
    boolean more = true;
    try {
      while (hasMore() && more) {
        char chr = peek();
        more = Character.isWhitespace(chr);
        if (more)
          pop();
      }
    } catch (Exception e) {}
  }

  /**
   * Builds the text in pop order, which is reversed for a Stack, and then restores the state; the
   * exception thrown on empty ends the loop.
   */
  public String toString() {
    save();
    MString str = new MString();
    try {
      while (true)
        str.concat(pop());
    } catch (Exception xcp) {}
    restore();
    return str.toString();
  }

/** Return a clone with a copied character array. */

  public Object clone() {
    MCharColl copy = null;
    try {
      copy = (MCharColl) super.clone();
      char[] chars = new char[iChars.length];
      for (int i = 0; i < iChars.length; i++)
       chars[i] = iChars[i];
      iChars = chars;
    }catch (CloneNotSupportedException e) {}
    return copy;
  }

  abstract public char pop()
  throws Exception;

  abstract
  public char peek()
  throws Exception;


  private void save() {
    CountSave = iCount;
    PosSave = iPos;
    FirstPushSave = iFirstPush;
    LastPopSave = iLastPop;
  }

  private void restore() {
    iCount = CountSave;
    iPos = PosSave;
    iFirstPush = FirstPushSave;
    iLastPop = LastPopSave;
  }


/** Last in, first out collection. */

  public static class Stack
    extends MCharColl {


    public static void main(String[] p) {
      try {
        MCharColl.Stack stack =
          new MCharColl.Stack("12345", false);
        stack.push("6789");
        for (int i = 0; i < 9; i++)
          System.out.println(stack.pop());
        stack.push("12345");
        for (int i = 0; i < 15; i++)
          System.out.println(stack.pop());
      } catch (Exception xcp) {System.out.println(xcp);}
    }


    public Stack(boolean skipWhitespace) {
      super(skipWhitespace);
    }

    public Stack(String str, boolean skipWhitespace) {
      super(str, skipWhitespace);
    }

    public Stack(MString str, boolean skipWhitespace)
    throws Exception {
      super(str, skipWhitespace);
    }

    public Stack(Collection<MString> strs, boolean skipWhitespace) {
      super(strs, skipWhitespace);
    }


    /**
     * Example: pushing "ab" stores 'a' at 127 and 'b' at 126, so pop returns 'b' then 'a'.
     */
    public char pop()
    throws Exception {
      if (iCount <= 0)
        Utility.throwError(EMPTY);
      char chr = iChars[iPos];
      iPos++;
      iCount--;
      iLastPop = chr;

      return chr;
    }

    public char peek()
    throws Exception {
      if (iCount <= 0)
        Utility.throwError(EMPTY);
      return iChars[iPos];
    }

  }  //endof class: Stack


/** First in, first out collection. */

  public static class Queue
    extends MCharColl
    implements Cloneable {

    private String iOrig = null;

    public static void main(String[] p) {
      try {
        MCharColl.Queue queue = new MCharColl.Queue("12345", false);
        queue.push("6789");
        for (int i = 0; i < 9; i++)
          System.out.println(queue.pop());
        queue.push("123 45");
        boolean next = queue.coming('2', '5');
        System.out.println(next);
        for (int i = 0; i < 15; i++)
          System.out.println(queue.pop());
      } catch (Exception xcp) {System.out.println(xcp);}
    }


    public Queue(boolean skipWhitespace) {
      super(skipWhitespace);
    }

    /**
     * iOrig keeps the text as given, whitespace included even when skipping is on; the Collection
     * constructor leaves it null.
     */
    public Queue(String str, boolean skipWhitespace) {
      super(skipWhitespace);
      push(str);
      iOrig = str;
    }

    public Queue(MString str, boolean skipWhitespace)
    throws Exception {
      super(skipWhitespace);
      push(str);
      iOrig = str.toString();
    }

    public Queue(Collection<MString> strs, boolean skipWhitespace) {
      super(strs, skipWhitespace);
    }

    /**
     * With the same pushes, this reads from iFirstPush at 127 first, returning 'a' then 'b'.
     */
    public char pop()
    throws Exception {

      if (iCount <= 0)
        Utility.throwError(EMPTY);
      char chr = iChars[iFirstPush];


      iFirstPush--;
      iCount--;
      iLastPop = chr;
      return chr;
    }

    public char peek()
    throws Exception {

      if (iCount <= 0)
        Utility.throwError(EMPTY);
      return iChars[iFirstPush];
    }

    public Object clone() {
      Queue copy = (Queue) super.clone();
      return copy;
    }

    public String orig() {
      return iOrig;
    }

  }  //endof class: Queue
}  //endof class
