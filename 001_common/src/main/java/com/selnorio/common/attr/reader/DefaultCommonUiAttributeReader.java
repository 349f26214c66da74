/*
 * Turns attribute values, looked up by key through the inherited getAttribute, into AWT, Swing and
 * print-API objects. The print getters only cast the stored value and throw a RuntimeException
 * that names the key, the actual class and the required type when it does not match. The color,
 * font and insets getters fetch data objects through inherited typed getters and convert them with
 * the static helpers below, which return null for null input. The point and stroke getters return
 * null instead of throwing when the value does not match.
 */
package com.selnorio.common.attr.reader;

import com.selnorio.common.attr.ViewerControlCommands;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URLClassLoader;

import javax.print.attribute.DocAttribute;
import javax.print.attribute.PrintJobAttribute;
import javax.print.attribute.PrintRequestAttribute;
import javax.swing.ImageIcon;

public class DefaultCommonUiAttributeReader extends DefaultCommonAttributeReader implements CommonUiAttributeReader, ViewerControlCommands {



    /**
     * Returns the stored value only if it already implements DocAttribute, with no conversion. The
     * request and job getters below follow the same cast-or-throw pattern.
     */
    public DocAttribute getDocAttribute(String attr) {
        Object attrValue = getAttribute(attr);
        if (attrValue instanceof DocAttribute) {
            return (DocAttribute) attrValue;
        } else {
            // The message reports "null" when the key has no value, so a missing attribute throws
            // here just as a wrongly typed one does.
            throw new RuntimeException("attr:[" + attr + "] attrValue:[" + ((attrValue != null) ? attrValue.getClass().getName() : "null") + "], required: [" + DocAttribute.class.getName() + "]");
        }
    }

    public PrintRequestAttribute getPrintRequestAttribute(String attr) {
        Object attrValue = getAttribute(attr);
        if (attrValue instanceof PrintRequestAttribute) {
            return (PrintRequestAttribute) attrValue;
        } else {
            throw new RuntimeException("attr:[" + attr + "] attrValue:[" + ((attrValue != null) ? attrValue.getClass().getName() : "null") + "], required: [" + PrintRequestAttribute.class.getName() + "]");
        }
    }

    public PrintJobAttribute getPrintJobAttribute(String attr) {
        Object attrValue = getAttribute(attr);
        if (attrValue instanceof PrintJobAttribute) {
            return (PrintJobAttribute) attrValue;
        } else {
            throw new RuntimeException("attr:[" + attr + "] attrValue:[" + ((attrValue != null) ? attrValue.getClass().getName() : "null") + "], required: [" + PrintJobAttribute.class.getName() + "]");
        }
    }

    public Color getColorAttribute(String attr) {
        // If getColorDataAttribute yields null, getSwingColor passes that null through.
        return getSwingColor(getColorDataAttribute(attr));
    }

    public Font getFontAttribute(String attr) {
        return getSwingFont(getFontDataAttribute(attr));
    }

    public Insets getInsetsAttribute(String attr) {
        return getSwingInsets(getInsetsDataAttribute(attr));
    }

    /**
     * Accepts a stored Point2D as is, or a PointData copied into a new Point2D.Double; any other
     * value, null included, gives null.
     */
    public Point2D getPoint2DAttribute(String attr) {
        Object result = getAttribute(attr);
        if (result instanceof Point2D) {
            return (Point2D) result;
        }
        if (result instanceof com.selnorio.common.data.PointData) {
            com.selnorio.common.data.PointData pt = (com.selnorio.common.data.PointData) result;
            return new Point2D.Double(pt.getX(), pt.getY());
        }
        return null;
    }

    public Stroke getStrokeAttribute(String attr) {
        Object result = getAttribute(attr);
        if (result instanceof Stroke) {
            return (Stroke) result;
        }
        return null;
    }

    public ImageIcon getImageIconAttribute(String attr) {
        return getImageIconAttribute(attr, null, null);
    }

    public java.awt.Rectangle getImageIconBoundsAttribute(String attr, String key) {
        return null;
    }

    public ImageIcon getImageIconAttribute(String attr, String key,
                                           URLClassLoader cl) {
        return null;
    }

    public ImageIcon[] getImageIconArrayAttribute(String attr) {
        return getImageIconArrayAttribute(attr, null, null);
    }

    public ImageIcon[] getImageIconArrayAttribute(String attr, String key,
                                                  URLClassLoader cl) {
        return null;
    }



    public static Point2D getSwingPoint(com.selnorio.common.data.PointData point) {
        if (point == null) return null;
        return new Point2D.Double(point.getX(), point.getY());
    }

    /**
     * The style is matched ignoring case, so "BOLD" gives Font.BOLD and "boldItalic" gives
     * BOLD|ITALIC (1|2 = 3). Any other string falls back to PLAIN. getStyle must not return null,
     * because equalsIgnoreCase is called on it.
     */
    public static Font getSwingFont(com.selnorio.common.data.FontData data) {
        if (data == null) return null;
        int style = Font.PLAIN;
        if(data.getStyle().equalsIgnoreCase("bold")) {
            style = Font.BOLD;
        } else if(data.getStyle().equalsIgnoreCase("italic")) {
            style = Font.ITALIC;
        } else if(data.getStyle().equalsIgnoreCase("boldItalic")) {
            style = Font.BOLD | Font.ITALIC;
        }


        return new Font(data.getFontName(), style, data.getSize());
    }

    /**
     * Each component, alpha included, must lie in 0–255, or the four-int Color constructor throws
     * IllegalArgumentException.
     */
    public final static Color getSwingColor(com.selnorio.common.data.ColorData colorData) {
        if (colorData == null) return null;
        return new Color(colorData.getRed(), colorData.getGreen(), colorData.getBlue(), colorData.getAlpha());
    }

    /**
     * Reverses getSwingColor and keeps alpha, so a round trip preserves all four components.
     */
    public final static com.selnorio.common.data.ColorData getMetadataColor(Color swingColor) {
        if (swingColor == null) return null;
        return new com.selnorio.common.data.ColorData(swingColor.getRed(), swingColor.getGreen(), swingColor.getBlue(), swingColor.getAlpha());
    }

    public final static Insets getSwingInsets(com.selnorio.common.data.InsetsData insets) {
        if (insets == null) return null;
        // AWT Insets takes top, left, bottom, right in that order, which matches the fields read
        // here.
        return new Insets(insets.top, insets.left, insets.bottom, insets.right);
    }

    /**
     * The shape and color must be non-null. The gradient starts at the bounding box origin in the
     * given color and reaches a brighter shade when isDown is true, or a darker one otherwise.
     * Because the paint is cyclic, it reflects back past the midpoint. Example: with y=10 and
     * height=40, the color goes to the shade at y=30 and returns to the color at y=50.
     */
    public Paint createGradientPaint(Shape shape, Color color, int orientation, boolean isDown) {
        Color grad = isDown ? color.brighter() : color.darker();
        Rectangle2D bounds = shape.getBounds2D();
        GradientPaint gpaint = null;
        // orientation 1: gradient runs down over the upper half, otherwise across the left half
        if (orientation == 1)
            gpaint = new GradientPaint((float) bounds.getX(), (float) bounds.getY(), color, (float) bounds.getX(), (float) (bounds.getY() + (bounds.getHeight() / 2)), grad, true);
        else
            gpaint = new GradientPaint((float) bounds.getX(), (float) bounds.getY(), color, (float) (bounds.getX() + (bounds.getWidth() / 2)), (float) bounds.getY(), grad, true);
        return gpaint;
    }
}
