/*
 * Shared string keys and integer codes for graph display: attribute names for nodes, edges,
 * borders and arrows, text tokens for alignment and selection, and integer codes for path type,
 * orientation, alignment, selection mode and arrow direction. Types that implement the interface
 * inherit these names along with those of DataConstants. The integer groups reuse the same small
 * values, so a code has meaning only within its own group.
 */
package com.selnorio.common.attr;

import com.selnorio.common.data.DataConstants;

import java.io.Serializable;

public interface GraphConstants extends DataConstants, Serializable {

  /**
   * Some constant names differ from their string values, for example ATTR_EXP_BORDER_STROKE is
   * "expBorderStroke", so lookups must use the value shown here.
   */
  String ATTR_SELF_DEBUG = "selfDebug";
  String ATTR_NODE_ICON_BOUNDS = "nodeIconBounds";
  String ATTR_EXPANSION_IMG_ICON = "attrExpansionImgIcon";
  String ATTR_COLLAPSED_IMG_ICON = "attrCollapsedImgIcon";
  String ATTR_EDGE_FROM_NODE = "attrEdgeFromNode";
  String ATTR_EDGE_TO_NODE = "attrEdgeToNode";
  String ATTR_EXP_BORDER_STROKE = "expBorderStroke";
  String ATTR_FOCUS_BORDER_STROKE = "focusBorderStroke";
  String ATTR_SELECTION_BORDER_STROKE = "selectionBorderStroke";
  String ATTR_ARROW_BASE_DIAGONAL_DISTANCE = "attrArrowBaseDiagonalDistance";
  String ATTR_ARROW_BASE_HALF_WIDTH = "attrArrowBaseHalfWidth";
  String ATTR_START_POINT = "startPoint";
  String ATTR_END_POINT = "endPoint";
  String ATTR_URL_CLASS_LOADER = "attrUrlClassLoader";

  /**
   * CENTER_STR to BOTTOM_STR share only names with the integer codes CENTER to BOTTOM below, so
   * converting between them needs an explicit mapping.
   */
  String CENTER_STR = "center";
  String LEADING_STR = "leading";
  String TRAILING_STR = "trailing";
  String TOP_STR = "top";
  String BOTTOM_STR = "bottom";
  String TRUE_STR = "true";
  String FALSE_STR = "false";
  String DO_NOT_KNOW = "doNotKnow";
  String SELECTION_SINGLE = "single";
  String SELECTION_MULTIPLE = "multiple";
  String EMPTY_LABEL = "";

  int EXP_STYLE_CARD = 0;
  int EXP_STYLE_CLEAR = 1;

  int UNKNOWN = 0x64;

  /**
   * PATH_TYPE_UNKNOWN is 20, not 4, so a range check over path types cannot assume one contiguous
   * run.
   */
  int PATH_TYPE_POINTS = 1;
  int PATH_TYPE_CELL_INDEXES = 2;
  int PATH_TYPE_DIRECT = 3;
  int PATH_TYPE_UNKNOWN = 20;

  int VERTICAL = 1;
  int HORIZONTAL = 2;

  int EDGE_TO_EDGE = 1;
  int CENTER_TO_CENTER = 2;

  int LEADING = 1;
  int TRAILING = 2;
  int TOP = 3;
  int BOTTOM = 4;
  int CENTER = 5;

  int MOUSE_SELECTION_NONE = 0;
  int SINGLE_SELECTION = 1;
  int MULTIPLE_SELECTION = 2;
  int EDIT_ON_SELECTION = 3;

  /**
   * Arrow directions run from 50 to 57, with -1 for unknown, which keeps them apart from the 1 to
   * 5 placement codes.
   */
  int ARROW_NORTH_EAST = 50;
  int ARROW_SOUTH_WEST = 51;
  int ARROW_SOUTH_EAST = 52;
  int ARROW_NORTH_WEST = 53;
  int ARROW_EAST = 54;
  int ARROW_WEST = 55;
  int ARROW_SOUTH = 56;
  int ARROW_NORTH = 57;
  int ARROW_DIRECTION_UNKNOWN = -1;

  int HORIZONTAL_ALIGNMENT = 1;
  int VERTICAL_ALIGNMENT = 2;
}
