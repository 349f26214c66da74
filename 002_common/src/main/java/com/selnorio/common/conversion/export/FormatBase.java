package com.selnorio.common.conversion.export;

import java.io.Serializable;

/**
 * Each converter declares its own format, which hides this one.
 */
public class FormatBase implements Serializable {
  static String format = "NONE";
}
