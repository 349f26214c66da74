/*
 * Names and codes for mouse-event handling: event keys such as onMouseDown, action kinds (web
 * link, Java bean method, script) with their parameter keys, and integer event codes.
 */
package com.selnorio.common.attr;

import java.io.Serializable;

public interface MeAttributes extends Serializable {

  String CONTEXT_EVENT_LISTENER = "contextEventListener";


  String ON_MOUSE_DOWN = "onMouseDown";
  String ON_MOUSE_UP = "onMouseUp";
  String ON_MOUSE_CLICK = "onMouseClick";
  String ON_MOUSE_DOUBLE_CLICK = "onMouseDoubleClick";
  String ON_MOUSE_ENTER = "onMouseEnter";
  String ON_MOUSE_OVER = "onMouseOver";
  String ON_MOUSE_OUT = "onMouseOut";
  String ON_MOUSE_DRAG = "onMouseDrag";

  String WEB = "web";
  String URL_TARGET = "target";
  String URL = "url";

  String JAVA = "java";
  String BEAN_NAME = "beanName";
  String BEAN_METHOD = "beanMethod";

  String JAVA_SCRIPT = "javaScript";
  String SCRIPT_NAME = "scriptName";

  /**
   * Codes 1 to 8 follow the order of the ON_MOUSE_ keys above; POPUP_TRIGGER uses 50, outside that
   * run.
   */
  int MOUSE_DOWN = 1;
  int MOUSE_UP = 2;
  int MOUSE_CLICK = 3;
  int MOUSE_DOUBLE_CLICK = 4;
  int MOUSE_ENTER = 5;
  int MOUSE_OVER = 6;
  int MOUSE_OUT = 7;
  int MOUSE_DRAG = 8;
  int POPUP_TRIGGER = 50;
  String POPUP_MENU = "POPUP_MENU";

}
