package com.selnorio.common.web;

import com.selnorio.common.attr.AbstractDocAttributes;
import com.selnorio.common.attr.PrintAttributes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Default implementation of the web document interface.
 */
public class BasicWebDoc implements AbstractDocAttributes, PrintAttributes, Serializable {

  /**
   * Available document attributes
   */
  protected final HashMap attributes = new HashMap();

  public BasicWebDoc() {
  }

  /**
   * Set the document attribute given by the attribute name to the value.  This
   * gives you the ability to set any arbitrary value.  You can get this as an
   * attribute using the getAttribute(key).  That is, even if there is no
   * explicit interface support for a setXXXX/getXXX methods, you can store
   * them here.  Null values are ignored.
   * @param key name of the attribute
   * @param value value of the attribute
   */
  public void setAttribute(String key, Object value) {
    // A null value is dropped and leaves any earlier value in place, so an attribute cannot be
    // cleared this way; clean() drops all.
    if (value != null) {
      attributes.put(key, value);
    }
  }

  /**
   * Retrieve the document attribute value given the name.
   * @param key name of the attribute
   */
  public Object getAttribute(String key) {
    return attributes.get(key);
  }

  public Map getDefaultAttributes() {
    return null;
  }

  public Iterator getKeys() {
    // The iterator runs over the live key set; changing attributes while iterating may throw
    // ConcurrentModificationException.
    return attributes.keySet().iterator();
  }

  public void clean() {
    attributes.clear();
  }
}
