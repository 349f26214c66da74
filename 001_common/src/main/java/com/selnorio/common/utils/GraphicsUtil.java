/*
 * Holds one shared set of high-quality rendering hints and applies it to Graphics2D objects. It
 * also provides a fixed title font and colors, plus a text width helper.
 */
package com.selnorio.common.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.Serializable;

public class GraphicsUtil implements Serializable {
  /**
   * One mutable instance shared by all callers. getRenderingHints returns it directly, so a change
   * made through it affects every later applyAntiAlias.
   */
  private static RenderingHints hints= new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

  static {
        // Runs once at class load, adding the quality, antialiasing, dithering, color and
        // fractional-metrics settings to the interpolation hint.
        hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        hints.put(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
  }

  public static final RenderingHints getRenderingHints(){
     return hints;
  }

  /**
   * Built-in fonts and colors
   */

  static final Font titleFont = new Font("Arial", Font.BOLD, 12);
  static final Color titleFg = java.awt.Color.decode("#003366");
  static final Color borderColor = java.awt.Color.decode("#4b73af");

  public static final Font getTitleFont(){
    return titleFont;
  }

  public static final Color getTitleForeground(){
    return titleFg;
  }

  public static final Color getBorderColor(){
    return borderColor;
  }

  /**
   * Applies the shared rendering hints (anti-aliasing etc.)
   * @param g Graphics to be applied.
   */
  public static void applyAntiAlias(Graphics g){
     if(g instanceof Graphics2D){
      RenderingHints hints=GraphicsUtil.getRenderingHints();
      Graphics2D g2=(Graphics2D)g;
      // setRenderingHints replaces every hint already set on g2; a plain Graphics is left as is.
      g2.setRenderingHints(hints);
    }
  }

  public static final int stringWidth(java.awt.Font font1, String text){
      // Measures with the default toolkit's font metrics, independent of any Graphics or its
      // hints.
      return  Toolkit.getDefaultToolkit().getFontMetrics(font1).stringWidth(text);
  }

}
