package com.selnorio.common.conversion.export;

import java.io.Serializable;

/**
 * One static field shared by every subclass; each subclass's static block overwrites it, so its
 * value follows whichever subclass was initialized last.
 */
public class FormatBase implements Serializable {
  static String format = "NONE";
}
