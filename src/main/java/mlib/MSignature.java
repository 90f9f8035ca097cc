package mlib;

import java.util.Iterator;
import java.util.LinkedList;

/**
 *    A set of lowercase command tokens.
 *
 */

public class MSignature implements Cloneable {
    private LinkedList<String> iTokens = new LinkedList<String>();
    
    public static final char DELIM = ' ';
    
    
    public MSignature() {}
    
    
    /**
     *   Set the current signature to the tokens of the specified string. 
     */
    public MSignature(String cmdStr) {
        add(cmdStr);
    }
    
    /**
     *   Add all tokens on the line.
     */
    public void add(String cmdStr) {
        // Tokens are stored in lowercase. hasToken and remove still compare ignoring case.
        MString work = new MString(cmdStr.toLowerCase());
        LinkedList<MString> tokens = work.tokenize(DELIM + "", false);
        for (MString aToken : tokens) iTokens.add(aToken.toString());
    } 
    
    
    /**
     *   Add the specified signature tokens. 
     */
    public void add(MSignature sig) {
        // Tokens are appended as they are, so repeats are kept.
        iTokens.addAll(sig.iTokens); 
    }
    
    
    /**
     *   Returns true if the token matches any signature token, ignoring case.
     */
    public boolean hasToken(String token) {
        boolean has = false;
        Iterator<String> iter = iTokens.iterator();
        while (!has && iter.hasNext()) {
            String aToken = iter.next();
            has = aToken.equalsIgnoreCase(token);
        }
        return has;
    }


    /**
     *   Remove the first token which matches.
     */
    public boolean remove(String token) {
        boolean removed = false;
        Iterator<String> iter = iTokens.iterator();
        while (!removed && iter.hasNext()) {
            String aToken = iter.next();
            removed = aToken.equalsIgnoreCase(token);
            if (removed) iter.remove();
        }
        return removed;
    }
    
   
    /**
     *   Returns true if the other signature is equivalent.
     */
    public boolean equals(MSignature otherSig) {
        // This overloads equals rather than overriding equals(Object). Collections and other
        // callers of equals(Object) still compare by identity.
        boolean equals = numTokens() == otherSig.numTokens();
        if (equals) {
            // Order is ignored but repeats count: "a a b" equals "b a a" but not "a b b".
            MSignature rest = (MSignature) clone(); // each token is matched once
            Iterator<String> iter = otherSig.iTokens.iterator();
            while (equals && iter.hasNext()) {
                String aToken = iter.next();
                equals = rest.remove(aToken);
            }
        }
        return equals;
    }
    
    
    /**
     *   Returns the number of tokens in the signature.
     */
    public int numTokens() {
        return iTokens.size();
    }
    
    
    /**
     *   The tokens in an array for sequential access.
     */
    public String[] tokens() {
        String[] tokens = iTokens.toArray(new String[0]);
        return tokens;
    }
    
    
    /**
     *   Creates copy of signature.
     */
    @Override
    public Object clone() {
        MSignature copy = null;
        try {
            copy = (MSignature) super.clone();
            // A new list, so removing tokens from the copy leaves this signature unchanged.
            copy.iTokens = new LinkedList<String>();
            for (String token : iTokens) copy.iTokens.add(token);
        }
        catch (CloneNotSupportedException  xcp) {}
        return copy;
    }
    
    
    @Override
    public String toString() {	
        MString str = new MString();
        for (String token : iTokens) str.concat(token + DELIM);
        // Drops the delimiter left after the last token.
        str.trimWhitespaceTail();
        return str.toString();
    }
    
    
}
