/*
 * Keeps a string only in ciphered form and decodes it on each str() call by ciphering a copy again
 * with an MEncrypter seeded from the same key entry.
 */
package mlib;

import java.io.Serializable;

/**
Obscure string value which is to be stored persistently.
*/

public class MEncStr
  implements Serializable, Comparable<MEncStr> {

  private MString iStr = new MString();
  private short iKeyIndex = 0;
  
  private static final long[] KEYS =
    {111111111L, 222222222L, 333333333L, 444444444L,
    555555555L, 666666666L};
  private static short LastKeyIndex = -1;

  static final long serialVersionUID = 2353368917879896769L;


  public MEncStr() {
  }

  /**
   * Key entries are handed out in turn through the static LastKeyIndex, which is shared by all
   * instances and wraps after the last entry. The chosen index is stored so that str() can rebuild
   * the encrypter.
   */
  public MEncStr(MString str) {
    LastKeyIndex++;
    if (LastKeyIndex >= KEYS.length)
      LastKeyIndex = 0;
    iKeyIndex = LastKeyIndex; 
    MEncrypter encrypter = new MEncrypter(KEYS[iKeyIndex]);
    iStr = ((MString) str.clone()).cipher(encrypter);
  }

  public MEncStr(String str) {
    this(new MString(str));
  }

  public MString str() {
    MString str = (MString) iStr.clone();
    MEncrypter encrypter = new MEncrypter(KEYS[iKeyIndex]);
    str.cipher(encrypter);
    return str;
  }

  public int length() {
    return iStr.length();
  }

  /**
   * Comparison, equality and hashing use the decoded text, so equal strings match even under
   * different keys.
   */
  public int compareTo(MEncStr obj) {
    return str().compareTo(obj.str());
  }

  public boolean equals(Object obj) {
    boolean equal = obj instanceof MEncStr && compareTo((MEncStr) obj) == 0;
    return equal;
  }

  public int hashCode() {
    return str().hashCode();
  }

  public String toString() {
    return str().toString();
  }

}
