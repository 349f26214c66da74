/*
 * Keeps a process-wide, synchronized key-to-object registry in a static Hashtable that any code
 * can fill and read by key.
 */
package com.selnorio.common.utils;

import java.io.Serializable;
import java.util.Hashtable;

public class ReferenceHolder implements Serializable {
 
    //hashtable - synchronized access
     private static final Hashtable attributes = new Hashtable();

    /**
     * setAttribute
     * @param key Object
     * @param object Object
     */
    public static void setAttribute(Object key, Object object) {
        // Null keys or values are skipped silently, since Hashtable rejects them. An existing key
        // is overwritten, and this class never removes entries.
        if (key != null && object != null) {
            attributes.put(key, object);
        }
    }//setAttribute

    public static Object getAttribute(Object key) {
        if(key != null) {
            return attributes.get(key);
        } else {
            return null;
        }
    }//getAttribute
}
