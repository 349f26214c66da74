/*
 * Table-cell variant of the string element: its width and height are the bounding box size rather
 * than measured text. It also carries the source JTable, a zoom factor, the int values sx and sy,
 * and a cell alignment code. newInstance copies all of these, but the copy shares this element's
 * styles map instead of filling its own.
 */
package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.text.AttributeSet;

public class StringTableElementDescriptor extends StringElementDescriptor {


  public StringTableElementDescriptor(Object string, int elementType, Font font, FontMetrics fm, AttributeSet attrSet, int cellAlignment) {
    // The value is cast to String, so any other type throws ClassCastException.
    super((String)string, elementType, font, fm, attrSet);
    this.cellAlignment = cellAlignment;
  }

  /**
   * Field initializers run before the constructor body, so this 10 is always replaced by the
   * constructor's cellAlignment argument.
   */
  private int cellAlignment = 10;

  public int getCellAlignment() {
    return cellAlignment;
  }

  public void setCellAlignment(int cellAlignment) {
    this.cellAlignment = cellAlignment;
  }

  public ElementDescriptor newInstance() {
    Object string = this.value;
    int elementType = this.elementType;
    Font font = this.font;
    FontMetrics fm = this.fontMetrics;
    AttributeSet attrSet = this.attrSet;

    StringTableElementDescriptor sed = new StringTableElementDescriptor(string, elementType, font, fm, attrSet, cellAlignment);
    sed.attrSet = this.attrSet;
    sed.bbox = (Rectangle)bbox.clone();
    sed.borderColor = borderColor;
    sed.elementType = elementType;
    sed.font = font;
    sed.fontMetrics = fm;
    sed.value = string;
    sed.isDrawCellBorder = this.isDrawCellBorder;
    sed.table = table;
    sed.zoom = zoom;
    sed.sx = sx;
    sed.sy = sy;
    sed.styles = styles;
    return sed;
  }


  private JTable table;
  private double zoom;

  private int sx,sy;

  public float getWidth() {
    return bbox.width;
  }

  public float getHeight() {
    return bbox.height;
  }

  public JTable getTable() {
    return table;
  }

  public void setTable(JTable table) {
    this.table = table;
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  public int getSx() {
    return sx;
  }

  public void setSx(int sx) {
    this.sx = sx;
  }

  public int getSy() {
    return sy;
  }

  public void setSy(int sy) {
    this.sy = sy;
  }

}
