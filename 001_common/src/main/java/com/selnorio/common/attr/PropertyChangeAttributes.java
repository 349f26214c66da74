/*
 * Holds event names as public static strings for expand and collapse, node header, footer and icon
 * changes, and meta model updates.
 */
package com.selnorio.common.attr;

import java.io.Serializable;

/**
 * Property change event names.
 */
public class PropertyChangeAttributes implements Serializable {

  /**
   * The constants are static, so callers read them through the class and need no instance.
   */
  public PropertyChangeAttributes() {
  }

  /**
   * The will-collapse and will-expand names are distinct from collapsed and expanded, so a
   * listener can tell a pending change from a finished one.
   */
  public static final String PROPERTY_OBJECT_WILL_COLLAPSE = "objectWillCollapse";
  public static final String PROPERTY_OBJECT_WILL_EXPAND = "objectWillExpand";
  public static final String PROPERTY_OBJECT_COLLAPSED = "objectCollapsed";
  public static final String PROPERTY_OBJECT_EXPANDED = "objectExpanded";
  public static final String PROPERTY_NODE_HEADER = "nodeHeader";
  public static final String PROPERTY_NODE_FOOTER = "nodeFooter";
  public static final String PROPERTY_NODE_ICON = "nodeIcon";
  public static final String PROPERTY_META_MODEL_CHANGED = "metaModelChanged";
}
