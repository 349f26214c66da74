package com.selnorio.common.utils;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Supports a general purpose debug, error message framework for the framework.
 * <p>
 * This utility support can be turned on using the command line -D option
 * as follows:
 * <p>
 * <li>To turn on debug: -DSMARTJ_DEBUG=true
 * <li>To turn off debug: -DSMARTJ_DEBUG=false
 * <li>To adjust the debug level: -DSMARTJ_DEBUG_LEVEL={DEBUG, INFO, WARNING, ERROR, FATAL, OFF}
 * <p>
 */
public class AtDebug {
  /*#################### STATIC DATA SEGMENT ########################*/
  private static final String tag = "dc";
  private static final String dateFormatPattern = "yyyy/MM/dd HH:mm:ss.SSS";
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);

  public static final String SMARTJ_DEBUG = "SMARTJ_DEBUG";
  public static final String SMARTJ_DEBUG_LEVEL = "SMARTJ_DEBUG_LEVEL";

  public static final String DEBUG = "DEBUG";
  public static final String INFO = "INFO";
  public static final String WARNING = "WARNING";
  public static final String ERROR = "ERROR";
  public static final String FATAL = "FATAL";
  public static final String OFF = "OFF";

  /**
   * A message is written only when its level is at least the current level. Higher numbers are
   * more severe.
   */
  public static final int LEVEL_DEBUG = 1;
  public static final int LEVEL_INFO = 4;
  public static final int LEVEL_WARNING = 7;
  public static final int LEVEL_ERROR = 9;
  public static final int LEVEL_FATAL = 11;
  public static final int LEVEL_OFF = 15;

  /**
   * Indicates whether or not debugging will be written
   */
  private static boolean debugEnabled = false;

  /**
   * Indicates the current debug level
   */
  private static int currentDebugLevel = LEVEL_INFO;

  private static PrintStream logStream = System.err;

  static {
    // Properties are read once, when the class loads. Call resetDebug again after changing them at
    // runtime.
    AtDebug.resetDebug();
  }

  /*#################### PUBLIC STATIC INTERFACE  ##############*/
  public static boolean isDebug() {
    return debugEnabled;
  }

  public static int getCurrentDebugLevel() {
    return currentDebugLevel;
  }

  /**
   * Resets the current debug settings, using the system properties
   */
  public static void resetDebug() {
    String debugStr = null;
    try {
      if (debugStr == null) {
        debugStr = System.getProperty(SMARTJ_DEBUG);
      }

      // Falls back to the lower-case property name.
      if (debugStr == null) { // try all lower case
        debugStr = System.getProperty(SMARTJ_DEBUG.toLowerCase());
      }
    } catch (Throwable e) {
      if(logStream!=null){
        logStream.println("ERROR in seeking " + SMARTJ_DEBUG + " system property: " + e.getMessage());
      }
    }

    String debugLevelStr = null;
    try {
      debugLevelStr = System.getProperty(SMARTJ_DEBUG_LEVEL);
      if (debugLevelStr == null) { // try all lower case
        debugLevelStr = System.getProperty(SMARTJ_DEBUG_LEVEL.toLowerCase());
      }
    } catch (Throwable e) {
      if(logStream!=null){
        logStream.println("ERROR in seeking " + SMARTJ_DEBUG_LEVEL + " system property: " + e.getMessage());
      }
    }

    // set the debug level...
    debugEnabled = true; // assume true until we know differently
    // With no level property, logging is enabled at DEBUG. Only SMARTJ_DEBUG=false or level OFF
    // turn it off.
    if (debugLevelStr == null) {
      currentDebugLevel = LEVEL_DEBUG;
    } else if (debugLevelStr.equalsIgnoreCase(DEBUG)) {
      currentDebugLevel = LEVEL_DEBUG;
    } else if (debugLevelStr.equalsIgnoreCase(INFO)) {
      currentDebugLevel = LEVEL_INFO;
    } else if (debugLevelStr.equalsIgnoreCase(WARNING)) {
      currentDebugLevel = LEVEL_WARNING;
    } else if (debugLevelStr.equalsIgnoreCase(ERROR)) {
      currentDebugLevel = LEVEL_ERROR;
    } else if (debugLevelStr.equalsIgnoreCase(FATAL)) {
      currentDebugLevel = LEVEL_FATAL;
    } else if (debugLevelStr.equalsIgnoreCase(OFF)) {
      currentDebugLevel = LEVEL_OFF;
      debugEnabled = false;
    } else {
      // An unrecognised level keeps the previous level (LEVEL_INFO on first load) and leaves
      // logging enabled.
      if(logStream!=null){
        logStream.println("WARNING: Unknown debug level: " + debugLevelStr);
      }
    }

    // see if the debug parameter should turn debug on or off...
    if (debugStr != null) { // turn on or off debug as well
      // Matching is case-sensitive. "true" does not lift an OFF level, so then only messages at
      // level 15 or above pass. "false" disables logging and forces OFF.
      if (debugStr.equals("true")) {
        debugEnabled = true;
      } else if (debugStr.equals("false")) {
        debugEnabled = false;
        currentDebugLevel = LEVEL_OFF;
      }
    }
  }
  
  public static void setLogStream(OutputStream out){
    // Any other stream is wrapped in a PrintStream.
    if(!(out instanceof PrintStream)){
      logStream = new PrintStream(out);
    }
    else{
      logStream = (PrintStream)out;
    }
  }
  
  public static PrintStream getLogStream(){
    return logStream;
  }

  /**
   * Writes the current runtime environment details to the trace output
   */
  public static void debugRuntime() {
    debugRuntime(AtDebug.LEVEL_DEBUG);
  }

  /**
   * Writes the current runtime environment details to the trace output
   */
  public static void debugRuntime(int level) {
    if (!debugEnabled || (level < currentDebugLevel)) {
      return;
    }

    try {
      String osName = System.getProperty("os.name");
      String osVersion = System.getProperty("os.version");
      String javaHome = System.getProperty("java.home");
      String javaVendor = System.getProperty("java.vendor");
      String javaVersion = System.getProperty("java.version");
      String javaAwtPrinterjob = System.getProperty("java.awt.printerjob");
      String headless = System.getProperty("java.awt.headless");

      // These lines are logged at LEVEL_DEBUG whatever level was passed in. They appear only when
      // the current level is DEBUG.
      debug(AtDebug.LEVEL_DEBUG, "os.name=" + osName);
      debug(AtDebug.LEVEL_DEBUG, "os.version=" + osVersion);
      debug(AtDebug.LEVEL_DEBUG, "java.home=" + javaHome);
      debug(AtDebug.LEVEL_DEBUG, "java.vendor=" + javaVendor);
      debug(AtDebug.LEVEL_DEBUG, "java.version=" + javaVersion);
      debug(AtDebug.LEVEL_DEBUG, "java.awt.printerjob=" + javaAwtPrinterjob);
      debug(AtDebug.LEVEL_DEBUG, "java.awt.headless=" + headless);
    } catch (Throwable t) {
      // errors are ignored here
    }
  }

  public static void debug(Object o) {
    debug(AtDebug.LEVEL_DEBUG, o);
  }

  public static void debug(int level, Object o) {
    // A null object is dropped silently.
    if (o instanceof String) {
      AtDebug.debug(level, (String)o);
    } else if (o instanceof Throwable) {
      AtDebug.debug(level, (Throwable)o);
    } else if (o != null) {
      AtDebug.debug(level, o.toString());
    }
  }

  public static void debug(String msg) {
    AtDebug.log(AtDebug.LEVEL_DEBUG, msg);
  }

  public static void debug(int level, String msg) {
    log(level, msg);
  }

  public static void debug(Throwable t) {
    AtDebug.debug(AtDebug.LEVEL_DEBUG, t);
  }

  public static void debug(int level, Throwable t) {
    if (!debugEnabled || (level < currentDebugLevel)) {
      return;
    }

    // The check above skips building the stack trace when nothing would be written.
    String stack = StringUtil.getStackTrace(t);
    log(level, stack);
  }

  public static void debug(Object o, String msg) {
    AtDebug.debug(AtDebug.LEVEL_DEBUG, o, msg);
  }

  public static void debug(int level, Object o, String msg) {
    // Prefixes the message with the class name of o.
    log(level, o.getClass().getName() + ": " + msg);
  }

  /*###################### PRIVATE METHODS FOR THE CLASS ############################*/
  /**
   * Outputs a log message
   */
  private static void log(int level, String msg) {
    // Every message passes this filter. A null stream silences all output.
    if (!debugEnabled || (level < currentDebugLevel) || logStream==null) {
      return;
    }

    // log the message
    String stamp;
    synchronized (dateFormat) {
      stamp = dateFormat.format(new Date());
    }
    logStream.println(tag + ": " + stamp + ": " + msg);
  }

  public static void raise(final Exception ex) {
    // create a new thread and raise the exception under the thread
    // this releases the caller from the exception
    Thread raiser = new Thread() {
      public void run() {
        throw (new RuntimeException(ex.getMessage()));
      }
    };

    raiser.start();
  }

  public static void debugPerformence(String message, long startTime, int pageCnt) {
    debugPerformence(AtDebug.LEVEL_DEBUG, message, startTime, pageCnt);
  }

  public static void debugPerformence(int level, String message, long startTime, int pageCnt) {
    if (!debugEnabled || (level < currentDebugLevel)) {
      return;
    }

    // startTime must be in milliseconds since the epoch, as from System.currentTimeMillis. The
    // lines below are logged at LEVEL_DEBUG, not at the given level.
    Date end = new Date();
    long duration = end.getTime() - startTime;
    debug("START----Performence Statistics---");
    debug(message);
    debug("Duration: " + duration + " milliseconds");
    debug("Pages: " + pageCnt);
    debug("END------Performence Statistics---");
  }
}
