package mlib;

public class MShiftBuffer {
    
    private Object[] iObjs = null;
    private int iEnd = 0;
    
    
    /**
     *  Create buffer of specific size.
     */
    public MShiftBuffer(int size) {
        iObjs = new Object[size];
    }
    
    
    /**
     *  Return buffer size.
     */
    public int size() {
        return iObjs.length;
    }
    
    
    /**
     *  Remove all objects.
     */
    public void clear() {
        for (int i=0; i<iObjs.length; i++) iObjs[i] = null;
        iEnd = 0;
    }
    
    
    /**
     *  Add object; if full, shift object down.
     */
    public void add(Object obj) {
        // When full, the oldest object at index 0 is dropped and the rest move down one place. The
        // size must be at least 1.
        if (iEnd >= iObjs.length) {
            for (int i=1; i<iObjs.length; i++) iObjs[i-1] = iObjs[i];
            iEnd = iObjs.length;
            iObjs[iEnd - 1] = obj;
            return;
        }
        iObjs[iEnd++] = obj;
    }
    
    
    /**
     *  Adds object if not present.
     */
    public void addUnique(Object obj) {
        boolean equals = false;
        for (int i=0; i<iEnd; i++) {
            // Scans every added object, with no early exit.
            equals |= iObjs[i].equals(obj);
        }
        if (!equals) add(obj);
    }
    
    
    /**
     *  Returns the number of objects added.
     */
    public int numObjs() {
        return iEnd;
    }
    
    
    /**
     *  Returns all objects, most recent object first.
     */
    public Object[] allObjs() {
        return mostRecentObjs(Integer.MAX_VALUE);
    }
    
    
    /**
     *  Returns all objects, most recent object first, up to maxNum.
     */
    public Object[] mostRecentObjs(int maxNum) {
        if (numObjs() < maxNum) maxNum = numObjs();
        Object[] recent = new Object[maxNum];
        for (int i=0; i<maxNum; i++) {
            // Reads backwards from the newest. With A, B, C added and maxNum 2, the result is C,
            // B.
            recent[i] = iObjs[iEnd - i - 1];
        }
        return recent;
    }
    
    
    @Override
    public String toString() {
        String str = "";
        for (Object obj : iObjs) {
            // Unlike allObjs, this lists objects oldest first and skips empty slots.
            if (obj != null) str += obj.toString() + "\r";
        }
        return str;
    }

    
}
