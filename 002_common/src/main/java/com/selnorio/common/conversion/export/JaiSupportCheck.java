package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.utils.ReflectionUtil;

/**
 * This class is used to check wether Java Advanced Imaging (JAI) class
 * library has been included in the class path.
 */
public class JaiSupportCheck {

  /**
   * Constructs a JaiSupportCheck and check if class "javax.media.jai.JAI"
   * could be found through ReflectionUtil. Throw an AtException if
   * it cannot be found. Do nothing, if it is found.
   * @throws AtException
   */
  JaiSupportCheck() throws AtException {
    // Only the class name is checked, so this file compiles and loads without JAI on the class
    // path.
    String jaiClassName = "javax.media.jai.JAI";
    // The constructor either returns normally or throws; a created instance means the class was
    // found.
    if (!ReflectionUtil.isClassFound(jaiClassName)) {
      String errMsg =
          "\"" + jaiClassName + "\" is not found in class path. " +
          "Please include JAI APIs (jai_core.jar and jai_codeec.jar)";
      throw new AtException(errMsg);
    }
  }
}
