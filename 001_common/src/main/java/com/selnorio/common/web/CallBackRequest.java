package com.selnorio.common.web;

import java.io.Serializable;
import java.util.Map;

/**
 * This wraps up a request to call a servlet.
 */
public class CallBackRequest extends CallBack implements Serializable {

  public CallBackRequest() {
    super();
  }

  /**
   * Its map is what callServer sends to the server with the message.
   */
  public CallBackRequest(Map paramMap) {
    super(paramMap);
  }
}
