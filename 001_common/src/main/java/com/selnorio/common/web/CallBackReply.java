package com.selnorio.common.web;

import java.io.Serializable;
import java.util.Map;

/**
 * This class wraps up a reply from a web server communication.
 */
public class CallBackReply extends CallBack implements Serializable {

  public CallBackReply() {
    super();
  }

  /**
   * Wraps the map received from the server without copying it.
   */
  public CallBackReply(Map paramMap) {
    super(paramMap);
  }
}
