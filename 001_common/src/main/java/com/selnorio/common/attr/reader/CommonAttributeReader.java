/*
 * Declares a store of attributes keyed by name. Values are set and read untyped by string key, and
 * typed getters read a stored value back as a primitive, a wrapper, an array or a data object. The
 * interface also takes on the web document, graph, constant and me attribute interfaces, and it is
 * Serializable. In DefaultCommonAttributeReader, every typed getter reads through getAttribute,
 * which looks in the object's own map first and then in its default attributes.
 */
package com.selnorio.common.attr.reader;

import com.selnorio.common.attr.GraphAttributes;
import com.selnorio.common.attr.GraphConstants;
import com.selnorio.common.attr.MeAttributes;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.data.CellIndexData;
import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;
import com.selnorio.common.data.InsetsData;
import com.selnorio.common.data.KeyValue;
import com.selnorio.common.data.PointData;

import java.io.Serializable;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface CommonAttributeReader extends WebDocAttributes, GraphAttributes, GraphConstants, MeAttributes, Serializable {
   void clean();
   /**
    * Writes into the given map instead of this reader's own attributes;
    * DefaultCommonAttributeReader ignores the call when the name is null.
    */
   void setAttribute(String name, Object value, Map map);
   void setAttribute(String name, Object value);
   void setBooleanAttribute(String name, boolean value);
   Object getAttribute(String name);
   String getStringAttribute(String name);
   /**
    * DefaultCommonAttributeReader returns -1 when the value is missing or is not a parsable
    * integer.
    */
   int getPrimitiveIntegerAttribute(String name);
   boolean getPrimitiveBooleanAttribute(String name);
   float getPrimitiveFloatAttribute(String name);
   double getPrimitiveDoubleAttribute(String name);
   Iterator getAttributeNames();
   String valueOf(Boolean value);
   String valueOf(Integer value);
   String valueOf(URL value);
   Object[] toObjectArray(List value);
   String[] toStringArray(List value);
   /**
    * DefaultCommonAttributeReader also accepts one comma separated string, trimming entries and
    * dropping empty ones, so "a, ,b" gives {"a","b"}.
    */
   String[] getStringArrayAttribute(String name);
   Double[] getDoubleArrayAttribute(String name);
   double[] getPrimitiveDoubleArrayAttribute(String name);
   Integer[] getIntegerArrayAttribute(String name);
   int[] getPrimitiveIntegerArrayAttribute(String name);
   Float[] getFloatArrayAttribute(String name);
   float[] getPrimitiveFloatArrayAttribute(String name);
   Boolean[] getBooleanArrayAttribute(String name);
   boolean[] getPrimitiveBooleanArrayAttribute(String name);
   Boolean getBooleanAttribute(String name);
   Double getDoubleAttribute(String name);
   Float getFloatAttribute(String name);
   Number getNumberAttribute(String name);
   Integer getIntegerAttribute(String name);
   Float[] getFloatArray(String name);
   ColorData getColorDataAttribute(String name);
   FontData getFontDataAttribute(String name);
   InsetsData getInsetsDataAttribute(String name);
   PointData getPointDataAttribute(String name);
   KeyValue getKeyValueAttribute(String name);
   CellIndexData getCellIndexDataAttribute(String name);
   String getDebugString();
}
