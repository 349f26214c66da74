package com.selnorio.common.internal;

import com.selnorio.common.utils.Base64;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.print.PageFormat;

/**
 * A DemoShape is a shape which could be added to output images.
 *
 */
public class DemoShape {
  /**
   * Protected so subclasses can read and replace the displayed text.
   */
  protected String tString = null;

  /**
   * Create a demo shape.
   */
  public DemoShape() {
    // The default text is stored Base64-encoded and decoded here, with the platform charset.
    tString = new String(Base64.decode("VHJpYWwgT25seQ==".getBytes()));
  }

  /**
   * Create a demo shape with an associated string.
   * @param tString the text display to be put into the shape.
   */
  public DemoShape(String tString) {
    this.tString = tString;
    // A null argument falls back to the same default text as the no-argument constructor.
    if (this.tString == null) {
      this.tString = new String(Base64.decode("VHJpYWwgT25seQ==".getBytes()));
    }
  }

  public boolean isPm() {
    // Always true for this class.
    return true;
  }

  /**
   * Returns the preferred foreground Color for the demo shape.
   *
   * @return the preferred foreground Color for the demo shape
   */
  protected Color getForeground() {
    // SystemColor.red is the red constant inherited from Color.
    return SystemColor.red;
  }

  /**
   * Draw a demo shape into a graphical context.
   * @param g Graphics2D
   * @param pg PageFormat
   */
  public void drawDemoShape(Graphics2D g, PageFormat pg) {
  }
}
