package com.selnorio.common.attr.reader;

import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.data.CellIndexData;
import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;
import com.selnorio.common.data.InsetsData;
import com.selnorio.common.data.KeyValue;
import com.selnorio.common.data.PathData;
import com.selnorio.common.data.PointData;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.web.BasicWebDoc;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A default implementation of a CommonAttributeReader on top of the attribute map of a BasicWebDoc.
 * Values are looked up in the own attributes first, then in the default attributes.
 * Typed getters convert the stored values where possible, and array getters also accept
 * a single comma separated string.
 */
public class DefaultCommonAttributeReader extends BasicWebDoc implements WebDocAttributes, CommonAttributeReader {

   /** general list usage */
   protected final ArrayList gen_list = new ArrayList();

   /**
    * Returned by valueOf(URL) for null and compared against tokens in getStringArrayAttribute.
    * Tokens are trimmed first, so a blank entry such as the middle of "a, ,b" is dropped.
    */
   protected final static String EMPTY_LABEL = "";

   /**
    * Fallbacks for unparsable array entries. DEFAULT_INT is also the fallback of
    * getPrimitiveDoubleAttribute, so a missing double reads as -1.0. Both are public and
    * non-final, so changing one changes every reader.
    */
   public static boolean DEFAULT_BOOLEAN = false;
   public static int DEFAULT_INT = -1;


   /**
    * Construct an empty common attribute reader
    */
   public DefaultCommonAttributeReader() {
      super();
   }


   /**
    * Collect the current attributes as a Map
    */
   public Map getAttributes() {
       return attributes;
   }


   /** Clean up */
   public void clean() {
      super.clean();
      // gen_list is the scratch list behind getStringArrayAttribute. Clearing it here drops the
      // last split result.
      this.gen_list.clear();
   }


   /** Set the attribute value for this object */
   public void setAttribute(String attributeKey, Object attributeValue, Map destMap) {
      // A null key is ignored, and destMap must not be null.
      if(attributeKey != null) {
         destMap.put(attributeKey, attributeValue);
      }
   }

   /** Set the attribute value for this object */
   public void setAttribute(String attributeKey, Object attributeValue) {
      // The text "null" in any case is stored as a real null, so getAttribute falls back to the
      // default attributes for that key.
      if(attributeValue != null) {
         if(attributeValue instanceof String && ((String)attributeValue).equalsIgnoreCase("null")) {
            AtDebug.debug("!!!!!! WOOPS !!!!!!! - [" + attributeKey + "] was 4 char null - changed to null");
            attributeValue = null;
         }
      }
      String dbgMsg = "setAttribute(" + attributeKey + "=";

      // attributeKey must not be null here. Values of these keys are logged only masked.
      // URL_AUTH_ID matches in any case, and the other three only as written. The same list
      // appears in getAttribute, and both must stay in step.
      if(attributeKey.equals("PASSWORD")
      ||  attributeKey.equalsIgnoreCase("URL_AUTH_ID")
      ||  attributeKey.equals("URL_AUTH_PASSWORD")
      ||  attributeKey.equals("LICENSE_KEY")
      ) {
         String attributeValueFilter = getSecurityFilter(attributeValue);
         dbgMsg += "[" + attributeValueFilter + "])";
      } else {
         dbgMsg += "[" + attributeValue + "])";
      }

      // The value is stored before the stack-trace check, so that key is still saved and only its
      // log text is cut.
      this.getAttributes().put(attributeKey, attributeValue);

      if(attributeKey.equalsIgnoreCase("JOB_ERROR_STACK")) dbgMsg = "setAttribute(" + attributeKey + ") [unavailable]";

      AtDebug.debug(dbgMsg);
   }
   
   /** Set a boolean attribute value for this object
    *
    * @param attributeKey - String key of attribute
    * @param primitiveBooleanValue - primitive boolean
    */
   public void setBooleanAttribute(String attributeKey, boolean primitiveBooleanValue) {
      this.setAttribute(attributeKey, ((primitiveBooleanValue) ? Boolean.TRUE : Boolean.FALSE));
   }


   /** Method to determine an attribute value */
   public Object getAttribute(String key) {
      String dbgMsg = "getAttribute(" + key + ") ";
      // A null in the own map counts as absent, so the default for the key is used.
      Object attrValue = this.getAttributes().get(key);
      if(attrValue != null) dbgMsg += " [SELF]";
      if(attrValue == null) {
         Map defaults = getDefaultAttributes();
         attrValue = (defaults != null) ? defaults.get(key) : null;
         if(attrValue != null) {
            dbgMsg += " [DEFAULT]";
         }
      }
      if(attrValue == null) {
         dbgMsg += " [DOES NOT EXIST]";
      }
      // Reads of DEBUG are never logged.
      if(!key.equals("DEBUG")) {
         if(key.equals("PASSWORD")
         || key.equalsIgnoreCase("URL_AUTH_ID")
         || key.equals("URL_AUTH_PASSWORD")
         || key.equals("LICENSE_KEY")
         ) {
            String attributeValueFilter = getSecurityFilter(attrValue);
            // len logs the real length of a masked string. Non-string values log 0.
            dbgMsg += " value=[" + attributeValueFilter + "]" + " len=" + ((attrValue != null && attrValue instanceof String) ? ((String)attrValue).length() : 0);
         } else if(key.equalsIgnoreCase("JOB_ERROR_STACK")) {
            dbgMsg = "getAttribute(" + key + ") [unavailable]";
         } else {
            dbgMsg += " value=[" + attrValue + "]" + " len=" + ((attrValue != null && attrValue instanceof String) ? ((String)attrValue).length() : 0);
         }
         AtDebug.debug(dbgMsg);
      }
      return attrValue;
   }

   /** Method to determine an attribute value */
   public String getStringAttribute(String key) {
      Object obj = getAttribute(key);
      if(obj == null)                  return null;
      if(obj instanceof String)        return (String)obj;
      return obj.toString();
   }

   /** Method to determine an int attribute value */
   public int getPrimitiveIntegerAttribute(String key) {
      // Numbers are truncated by intValue, so 2.9 gives 2. Strings must parse as a plain int, so "
      // 5" or "5.0" give -1. A missing value or any other type also gives -1.
      Object obj = getAttribute(key);
      if(obj instanceof Number)        {
         return ((Number)obj).intValue();
      }
      if(obj instanceof String)        {
         try                           {
            return Integer.parseInt((String)obj);
         } catch(Throwable someError)  {
         }
      }
      return -1;
   }

   /** Method to determine a boolean attribute value */
   public boolean getPrimitiveBooleanAttribute(String key) {
      // Boolean.valueOf never throws. Only "true" in any case reads as true, and any other string,
      // missing value or type gives false.
      Object obj = getAttribute(key);
      if      (obj instanceof Boolean) {
         Boolean boolObj = (Boolean)obj;
         return boolObj.booleanValue();
      }
      else if (obj instanceof String)  {
         try                           {
            Boolean boolObj = Boolean.valueOf((String)obj);
            return boolObj.booleanValue();
         } catch(Throwable someError)  {
         }
      }
      return false;
   }

   /** Collect a list of attribute names */
   public Iterator getParameterNames() {
      // Lists only the own attribute names, not those of the defaults.
      return this.getAttributes().keySet().iterator();
   }

   public Iterator getAttributeNames() {
      return getParameterNames();
   }

   /** Report a Boolean object as converted to a string - and never null */
   public String valueOf(Boolean obj) {
      if(obj == null) return Boolean.toString(false);
      return obj.toString();
   }

   /** Report an Integer object as converted to a string - and never null */
   public String valueOf(Integer obj) {
      if(obj == null) return "0";
      return String.valueOf(obj.intValue());
   }

   /** Report an URL object as converted to a string - and never null */
   public String valueOf(URL obj) {
      if(obj == null) return EMPTY_LABEL;
      return obj.toExternalForm();
   }


   /** Report a string[] array of values. A value that is not already a string array
    * is taken as a single string, split on commas; empty entries are skipped.
    */
   public String[] getStringArrayAttribute(String key) {
      // A value that is not a string array goes through toString and is split, so "a, b,,c " gives
      // {"a","b","c"}. A missing value makes the tokenizer throw, which is swallowed and yields
      // null. A value with no non-blank entries also yields null.
      Object obj = this.getAttribute(key);
      if(obj instanceof String[]) {
         return (String[])obj;
      }
      // toStringArray copies gen_list, so the returned array does not change when the list is
      // reused.
      this.gen_list.clear();
      String allValues = getStringAttribute(key);
      try {
         StringTokenizer st = new StringTokenizer(allValues, ",");
         while(st.hasMoreTokens()) {
            String nextToken = st.nextToken().trim();
            if(!nextToken.equalsIgnoreCase(EMPTY_LABEL)) {
               this.gen_list.add(nextToken);
            }
         }
      } catch(Throwable notImportant) {
      }
      return toStringArray(this.gen_list);
   }

   /** Convert a generic list to an object array */
   public Object[] toObjectArray(List list) {
      // An empty list gives null, not an empty array.
      if(list == null || list.size() == 0) {
         return null;
      }
      Object[] result = new Object[list.size()];
      for(int pos=0; pos < list.size(); pos++) {
         result[pos] = list.get(pos);
      }
      return result;
   }

   /** Convert a generic list to a string array */
   public String[] toStringArray(List list) {
      if(list == null || list.size() == 0) {
         return null;
      }
      String[] result = new String[list.size()];
      for(int pos=0; pos < list.size(); pos++) {
         Object val = list.get(pos);
         if(val instanceof String)     result[pos] = (String)val;
         else if(val != null)          result[pos] = val.toString();
         else                          result[pos] = null;
      }
      return result;
   }


   /** Report a boolean object value (or null if not boolean) */
   public Boolean getBooleanAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      // Only a stored Boolean is returned, so the string "true" gives null here.
      logErrorIf(attributeKey, attrValue, Boolean.class);
      if(attrValue instanceof Boolean) {
         return (Boolean)attrValue;
      }
      return null;
   }

   /** Get a array of Boolean object values (or null if there are none) */
   public Boolean[] getBooleanArrayAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      // Entries other than true or false in any case become null, so "true,yes" gives {TRUE,
      // null}.
      if(attrValue instanceof Boolean[]) return (Boolean[])attrValue;
      String[] strings = this.getStringArrayAttribute(attributeKey);
      if(strings == null || strings.length <= 0) return null;
      Boolean[] result = new Boolean[strings.length];
      for(int pos=0; pos < strings.length; pos++) {
         Boolean value = null;
         if      (strings[pos] != null && strings[pos].equalsIgnoreCase("true"))   value = Boolean.TRUE;
         else if (strings[pos] != null && strings[pos].equalsIgnoreCase("false"))  value = Boolean.FALSE;
         result[pos] = value;
      }
      return result;
   }

   /** Report a Double object value (or null if not Double) */
   public Double getDoubleAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      logErrorIf(attributeKey, attrValue, Double.class);
      if(attrValue instanceof Double) {
         return (Double)attrValue;
      } else if(attrValue instanceof Number) {
         // Any other Number is widened, so Integer 3 gives 3.0. Strings give null.
         return new Double(((Number)attrValue).doubleValue());
      }
      return null;
   }

   /** Report a float object value (or null if not float) */
   public Float getFloatAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      logErrorIf(attributeKey, attrValue, Float.class);
      if(attrValue instanceof Float) {
         return (Float)attrValue;
      } else if(attrValue instanceof Number) {
         // Narrowing a Double can lose precision, or give infinity beyond the float range.
         return new Float(((Number)attrValue).floatValue());
      }
      return null;
   }

   /** Report a Number object value (or null if not Number) */
   public Number getNumberAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      logErrorIf(attributeKey, attrValue, Number.class);
      if(attrValue instanceof Number) {
         return (Number)attrValue;
      }
      return null;
   }

   /** Get a array of Double object values (or null if there are none); unparsable entries stay null */
   public Double[] getDoubleArrayAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      if(attrValue instanceof Double[]) return (Double[])attrValue;
      String[] strings = this.getStringArrayAttribute(attributeKey);
      if(strings == null || strings.length <= 0) return null;
      Double[] result = new Double[strings.length];
      for(int pos=0; pos < strings.length; pos++) {
         double value = 0;
         String strVal = strings[pos];
         try {
            // An entry that fails to parse leaves its slot null, so "1.5,x" gives {1.5, null}.
            value = Double.parseDouble(strVal);
            result[pos] = new Double(value);
         } catch(Throwable somethingBad) {
         }
      }
      return result;
   }

   /** Report a Integer object value (or null if not Integer) */
   public Integer getIntegerAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      logErrorIf(attributeKey, attrValue, Integer.class);
      if(attrValue instanceof Integer) {
         return (Integer)attrValue;
      } else if(attrValue instanceof Number) {
         // intValue truncates, so 2.9 gives 2. Long values outside the int range wrap.
         return new Integer(((Number)attrValue).intValue());
      }
      return null;
   }

   /** Get a array of Integer object values (or null if there are none); unparsable entries stay null */
   public Integer[] getIntegerArrayAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      if(attrValue instanceof Integer[]) return (Integer[])attrValue;
      String[] strings = this.getStringArrayAttribute(attributeKey);
      if(strings == null || strings.length <= 0) return null;
      Integer[] result = new Integer[strings.length];
      for(int pos=0; pos < strings.length; pos++) {
         int value = 0;
         String strVal = strings[pos];
         try {
            // An entry that fails to parse leaves its slot null, so "1,x,3" gives {1, null, 3}.
            value = Integer.parseInt(strVal);
            result[pos] = new Integer(value);
         } catch(Throwable somethingBad) {
         }
      }
      return result;
   }

   /** Get a array of float object values (or null if there are none); unparsable entries stay null */
   public Float[] getFloatArrayAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      if(attrValue instanceof Float[]) return (Float[])attrValue;
      String[] strings = this.getStringArrayAttribute(attributeKey);
      if(strings == null || strings.length <= 0) return null;
      Float[] result = new Float[strings.length];
      for(int pos=0; pos < strings.length; pos++) {
         float value = 0;
         String strVal = strings[pos];
         try {
            value = Float.parseFloat(strVal);
            result[pos] = new Float(value);
         } catch(Throwable somethingBad) {
         }
      }
      return result;
   }

   /** Get a array of float object values (or null if not Float) */
   public Float[] getFloatArray(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      // Unlike getFloatArrayAttribute, a comma separated string is not parsed here and gives null.
      if(attrValue instanceof Float[]) return (Float[])attrValue;
      return null;
   }




   /** Report a boolean value (or default if not boolean) */
   public boolean getPrimitiveBooleanAttribute(String attributeKey, boolean bigD, boolean defaultValue) {
      // Only a stored Boolean is used, so a string such as "true" returns defaultValue.
      Boolean attrValue = getBooleanAttribute(attributeKey);
      if(attrValue != null) return attrValue.booleanValue();
      return defaultValue;
   }

   /** Get a array of boolean values (or null if not boolean) */
   public boolean[] getPrimitiveBooleanArrayAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      if(attrValue instanceof boolean[]) return (boolean[])attrValue;
      Boolean[] wrappers = this.getBooleanArrayAttribute(attributeKey);
      // Null entries become DEFAULT_BOOLEAN, so "true,yes" gives {true, false}.
      boolean result[] = (wrappers != null && wrappers.length > 0) ? new boolean[wrappers.length] : null;
      for(int pos=0; wrappers != null && pos < wrappers.length; pos++) {
         Boolean value = wrappers[pos];
         result[pos] = ((value != null) ? value.booleanValue() : DEFAULT_BOOLEAN);
      }
      return result;
   }

   /** Report a double value (or default if not double) */
   public double getPrimitiveDoubleAttribute(String attributeKey) {
      Double attrValue = this.getDoubleAttribute(attributeKey);
      // Only Number values count, so a string "2.5" gives -1.0. getPrimitiveIntegerAttribute, by
      // contrast, does parse strings.
      return (attrValue != null) ? attrValue.doubleValue() : DEFAULT_INT;
   }

   /** Get a array of double values (or null if not double) */
   public double[] getPrimitiveDoubleArrayAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      if(attrValue instanceof double[]) return (double[])attrValue;
      Double[] wrappers = this.getDoubleArrayAttribute(attributeKey);
      double result[] = (wrappers != null && wrappers.length > 0) ? new double[wrappers.length] : null;
      for(int pos=0; wrappers != null && pos < wrappers.length; pos++) {
         Double value = wrappers[pos];
         // Unparsable entries become -1.0 through DEFAULT_INT.
         result[pos] = ((value != null) ? value.doubleValue() : DEFAULT_INT);
      }
      return result;
   }

   /** Report a float value (or default if not float) */
   public float getPrimitiveFloatAttribute(String attributeKey) {
      Float attrValue = this.getFloatAttribute(attributeKey);
      // Returns -1f for a missing or non-Number value.
      return (attrValue != null) ? attrValue.floatValue() : -1f;
   }

   /** Get a array of float values (or null if not float) */
   public float[] getPrimitiveFloatArrayAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      if(attrValue instanceof float[]) return (float[])attrValue;
      Float[] wrappers = this.getFloatArrayAttribute(attributeKey);
      float result[] = (wrappers != null && wrappers.length > 0) ? new float[wrappers.length] : null;
      for(int pos=0; wrappers != null && pos < wrappers.length; pos++) {
         Float value = wrappers[pos];
         // Unparsable entries become -1.0f through DEFAULT_INT.
         result[pos] = ((value != null) ? value.floatValue() : DEFAULT_INT);
      }
      return result;
   }


   /** Get a array of int values (or null if not int) */
   public int[] getPrimitiveIntegerArrayAttribute(String attributeKey) {
      Object attrValue = getAttribute(attributeKey);
      if(attrValue instanceof int[]) return (int[])attrValue;
      Integer[] wrappers = this.getIntegerArrayAttribute(attributeKey);
      int result[] = (wrappers != null && wrappers.length > 0) ? new int[wrappers.length] : null;
      for(int pos=0; wrappers != null && pos < wrappers.length; pos++) {
         Integer value = wrappers[pos];
         // Unparsable entries become DEFAULT_INT, so "1,x,3" gives {1, -1, 3}.
         result[pos] = ((value != null) ? value.intValue() : DEFAULT_INT);
      }
      return result;
   }


   /** Get the path */
   public PathData getPathDataAttribute(String attributeKey) {
      Object attr = getAttribute(attributeKey);
      logErrorIf(attributeKey, attr, PathData.class);
      if(attr instanceof PathData)       return (PathData)attr;
      return null;
   }

   /** Get the point */
   public PointData getPointDataAttribute(String attributeKey) {
      Object attr = getAttribute(attributeKey);
      logErrorIf(attributeKey, attr, PointData.class);
      if(attr instanceof PointData)       return (PointData)attr;
      return null;
   }

   /** Get the key/value pair */
   public KeyValue getKeyValueAttribute(String attributeKey) {
      Object attr = getAttribute(attributeKey);
      logErrorIf(attributeKey, attr, KeyValue.class);
      if(attr instanceof KeyValue)       return (KeyValue)attr;
      return null;
   }

   /** Get the cell index */
   public CellIndexData getCellIndexDataAttribute(String attributeKey) {
      Object attr = getAttribute(attributeKey);
      logErrorIf(attributeKey, attr, CellIndexData.class);
      if(attr instanceof CellIndexData)       return (CellIndexData)attr;
      return null;
   }

   /** Get the color */
   public ColorData getColorDataAttribute(String attributeKey) {
      Object attr = getAttribute(attributeKey);
      logErrorIf(attributeKey, attr, ColorData.class);
      if(attr instanceof ColorData)       return (ColorData)attr;
      return null;
   }

   /** Get the font */
   public FontData getFontDataAttribute(String attributeKey) {
      Object attr = getAttribute(attributeKey);
      logErrorIf(attributeKey, attr, FontData.class);
      if(attr instanceof FontData)       return (FontData)attr;
      return null;
   }

   /** Get the insets */
   public InsetsData getInsetsDataAttribute(String attributeKey) {
      Object attr = getAttribute(attributeKey);
      logErrorIf(attributeKey, attr, InsetsData.class);
      if(attr instanceof InsetsData)       return (InsetsData)attr;
      return null;
   }




   /** Utility method for masking attribute values in debug output */
   public final static String getSecurityFilter(Object attributeValue) {
      String result;
      if(attributeValue == null) result = null;
      else if(!(attributeValue instanceof String)) result = "?";
      else {
         // Every character becomes '*', so "abc" logs as "***" and only the length shows.
         StringBuffer buffer = new StringBuffer((String)attributeValue);
         for(int pos=0; pos < buffer.length(); pos++) {
            buffer.setCharAt(pos, '*');
         }
         result = buffer.toString();
      }
      return result;
   }

   /** Hook for reporting an attribute value of an unexpected type; does nothing here.
    * @param name
    * @param value
    * @param clazz
    */
   protected void logErrorIf(String name, Object value, Class clazz) {
   }


   /** Direct report */
   public String getDebugString() {
      // Lists only the own attributes, not the defaults.
      return this.getAttributes().toString();
   }

}
