/*
 * Declares lookups by string key that return typed AWT, Swing and Java print objects: colors,
 * fonts, insets, image icons, points, strokes, and print document, request and job attributes.
 */
package com.selnorio.common.attr.reader;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.io.Serializable;

import javax.print.attribute.DocAttribute;
import javax.print.attribute.PrintJobAttribute;
import javax.print.attribute.PrintRequestAttribute;
import javax.swing.ImageIcon;

/**
 * It extends only Serializable, so it has no setters and does not share CommonAttributeReader's
 * lookups.
 */
public interface CommonUiAttributeReader extends Serializable {
   DocAttribute getDocAttribute(String attributeKey);
   PrintRequestAttribute getPrintRequestAttribute(String attributeKey);
   PrintJobAttribute getPrintJobAttribute(String attributeKey);
   Color getColorAttribute(String attributeKey);
   Font getFontAttribute(String attributeKey);
   Insets getInsetsAttribute(String attributeKey);
   ImageIcon getImageIconAttribute(String attributeKey);
   ImageIcon[] getImageIconArrayAttribute(String attributeKey);
   Point2D getPoint2DAttribute(String attributeKey);
   Stroke getStrokeAttribute(String attributeKey);
}
