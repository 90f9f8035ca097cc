/*
 * Checks MWildcard patterns that use '|' alternatives, '!' negation, '*' and '.', case-insensitive
 * matching, comma-separated lists, approximate matching, equality and pattern replacement.
 */
package mlib;

import static org.junit.Assert.*;

import java.util.Set;

import org.junit.Test;

public class MWildcardTest {

    @Test
    public void matchesAlternativesNegationAndLists() {
        // "!*a*" accepts any name without an 'a'. "anna" fails all three alternatives, and
        // "Notes.TXT" matches "*.txt" despite the upper case.
        MWildcard wc = new MWildcard("*.txt|zz*|!*a*");
        assertTrue(wc.matches("Notes.TXT"));
        assertTrue(wc.matches("zzya"));
        assertTrue(wc.matches("bob"));
        assertFalse(wc.matches("anna"));
        // '.' takes exactly one character, so "abbc" is one too long.
        assertTrue(new MWildcard("a.c").matches("abc"));
        assertFalse(new MWildcard("a.c").matches("abbc"));
        // matchesAny splits the string at commas and needs just one item to match; here that is
        // x.txt.
        assertTrue(wc.matchesAny("anna,x.txt"));
        assertFalse(wc.matchesAny("anna,alan"));
        assertTrue(wc.matchesAny(new String[] {"anna", "zz"}));
        // matchesAll needs every item to match, and b.doc fails both alternatives.
        assertTrue(new MWildcard("*.txt|zz*").matchesAll("a.txt,zzb"));
        assertFalse(new MWildcard("*.txt|zz*").matchesAll("a.txt,b.doc"));
        assertEquals(1, wc.numNegates());
        assertTrue(new MWildcard("table").approxMatches(new MString("tabel"), 4, false));
        assertTrue(MWildcard.MATCHALL.matches("anything"));
        // Equal hashing and equality ignore the case of the pattern.
        assertTrue(Set.of(new MWildcard("*.txt")).contains(new MWildcard("*.TXT")));
    }

    @Test
    public void newPatternReplacesMatchedOne() {
        MWildcard wc = new MWildcard("*.txt");
        assertTrue(wc.matches("a.txt"));
        // putPattern replaces the old pattern, so "*.txt" no longer matches.
        wc.putPattern("*.doc");
        assertTrue(wc.matches("a.doc"));
        assertFalse(wc.matches("a.txt"));
    }
}
