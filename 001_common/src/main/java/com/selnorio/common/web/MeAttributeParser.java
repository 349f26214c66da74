/*
 * Reads mouse-handler settings from a DOM property list into document attributes. For each handler
 * name, populateMouseHandlerAttributes finds the matching element, then its web and java child
 * elements. getWebAction turns each of these into a KeyValue built from two child text values,
 * using getProperty and getPropertyValue. The found actions are gathered in a Hashtable stored
 * under the handler name.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.AbstractDocAttributes;
import com.selnorio.common.data.KeyValue;

import java.io.Serializable;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class parse action related properties. You can add your own attribute
 * parsing method.
 */
public class MeAttributeParser implements Serializable {

  /**
   * Handles onMouseClick and then onMouseDoubleClick, each looking for web and java child
   * elements.
   */
  public void populateMouseHandlerAttributes(AbstractDocAttributes attributes, NodeList props) throws Throwable {
    populateMouseHandlerAttributes("onMouseClick", "web", "java", attributes, props);
    populateMouseHandlerAttributes("onMouseDoubleClick", "web", "java", attributes, props);
  }

  /**
   * Sets nothing when the handler element is absent, has no children, or yields no action.
   */
  protected void populateMouseHandlerAttributes(String key1, String key2, String key3,
                                                AbstractDocAttributes attributes,
                                                NodeList props) throws Throwable {
    if (attributes == null || props == null || props.getLength() == 0) {
      return;
    }
    //1. Retrieve mouse handler name
    Node propMouse = getProperty(key1, props);
    if (propMouse == null) {
      return;
    }
    NodeList slist = propMouse.getChildNodes();
    if (slist == null || slist.getLength() == 0) {
      return;
    }
    Node propWeb = getProperty(key2, slist);
    Node propJava = getProperty(key3, slist);

    KeyValue webAction = getWebAction(propWeb, "url", "target");
    Hashtable table = null;
    if (webAction != null) {
      if (table == null) {
        table = new Hashtable();
      }
      // The web action is keyed by the literal "web" whatever key2 is, while the java action is
      // keyed by key3.
      table.put("web", webAction);
    }
    // For example, <java><beanName>B</beanName><beanMethod>m</beanMethod></java> gives a KeyValue
    // of "B" and "m"; a missing child gives a null part rather than no KeyValue.
    KeyValue javaAction = getWebAction(propJava, "beanName", "beanMethod");
    if (javaAction != null) {
      if (table == null) {
        table = new Hashtable();
      }
      table.put(key3, javaAction);
    }
    if (table != null) {
      attributes.setAttribute(key1, table);
    }
  }

  /**
   * Returns null when prop is null; otherwise both lookups run over prop's children.
   */
  protected KeyValue getWebAction(Node prop, String keyForFirst, String keyForSecond) {
    if (prop != null) {
      NodeList elems = prop.getChildNodes();
      if (elems != null || elems.getLength() > 0) {
        String key = parseString(elems , keyForFirst);
        String value = parseString(elems, keyForSecond);
        return new KeyValue(key, value);
      }
    }
    return null;
  }

  /**
   * Returns the first Element whose node name, trimmed, equals key ignoring case; text and other
   * non-element nodes are skipped.
   */
  protected Node getProperty(String key, NodeList props) {
    for (int i = 0; props != null && i < props.getLength(); i++) {
      Node prop = props.item(i);
      if (prop instanceof Element) {
        String val = prop.getNodeName();
        if (val != null && val.trim().equalsIgnoreCase(key)) {
          return prop;
        }
      }
    }
    return null;
  }

  protected String parseString(NodeList props, String key) {
    //1. Find property.
    if (props == null) {
      return null;
    }
    Node prop = getProperty(key, props);
    return getPropertyValue(prop);
  }


  /**
   * Returns the trimmed value of the first Text child, so <url> a </url> gives "a"; a node with no
   * Text child gives null.
   */
  protected String getPropertyValue(Node node) {
    if (node == null) {
      return null;
    }
    String result = null;
    NodeList children = node.getChildNodes();
    for (int i = 0; children != null && i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child instanceof Text) {
        result = child.getNodeValue();
        if (result != null) {
          result = result.trim();
          return result;
        }
      }
    }
    return result;
  }

}
