/*
 * Reads typed values out of XML DOM nodes, either from an element's attributes (NamedNodeMap) or
 * from child elements (NodeList) whose first text node holds the value. The NodeList readers find
 * the child with getProperty, read its text with getPropertyValue, and pass the string to a shared
 * FromString parser. Most attribute readers go through getAttributeValue instead. The FromString
 * parsers split on commas, trim each token and build a PointData, InsetsData, ColorData or
 * FontData. All methods are static and share no state; missing nodes, wrong token counts and
 * unparsable numbers give null rather than an exception.
 */
package com.selnorio.common.xml;

import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;
import com.selnorio.common.data.InsetsData;
import com.selnorio.common.data.PointData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Utility methods to read typed property values from XML DOM nodes.
 */

public class XmlPropertyParser implements Serializable
{


    /**
     * Returns the first Element in props whose trimmed node name equals name, ignoring case, so
     * <Width> matches "width". Text, comment and other non-element nodes are skipped. A null list
     * or no match gives null.
     */
    public static Node getProperty(String name, NodeList props)
    {
        for(int i=0; props != null && i<props.getLength(); i++)
        {
            Node childNode = props.item(i);

            if(childNode instanceof Element)
            {
                Element targetPage = (Element) childNode;

                String nodeName = targetPage.getNodeName();
                if(nodeName != null && nodeName.trim().equalsIgnoreCase(name))
                {
                    return targetPage;
                }
            }
        }

        return null;
    }

    /**
     * Only the first Text child is read; CDATA sections also qualify because they extend Text. If
     * that first text node is whitespace before a nested element, the result is "" and no later
     * text is examined.
     */
    public static String getPropertyValue(Node propNode)
    {
        if(propNode == null) return null;

        NodeList columnChildren = propNode.getChildNodes();
        for(int j=0; columnChildren != null && j<columnChildren.getLength(); j++)
        {
            Node nchild = columnChildren.item(j);

            if(nchild instanceof Text)
            {
                Text text = (Text) nchild;

                String propValue = text.getNodeValue();

                if(propValue != null)
                {
                    return propValue.trim();
                }
            }
        }

        return null;
    }

    /**
     * Unlike getAttributeValue, this trims the value and turns a blank attribute into null, so
     * name="  " reads the same as a missing attribute.
     */
    public static String parseString(NamedNodeMap attrMap, String name)
    {
        if(attrMap ==null) return null;

        Node attrValue = attrMap.getNamedItem(name);

        if(attrValue == null) return null;

        String propValue = attrValue.getNodeValue();

        if(propValue != null)
        {
            propValue = propValue.trim();

            if(propValue.equalsIgnoreCase(""))
                return null;
        }

        return propValue;
    }

    // Expects "x,y"; returns null on any other input.
    public static PointData parsePointFromString(String str)
    {
        try
        {
            StringTokenizer tk = new StringTokenizer(str, ",");
            List<String> tkList = new ArrayList();

            while(tk.hasMoreTokens())
            {
                String tkx = tk.nextToken();

                if(tkx != null)
                {
                    tkx = tkx.trim();

                    tkList.add(tkx);
                }
            }

            // Three or more tokens, or a single one, fall through to the null return. A
            // non-numeric token makes parseDouble throw, which is swallowed the same way.
            if(tkList.size() == 2)
            {
                String xStr = tkList.get(0);
                String yStr = tkList.get(1);

                double x = Double.parseDouble(xStr);
                double y = Double.parseDouble(yStr);

                return new PointData(x, y);
            }


        }
        catch(Throwable th)
        {
        }

        return null;
    }

    public static PointData parse2DNumber(NodeList props, String name)
    {
        return parsePointFromString(parseString(props, name));
    }

    public static String parseString(NodeList props, String name)
    {
        if(props == null) return null;

        Node propNode = getProperty(name, props);

        return getPropertyValue(propNode);
    }

    /**
     * Returns the raw attribute text without trimming, so callers that parse it must trim or
     * tolerate spaces themselves.
     */
    public static String getAttributeValue(NamedNodeMap attrMap,
        String name)
    {
        if(attrMap ==null) return null;

        Node attrValue = attrMap.getNamedItem(name);

        if(attrValue == null) return null;

        return attrValue.getNodeValue();
    }

    public static Double parseNumber(NamedNodeMap attrMap, String name)
    {
        String valueStr = getAttributeValue(attrMap, name);
        if(valueStr != null)
        {
            // Trimming here lets " 12.5 " parse; a value such as "12px" makes parseDouble throw,
            // giving null.
            valueStr = valueStr.trim();
            try
            {
                double value = Double.parseDouble(valueStr);

                return new Double(value);
            }
            catch(Throwable th)
            {
                return null;
            }
        }
        return null;
    }

    public static Double parseNumber(NodeList props, String name)
    {
        // When the child element is missing, str is null and parseDouble throws a
        // NullPointerException, which the catch turns into null.
        String str = parseString(props, name);

        try
        {
            double val = Double.parseDouble(str);

            return new Double(val);
        }
        catch(Throwable th)
        {
            return null;
        }
    }

    /**
     * Splits the child element's text on commas into trimmed tokens. For example, "a, b,,c" gives
     * {"a","b","c"} because empty tokens are dropped. A whitespace-only token such as " " still
     * yields "". A missing element gives null through the tokenizer's exception.
     */
    public static String[] parseStringArray(NodeList props, String name)
    {
        String str = parseString(props, name);

        try
        {
            StringTokenizer tk = new StringTokenizer(str, ",");
            List<String> tokens = new ArrayList();
            while(tk.hasMoreTokens())
            {
                String token = tk.nextToken();
                if(token != null)
                {
                    token = token.trim();
                    tokens.add(token);
                }
            }

            String[] stringArr = new String[tokens.size()];

            for(int i=0; i<tokens.size(); i++)
            {
                String strVal = tokens.get(i);
                stringArr[i] = strVal;
            }

            return stringArr;
        }
        catch(Throwable th)
        {
            return null;
        }
    }

    public static InsetsData parseInsets(NamedNodeMap attrMap, String name)
    {
        return parseInsetsFromString(getAttributeValue(attrMap, name));
    }

    public static InsetsData parseInsets(NodeList props, String name)
    {
        // This null check matches what parseInsetsFromString would return anyway, since a null
        // string throws inside its try block.
        String insetsStr = parseString(props, name);
        if(insetsStr == null)
            return null;

        return parseInsetsFromString(insetsStr);
    }

    // Expects four comma separated integers.
    public static InsetsData parseInsetsFromString(String insetsStr)
    {
        try
        {
            StringTokenizer tk = new StringTokenizer(insetsStr, ",");

            List<Number> tkList = new ArrayList();

            while(tk.hasMoreTokens())
            {
                String tkx = tk.nextToken();

                if(tkx != null)
                {
                    tkx = tkx.trim();

                    int value = Integer.parseInt(tkx);

                    tkList.add(new Integer(value));
                }
            }

            // Any count other than four, such as "5,5,5", falls through to the null return.
            if(tkList.size() == 4)
            {
                int top = tkList.get(0).intValue();
                int left = tkList.get(1).intValue();
                int bottom = tkList.get(2).intValue();
                int right = tkList.get(3).intValue();

                return new InsetsData(top, left, bottom, right);
            }
        }
        catch(Throwable th)
        {
            return null;
        }

        return null;
    }

    public static ColorData parseColor(NamedNodeMap attrMap,
        String name)
    {
        return parseColorFromString(getAttributeValue(attrMap, name));
    }

    public static ColorData parseColor(NodeList props, String name)
    {
        String colorStr = parseString(props, name);
        return parseColorFromString(colorStr);
    }

    // Expects "red,green,blue,alpha".
    public static ColorData parseColorFromString(String colorStr)
    {
        try
        {
            StringTokenizer tk = new StringTokenizer(colorStr, ",");
            List tkList = new ArrayList();

            while(tk.hasMoreTokens())
            {
                String tkx = tk.nextToken();
                // No null check is needed because StringTokenizer never returns null tokens.
                tkx = tkx.trim();

                int value = Integer.parseInt(tkx);

                tkList.add(new Integer(value));
            }

            if(tkList.size() == 4)
            {
                int red = ((Integer) tkList.get(0)).intValue();
                int green = ((Integer) tkList.get(1)).intValue();
                int blue = ((Integer) tkList.get(2)).intValue();
                int alpha = ((Integer) tkList.get(3)).intValue();

                return new ColorData(red, green,
                    blue, alpha);

            }

        }
        catch(Throwable th)
        {
        }

        return null;
    }

    public static FontData parseFont(NodeList props, String name)
    {
        String fontStr = parseString(props, name);

        return parseFontFromString(fontStr);
    }

    public static FontData parseFont(NamedNodeMap attrMap, String name)
    {
        String fontStr = getAttributeValue(attrMap, name);

        return parseFontFromString(fontStr);
    }

    // Expects "family,face,size".
    public static FontData parseFontFromString(String fontStr)
    {
        try
        {
            StringTokenizer tk = new StringTokenizer(fontStr, ",");
            List<String> tkList = new ArrayList();

            while(tk.hasMoreTokens())
            {
                String tkx = tk.nextToken();

                if(tkx != null)
                {
                    tkx = tkx.trim();

                    tkList.add(tkx);
                }
            }

            if(tkList.size() == 3)
            {
                String family = tkList.get(0);
                String face = tkList.get(1);
                String sizeStr = tkList.get(2);

                int size = Integer.parseInt(sizeStr);

                return new FontData(family, face, size);
            }


        }
        catch(Throwable th)
        {
        }

        return null;
    }

    /**
     * Only "true" or "false", trimmed and in any letter case, are recognised. Values such as
     * "yes", "1" or "" give null, so callers can tell an unreadable value from an explicit false.
     */
    public static Boolean parseBoolean(NamedNodeMap attrMap, String name)
    {
        if(attrMap == null) return null;

        Node attrValue = attrMap.getNamedItem(name);

        if(attrValue == null) return null;

        String trueValueStr = attrValue.getNodeValue();

        if(trueValueStr != null)
            trueValueStr = trueValueStr.trim();

        if(trueValueStr != null)
        {
            if(trueValueStr.equalsIgnoreCase("true"))
                return Boolean.TRUE;
            else if(trueValueStr.equalsIgnoreCase("false"))
                return Boolean.FALSE;
        }

        return null;
    }

    public static Boolean parseBoolean(NodeList props, String name)
    {
        if(props == null) return null;

        Node attrValue = getProperty(name, props);
        // getPropertyValue already trims the text, so no extra trim is needed before the
        // comparison. A missing element gives a null node and therefore a null value.
        String trueValueStr = getPropertyValue(attrValue);

        if(trueValueStr != null)
        {
            if(trueValueStr.equalsIgnoreCase("true"))
                return Boolean.TRUE;
            else if(trueValueStr.equalsIgnoreCase("false"))
                return Boolean.FALSE;
        }

        return null;
    }
}
