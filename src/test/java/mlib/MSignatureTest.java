/*
 * Checks that MSignature holds lower-cased tokens. Equality ignores token order but not token
 * count, remove ignores case and reports false once the token is gone, clone is independent, and
 * add appends another signature's tokens.
 */
package mlib;

import static org.junit.Assert.*;

import org.junit.Test;

public class MSignatureTest {

    @Test
    public void holdsLowercaseTokens() {
        MSignature sig = new MSignature("Copy  FILE now");
        assertEquals("copy file now", sig.toString());
        assertTrue(sig.hasToken("File"));
        MSignature copy = (MSignature) sig.clone();
        assertTrue(sig.remove("NOW"));
        assertFalse(sig.remove("now"));
        assertEquals(3, copy.numTokens());
        assertTrue(sig.equals(new MSignature("file copy")));
        assertFalse(sig.equals(copy));
        sig.add(new MSignature("later"));
        assertArrayEquals(new String[] {"copy", "file", "later"}, sig.tokens());
    }
}
