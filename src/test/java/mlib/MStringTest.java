/*
 * Tests MString, a mutable character string with editing, searching, tokenizing, approximate
 * matching and decimal formatting. Several cases check that searches stop at the current length
 * after clear or truncate, and that edits starting at index 0 work.
 */
package mlib;

import static org.junit.Assert.*;

import java.util.Set;

import org.junit.Test;

public class MStringTest {

    @Test
    public void editsSearchesAndTokenizes() throws Exception {
        // Trimming and collapsing spaces give "Hello, world", so inserting at 7 gives "Hello, big
        // world" with "world" at 11. The comma at 5 is not inside parentheses. substring(7, 9)
        // includes index 9, giving "big", unlike String.substring.
        MString s = new MString("  Hello,   world \t");
        s.trimWhitespace().replaceRepetition(' ');
        s.insert("big ", 7);
        assertEquals("Hello, big world", s.toString());
        assertEquals(11, s.indexOf("world"));
        assertEquals(5, s.indexOfOutside(0, ',', '(', ')'));
        assertEquals("[Hello, big, world]", s.tokenize(", ", false).toString());
        assertEquals("big", s.substring(7, 9).toString());
        assertEquals(1, s.remove("big ", 5, 0));
        assertEquals("HELLO, WORLD", s.toUpperCase().toString());
        // Rounds 1.4951 to two places and keeps the trailing zero.
        assertEquals("1.50", MString.valueOf(1.4951, 2).toString());
        assertTrue(new MString("abcdef").approxMatches(new MString("abcdf"), 4, false));
        assertTrue(Set.of(new MString("abc")).contains(new MString("abc")));
    }

    @Test
    public void searchesStopAtTheLength() throws Exception {
        // After clear and concat "na", the old "me" beyond the length must not be found. In the
        // same way, truncate(4) hides "ef", so "def" is not removed. lastIndexOf gives the last
        // start, 3, and an 'a' inside parentheses is skipped. selectBetween joins the text of
        // every [..] pair.
        MString s = new MString("name");
        s.clear();
        s.concat("na");
        assertEquals(-1, s.indexOf("name"));
        assertFalse(s.contains("name"));
        MString t = new MString("abcdef").truncate(4);
        assertEquals(0, t.remove("def", 1, 0));
        assertEquals("abcd", t.toString());
        assertEquals(3, new MString("10000").lastIndexOf("00"));
        assertEquals(0, new MString("a(b)").lastIndexOfOutside('a', '(', ')'));
        assertEquals(-1, new MString("(a)").lastIndexOfOutside('a', '(', ')'));
        assertEquals("abc", new MString("[a][b][c]").selectBetween(new MString("["), new MString("]")).toString());
    }

    @Test(timeout = 5000)
    public void editsFromTheFirstCharacter() throws Exception {
        // Removing from index 0 drops the first two characters. replaceAll returns whether
        // anything changed and repeats until no "  " is left, so four spaces become one and a
        // second call returns false. Replacing "a" with "aa" happens once.
        MString s = new MString("abcdef");
        s.remove(0, 2);
        assertEquals("cdef", s.toString());
        s = new MString("a    b");
        assertTrue(s.replaceAll("  ", " "));
        assertEquals("a b", s.toString());
        assertFalse(s.replaceAll("  ", " "));
        s = new MString("ab");
        assertTrue(s.replaceAll("a", "aa"));
        assertEquals("aab", s.toString());
        // Whitespace right before each comma goes, while spaces after it stay.
        assertEquals(",x", new MString(" ,x").removeWhitespaceBefore(',').toString());
        assertEquals(", x", new MString("  , x").removeWhitespaceBefore(',').toString());
        assertEquals("a, b", new MString("a , b").removeWhitespaceBefore(',').toString());
        s = new MString("x");
        // Removing every letter of "x" leaves an empty string, and "a1b2" keeps only its digits.
        s.removeAlphabetic();
        assertEquals("", s.toString());
        s = new MString("a1b2");
        s.removeAlphabetic();
        assertEquals("12", s.toString());
    }

    @Test
    public void removesBlocksOnly() throws Exception {
        // removeHtml strips <...> and {...} blocks but leaves a lone ">". removeBlock leaves "a >
        // b < c" unchanged because there the close comes before the open.
        assertEquals("x > 1 bold", new MString("x > 1 <b>bold</b>").removeHtml().toString());
        assertEquals("a  c > d", new MString("a <b> c > d").removeBlock('<', '>').toString());
        assertEquals("a > b < c", new MString("a > b < c").removeBlock('<', '>').toString());
        assertEquals("ab", new MString("a{x}b").removeHtml().toString());
    }

    @Test
    public void approximateMatchingAllowsOneSwapOrOneMissingCharacter() throws Exception {
        // One adjacent swap (abcedf) or one missing character (abcd against "abc", the reverse of
        // "cba") is allowed. A changed character, two swaps or unrelated words fail. With the flag
        // false, case is ignored ("ABCDFE" matches); with it true, "Abc" does not match "abcd".
        assertFalse(new MString("table").approxMatches(new MString("atoms"), 4, false));
        assertTrue(new MString("abcdef").approxMatches(new MString("abcedf"), 4, false));
        assertTrue(new MString("abcdef").approxMatches(new MString("ABCDFE"), 4, false));
        assertFalse(new MString("abcdef").approxMatches(new MString("abcfed"), 4, false));
        assertTrue(new MString("abcd").approxMatches(new MString("cba").reverse(), 3, true));
        assertFalse(new MString("abcd").approxMatches(new MString("Abc"), 3, true));
        assertFalse(new MString("abc").approxMatches(new MString("abd"), 4, false));
    }

    @Test(timeout = 5000)
    public void wrapsToWidth() throws Exception {
        // Each piece ends with a space and words stay whole, so "abcdefghijkl" exceeds width 5 but
        // stays one piece; all-blank text gives one piece.
        assertEquals("[the quick , brown fox , jumps ]",
            new MString("the quick brown fox jumps").tokenizeToWidth(10).toString());
        assertEquals("[abcdefghijkl , xy ]", new MString("abcdefghijkl xy").tokenizeToWidth(5).toString());
        assertEquals(1, new MString("   ").tokenizeToWidth(10).size());
    }

    @Test
    public void roundsNegativesAndGivesSubSequences() throws Exception {
        // -1.236 rounds away from zero to -1.24, large values get no grouping, and small values
        // keep their leading zeros.
        assertEquals("-1.24", MString.valueOf(-1.236, 2).toString());
        assertEquals("1.24", MString.valueOf(1.236, 2).toString());
        assertEquals("12345678.90", MString.valueOf(12345678.9, 2).toString());
        assertEquals("0.00012", MString.valueOf(0.00012, 5).toString());
        // subSequence follows CharSequence, with an exclusive end and an empty result when start
        // equals end. A reversed range, an end past the length, a negative start or a start past
        // the length throws IndexOutOfBoundsException.
        CharSequence s = new MString("hello");
        assertEquals("he", s.subSequence(0, 2).toString());
        assertEquals("ello", s.subSequence(1, 5).toString());
        assertEquals("", s.subSequence(2, 2).toString());
        assertEquals("", s.subSequence(5, 5).toString());
        for (int[] bad : new int[][] {{3, 2}, {0, 6}, {-1, 2}, {6, 6}}) {
            try {
                s.subSequence(bad[0], bad[1]);
                fail("subSequence " + bad[0] + "," + bad[1]);
            } catch (IndexOutOfBoundsException xcp) {
            }
        }
    }
}
