/*
 * XORs bytes with a stream from a seeded Random. The stream advances across xor calls, so reset
 * restores the starting sequence needed for matching decoding.
 */
package mlib;

import java.util.Random;

public class MEncrypter {

  private long iSeed = -1;
  private Random iRand = null;

  public MEncrypter(long seed) {
    iSeed = seed;
    iRand = new Random(seed);
  }

  public byte[] xor(byte[] in) {
    byte[] key = new byte[1];
    byte[] out = new byte[in.length];
    for (int i = 0; i < out.length; i++) {
      iRand.nextBytes(key);
      out[i] = (byte) (in[i] ^ key[0]);
    }
    return out;
  }

  public long getSeed() {
    return iSeed;
  }

  public void reset() {
    iRand = new Random(iSeed);
  }

}
