/*
 * Keeps key-value pairs in insertion order in two parallel Vectors, where the key at an index
 * pairs with the value at the same index. Every mutator changes both Vectors at the same index,
 * which keeps their sizes equal. Pairs can be read by position, or by key through a linear equals
 * search.
 */
package com.selnorio.common.object;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/** This class provides a more Vector like alternative to java.util.Map.
  * It has a notion of order of key,value pairs
  */
public class OrderedMap implements Serializable {

  private Vector keys = new Vector();
  private Vector values = new Vector();

  private void setKeyAt(int index, Object key) {
    keys.setElementAt(key, index);
  }

  private void setValueAt(int index, Object value) {
    values.setElementAt(value, index);
  }


  public boolean containsKey(Object key) {
    if (keys.contains(key)){
      return true;
    }
    else{
      return false;
    }
  }

  public void setElementAt(int index, Object key, Object value) {
    setKeyAt(index, key);
    setValueAt(index, value);
  }

  public void insertElementAt(int index, Object key, Object value) {
    insertKeyAt(index, key);
    insertValueAt(index, value);
  }

  private void insertKeyAt(int index, Object key) {
    keys.insertElementAt(key, index);
  }

  private void insertValueAt(int index, Object value) {
    values.insertElementAt(value, index);
  }

  /**
   * Appends without checking for an existing equal key, so duplicates are kept and a lookup by key
   * finds the first one.
   */
  public void put(Object key, Object value) {
    if (key == null) {
      throw new NullPointerException("null key is not allowed.");
    }
    keys.add(key);
    values.add(value);
  }

  public int size() {
    return keys.size();
  }

  public Object getKey(int index) {
    return keys.get(index);
  }

  public Object getValue(int index) {
    return values.get(index);
  }

  /**
   * Linear search by equals; after put("a",1) and put("a",2) this returns 1. A null result means
   * either no such key or a null value.
   */
  public Object getValue(Object key) {
    int indexOf = keys.indexOf(key);
    if (indexOf >= 0) {
      return values.get(indexOf);
    }
    else {
      return null;
    }
  }

  public Iterator getKeys() {
    return keys.iterator();
  }

  public Iterator getValues() {
    return values.iterator();
  }

  public void clear() {
    keys.clear();
    values.clear();
  }

  /**
   * Rebuilds the map through put, so a null key placed by setElementAt or insertElementAt makes
   * this throw NullPointerException. The key and value objects themselves are shared with the
   * copy, not copied.
   */
  public Object clone() {
    Vector vClonedKeys = (Vector)keys.clone();
    Vector vClonedValues = (Vector)values.clone();

    OrderedMap newOrderedMap = new OrderedMap();
    for (int i = 0; i < vClonedKeys.size(); i++) {
      newOrderedMap.put(vClonedKeys.get(i), vClonedValues.get(i));
    }
    return newOrderedMap;
  }
}
