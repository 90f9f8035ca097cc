package mlib;

import static org.junit.Assert.*;

import java.util.Set;

import org.junit.Test;

public class MEncStrTest {

    @Test
    public void storesScrambledAndGivesBackUnchanged() throws Exception {
        MString text = new MString("secret \u00e9\u65e5\u672c\t\u0000~");
        MEncStr enc = new MEncStr(text);
        assertEquals("secret \u00e9\u65e5\u672c\t\u0000~", text.toString());
        assertEquals(text.toString(), enc.toString());
        assertEquals(text.toString(), enc.str().toString());
        assertTrue(enc.equals(new MEncStr(text.toString())));
        assertTrue(Set.of(enc).contains(new MEncStr(text.toString())));
        assertEquals("caf\u00e9", new MEncStr("caf\u00e9").toString());
    }

    @Test
    public void cipherScramblesAndRestoresEveryCharacter() throws Exception {
        MEncrypter key = new MEncrypter(42L);
        MString str = new MString("caf\u00e9 \u65e5\u672c \uffff");
        str.cipher(key);
        assertNotEquals("caf\u00e9 \u65e5\u672c \uffff", str.toString());
        key.reset();
        assertEquals("caf\u00e9 \u65e5\u672c \uffff", str.cipher(key).toString());
    }
}
