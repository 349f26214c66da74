package com.selnorio.common.web;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This holds the key-value parameters of a call back.
 */
public class CallBack implements Serializable {

  private Map paramMap;

  /**
   * Creates a call back with an empty parameter map.
   */
  public CallBack() {
    paramMap = new HashMap();
  }

  /**
   * The paramMap is the key-value map of the parameters to pass back.
   * @param paramMap Hashmap
   */
  public CallBack(Map paramMap) {
    // The given map is kept, not copied, and may be null; setParameter then fails with
    // NullPointerException, while the getters treat null as empty.
    this.paramMap = paramMap;
  }

  public Map getParamMap() {
    return paramMap;
  }

  public void setParameter(String key, String value) {
    if (key != null) {
      paramMap.put(key, value);
    }
  }

  public String getParameter(String key) {
    if (paramMap == null || paramMap.size() == 0) {
      return null;
    }
    return (String) paramMap.get(key);
  }

  /**
   * Returns null, not an empty array, when there are no parameters; order follows the map's
   * iteration order.
   */
  public String[] getParameterNames() {
    if (paramMap == null || paramMap.size() == 0) {
      return null;
    }
    Iterator itr = paramMap.keySet().iterator();
    int count = 0;
    String[] keys = null;
    while (itr != null && itr.hasNext()) {
      String key = (String) itr.next();
      if (keys == null) {
        keys = new String[paramMap.size()];
      }
      keys[count++] = key;
    }
    return keys;
  }

  public int getParameterCount() {
    return paramMap == null ? 0 : paramMap.size();
  }
}
