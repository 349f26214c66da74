package com.selnorio.common.web;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The WebDocContext is a shared static repository for attributes of web
 * documents and can be used much like a global variable.
 */
public class WebDocContext implements Serializable {

    /** The attribute repository. */
    private static final Hashtable ATTRIBUTES = new Hashtable();

    /**
     * All instances share the static table, so the instance carries no state of its own.
     */
    private static WebDocContext instance;

    /**
     * Gets the instance of the WebDocContext class
     * 
     * 
     * @return The instance value
     */
    public static WebDocContext getInstance() {
        if (instance == null) {
            instance = new WebDocContext();
        }
        return instance;
    }

    /**
     * Adds an attribute keyed by the given key to the current attribute list.
     * Null or empty keys are ignored.
     */
    public void setAttribute(String key, Object value) {
        if (key == null || key.length() == 0) {
            return;
        }
        // Hashtable rejects null values, so a null value throws NullPointerException.
        ATTRIBUTES.put(key, value);
    }

    /**
     * Retrieves an attribute associated with the provided key. If no attribute
     * is associated with the key, this will return null.
     * 
     * 
     * @return The attribute value
     */
    public Object getAttribute(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        return ATTRIBUTES.get(key);
    }

    /**
     * removes the given attribute from the present repository.
     */
    public void removeAttribute(String key) {
        if (key == null || key.length() == 0) {
            return;
        }
        ATTRIBUTES.remove(key);
    }
}
