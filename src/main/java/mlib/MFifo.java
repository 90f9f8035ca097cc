/*
 * First in, first out list of objects. head throws on an empty queue, as LinkedList.getFirst does,
 * while remove returns null instead.
 */
package mlib;

import java.util.LinkedList;

/**
* @desc FIFO queue implemented via linked list
*/

public class MFifo {

  private LinkedList<Object> iObjs = new LinkedList<Object>();

  public void add(Object obj) {
    iObjs.addLast(obj);
  }

  public Object head() {
    return iObjs.getFirst();
  }

  public Object remove() {
    Object obj = null;
    if (iObjs.size() > 0) {
      obj = iObjs.getFirst();
      iObjs.removeFirst();
    }
    return obj;
  }

  public void clear() {
    iObjs.clear();
  }

  public int size() {
    return iObjs.size();
  }
}
