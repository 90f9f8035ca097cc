/*
 * Matches strings against a '|'-separated list of case-insensitive wildcard alternatives, where a
 * leading '!' inverts an alternative. setupTokens lazily splits the pattern text into parallel
 * token and negation arrays. Every matching method calls it first, and putPattern clears that
 * cache. Each token is tested with the state-set matcher matchesStr. matches and matchesAny
 * succeed on any hit, while matchesAll needs every token to hit some comma-separated element.
 * Ordering, equality and hashing all use the lower-cased pattern text.
 */
package mlib;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

public class MWildcard implements Serializable, Comparable<MWildcard> {
    /**
     * Demo that prints true, true, true, false: "y.txt" hits "*.txt", "zzyy" hits "zz*", "z" hits
     * "*z*", and "y" hits none.
     */
    public static void main(String[] args) {
        MWildcard wcard = new MWildcard("*.txt|zz*|*z*");

        System.out.println(wcard.matchesAny("y.txt"));
        System.out.println(wcard.matchesAny("zzyy"));
        System.out.println(wcard.matchesAny("z"));
        System.out.println(wcard.matchesAny("y"));

    }
    
    // Case-insensitive match run as a state set over the pattern positions:
    // '*' matches any run of characters, '.' matches any single character.
    private static boolean matchesStr(String pattern, String str) {
        pattern = pattern.toLowerCase();
        str = str.toLowerCase();

        // Both strings end in '\0', so the last step must consume the sentinel and states[n] means
        // input and pattern ran out together; pattern "ab" against "a" fails because 'b' never
        // meets a character.
        str += '\0';
        pattern += '\0';

        int n = pattern.length();
        // states[j] true means the first j pattern characters can match the input read so far; old
        // holds that set from the previous character.
        boolean states[] = new boolean[n + 1];
        boolean old[] = new boolean[n + 1];
        old[0] = true;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            states = new boolean[n + 1];
            for (int j = 0; j < n; j++) {
                char p = pattern.charAt(j);
                // Setting old[j+1] lets '*' match an empty run; since j rises, the position after
                // the star is still tested in this same pass.
                if (old[j] && p == '*')
                    old[j + 1] = true;
                if (old[j] && p == c)
                    states[j + 1] = true;
                if (old[j] && p == '.')
                    states[j + 1] = true;
                // Staying at j lets '*' keep absorbing characters, while moving to j+1 ends the
                // run with c.
                if (old[j] && p == '*')
                    states[j] = true;
                if (old[j] && p == '*')
                    states[j + 1] = true;
            }
            old = states;
        }
        // Even for an empty str the loop runs once on the sentinel, so states has been filled by
        // then.
        return states[n];
    }

    /**
     * iTokens being null marks the parsed form as stale; setupTokens rebuilds iTokens and iNegates
     * together, index for index.
     */
    private String iPattern = null;
    private String iTokens[] = null;
    private boolean iNegates[] = null;

    public static final String MATCHALLSTR = "*";
    public static final char MATCHALLCHAR = '*';
    public static final MWildcard MATCHALL = new MWildcard(MATCHALLSTR);
    public static final char NEGATE = '!';
    public static final char TOKENDELIM = '|';
    
    static final long serialVersionUID = -5900742419330393606L;

    public MWildcard() {
        this(MATCHALLSTR);
    }
    
    public MWildcard(String pattern) {
        iPattern = pattern.trim();
    }
    
    public MWildcard(MString pattern) {
        this(pattern.toString());
    }

    public String pattern() {
        return iPattern;
    }

    public void putPattern(String pattern) {
        // Unlike the constructor, the text is stored untrimmed; clearing iTokens forces the next
        // match call to re-parse it.
        iPattern = pattern;
        iTokens = null;
    }
    
    public int numNegates() {
        int num = 0;
        setupTokens();
        for (int i = 0; i < iTokens.length; i++) {
            if (iNegates[i]) {
                num++;
            }
        }

        return num;
    }
    
    public boolean matches(String str) {
        int i;
        boolean matches = false;
        setupTokens();
        // Any-hit over tokens, stopping early; for "*.txt|!a*", "b.doc" fails the first token but
        // passes the negated second because it does not start with 'a'.
        for (i = 0; i < iTokens.length && !matches; i++) {
            boolean match = matchesStr(iTokens[i], str);
            if (iNegates[i]) {
                match = !match;
            }
            matches |= match;
        }
        return matches;
    }
    
    public boolean matches(MString str) {
        String work = str.toString();
        return matches(work);
    }
    
    public boolean matchesAny(String[] strs) {
        int i, j;
        boolean matches = false;
        setupTokens();
        if (iTokens != null && iTokens.length > 0) {
            
            // True as soon as any array element matches any token; an empty pattern or empty array
            // gives false.
            for (i = 0; !matches && i < strs.length; i++) {
                for (j = 0; j < iTokens.length && !matches; j++) {
                    boolean match = matchesStr(iTokens[j], strs[i]);
                    if (iNegates[j]) {match = !match;}
                    matches |= match;
                }
                
            }
        }
        return matches;
    }
    
    public boolean matchesAny(String str) {
        int i;
        boolean matches = false;
        setupTokens();
        // str is read as a comma-separated list; with no elements the result is false.
        StringTokenizer tken = new StringTokenizer(str, ",");
        if (iTokens != null && tken.countTokens() > 0) {
            while (!matches && tken.hasMoreTokens()) {
                String token = tken.nextToken();
                for (i = 0; i < iTokens.length && !matches; i++) {
                    boolean match = matchesStr(iTokens[i], token);
                    if (iNegates[i]) {match = !match;}
                    matches |= match;
                }
            }
        }
        return matches;
    }

    public boolean matchesAll(String str) {
        int i, j;
        setupTokens();
        int matchCount = 0;
        StringTokenizer tken = new StringTokenizer(str, ",");
        // Each token must match at least one comma element: for "a*|b*", "apple,berry" counts 2 of
        // 2 and returns true, "apple,cherry" counts 1 and returns false.
        if (iTokens != null && tken.countTokens() > 0) {
            String[] tokens = new String[tken.countTokens()];
            i = 0;
            while (tken.hasMoreTokens()) {
                tokens[i++] = tken.nextToken();
            }
            i = 0;
            while (i < iTokens.length) {
                boolean tokenMatch = false;
                    for (j = 0; j < tokens.length; j++) {
                        boolean match = matchesStr(iTokens[i], tokens[j]);
                        if (iNegates[i]) {match = !match;}
                        tokenMatch |= match;
                    }
                    if (tokenMatch) {matchCount++;}
                    i++;
                }
            }
        // With no comma elements matchCount stays 0, so the result is true only for a pattern with
        // no tokens.
        if (matchCount == iTokens.length) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean approxMatches(MString other, int minLen, boolean caseSens) {
        int i;
        boolean matches = false;
        setupTokens();
        for (i = 0; i < iTokens.length && !matches; i++) {
            // Uses the same negation and any-hit rule as matches, with the comparison done by
            // MString.approxMatches.
            boolean match = other.approxMatches(new MString(iTokens[i]), minLen, caseSens);
            if (iNegates[i]) {match = !match;}
            matches |= match;
        }
        return matches;
    }

    public String toString() {
        return iPattern;
    }

    public int compareTo(MWildcard wc) {
        int result = 0;
        if (wc != this) {
            // A null argument sorts as -1; otherwise the patterns are compared after lower-casing,
            // which agrees with equals and hashCode.
            result = -1;
            if (wc != null) {
                result = iPattern.toLowerCase().compareTo(wc.iPattern.toLowerCase());
            }
        }
        return result;
    }

    public boolean equals(Object wc) {
        if (wc instanceof MWildcard && compareTo((MWildcard) wc) == 0)
            return true;
        else
            return false;
    }

    public int hashCode() {
        String path = iPattern.toLowerCase();
        return path.hashCode();
    }

    private void setupTokens() {
        if (iTokens == null) {
            // StringTokenizer drops empty pieces, so "a||b" yields two tokens; a blank token or a
            // bare "!" becomes "*", so "!" alone matches nothing.
            StringTokenizer tken = new StringTokenizer(iPattern, "" + TOKENDELIM);
            int i = 0, numTokens = tken.countTokens();
            iTokens = new String[numTokens];
            iNegates = new boolean[numTokens];
            i = 0;
            while (tken.hasMoreTokens()) {
                String token = tken.nextToken().trim();
                if (token.length() > 0 && token.charAt(0) == NEGATE) {
                    iNegates[i] = true;
                    token = token.substring(1);
                }
                if (token.length() == 0) {token = MATCHALLSTR;}
                iTokens[i] = token;
                i++;
            }
        }
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Rebuilds the parsed arrays if they arrived null, so matching works straight after
        // deserialization.
        setupTokens();
    }
    
}
