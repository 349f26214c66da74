package com.selnorio.common.data;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>This class provides a Map like function. Both key and value are retrieved by
 * an index number. Alternatively, key can be retrieved by an index
 * number; then value can be retrieved by key itself.
 *
 */
public class Map2D
    implements Serializable {
  /**
   * keys and values are parallel: the key at index i pairs with the value at index i, so every
   * change must touch both vectors.
   */
  private Vector keys = new Vector();
  private Vector values = new Vector();

  /**
   * <p> set a key object for a given index number
   *
   * @param index a position in Vector
   * @param o an object to be populated into a Vector
   */
  private void setKeyAt(int index, Object o) {
    keys.setElementAt(o, index);
  }

  /**
   * <p> set a value object for a given index number
   *
   * @param index a position in Vector
   * @param o an object to be populated into a Vector
   */
  private void setValueAt(int index, Object o) {
    values.setElementAt(o, index);
  }

  /**
   * <p> Test if the map contains the key
   *
   * @param key the key to look for
   * @return true if the key is present
   */

  public boolean containsKey(Object key) {
    // Matching uses equals(); a null key matches a stored null key.
    if (keys.contains(key)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * <p> set both key and value object for a given index number
   *
   * @param index  a position in Vector
   * @param key an object to be populated into a Vector
   * @param value an object to be populated into a Vector
   */
  public void setElementAt(int index, Object key, Object value) {
    // index must be below size(), or Vector throws ArrayIndexOutOfBoundsException; no null check
    // applies here.
    setKeyAt(index, key);
    setValueAt(index, value);
  }

  /**
   * <p> insert both key and value objects for a given index.
   *
   * @param index  a position in Vector
   * @param key an object to be populated into a Vector
   * @param value an object to be populated into a Vector
   */
  public void insertElementAt(int index, Object key, Object value) {
    // index may range from 0 to size(); later entries shift up by one in both vectors.
    insertKeyAt(index, key);
    insertValueAt(index, value);
  }

  /**
   * <p> insert a key object at a given index.
   *
   * @param index  a position in Vector
   * @param o an object to be populated into a Vector
   */
  private void insertKeyAt(int index, Object o) {
    keys.insertElementAt(o, index);
  }

  /**
   * <p> insert an value object at a given index.
   *
   * @param index  a position in Vector
   * @param o an object to be populated into a Vector
   */
  private void insertValueAt(int index, Object o) {
    values.insertElementAt(o, index);
  }

  /**
   * <p> put both a key and a value object into Map2D.
   *
   * @param oKey   key object
   * @param oValue value object
   * @throws NullPointerException. Key must not be null.
   */
  public void put(Object oKey, Object oValue) {
    // Only put rejects null keys; setElementAt and insertElementAt accept them.
    if (oKey == null) {
      throw new NullPointerException("null key is not allowed.");
    }
    // Duplicate keys are not checked and are simply appended; getValue(Object) finds only the
    // first.
    keys.add(oKey);
    values.add(oValue);
  }

  /**
   * <p> get the number of elements in Map2D.
   *
   * @return the number of keys or values
   */
  public int size() {
    return keys.size();
  }

  /**
   * <p> get a key object with a given index.
   *
   * @param index  a position in Vector
   * @return a key object
   */
  public Object getKey(int index) {
    return keys.get(index);
  }

  /**
   * <p> get a value object with a given index.
   *
   * @param index  a position in Vector
   * @return a value object
   */
  public Object getValue(int index) {
    // An int argument selects this overload; an Integer key object selects getValue(Object).
    return values.get(index);
  }

  /**
   * <p> get a value object with a given key object.
   *
   * @param key  a key object
   * @return a value object
   */
  public Object getValue(Object key) {
    // Returns null both for a missing key and for a key stored with a null value.
    int i = keys.indexOf(key);
    if (i >= 0) {
      return values.get(i);
    }
    else {
      return null;
    }
  }

  /**
   * <p> get an iterator of all key objects.
   *
   * @return key object iterator
   */
  public Iterator getKeyObjects() {
    return keys.iterator();
  }

  /**
   * <p> get an iterator of all value objects.
   *
   * @return value object iterator
   */
  public Iterator getValueObjects() {
    return values.iterator();
  }

  /**
   * <p> reset all elements in Map2D.
   */
  public void clear() {
    keys.clear();
    values.clear();
  }

  /**
   * <p> build a copy of a Map2D
   *
   * @return Map2D a cloned instance
   */
  public Object clone() {
    // Shallow copy: the new map holds the same key and value objects.
    Vector oClonedKeys = (Vector) keys.clone();
    Vector oClonedValues = (Vector) values.clone();
    Map2D oClonedMap2D = new Map2D();
    for (int i = 0; i < oClonedKeys.size(); i++) {
      // Rebuilding through put means a null key stored by setElementAt or insertElementAt makes
      // clone throw NullPointerException.
      oClonedMap2D.put(oClonedKeys.get(i), oClonedValues.get(i));
    }
    return oClonedMap2D;
  }

}
