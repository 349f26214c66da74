/*
 * Describes a text element whose value must be a String, since setValue rejects anything else.
 * Width, height and character widths come from the font stored under the "Font" style. newInstance
 * builds a copy through the constructor, reassigns the same fields, clones the bounding box and
 * adds this element's style entries to the copy's styles.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.text.AttributeSet;

public class StringElementDescriptor extends ElementDescriptor {

  public StringElementDescriptor(String string, int elementType, Font font, FontMetrics fm, AttributeSet attrSet) {
    super(elementType, string, font, fm, attrSet);
  }


  public ElementDescriptor newInstance() {
    String value = (String)this.value;
    int elementType = this.elementType;
    Font font = this.font;
    FontMetrics fontMetrics = this.fontMetrics;
    AttributeSet attrSet = this.attrSet;

    StringElementDescriptor sed = new StringElementDescriptor(value, elementType, font, fontMetrics, attrSet);
    sed.attrSet = this.attrSet;
    // The box is cloned so that moving the copy does not move this element.
    sed.bbox = (Rectangle)bbox.clone();
    sed.borderColor = borderColor;
    sed.elementType = elementType;
    sed.font = font;
    sed.fontMetrics = fontMetrics;
    sed.value = value;
    sed.isDrawCellBorder = this.isDrawCellBorder;
    sed.styles.putAll(styles);
    return sed;
  }



  public void setValue(Object value) {
    if (!(value instanceof String)) throw new RuntimeException(getClass().getName() + ": value is not String.");
    this.value = value;
    return;
  }

  public float getWidth() {

    String str = (String) getValue();
    Font font = (Font) getStyle("Font");
    if(font == null) font = getFont();

    // The left indent counts toward the width, so an indent of 10 and text 40 wide give 50.
    return getLeftIndent() + GraphicsUtil.stringWidth(font, str);
  }

  public float getHeight() {
    Font font = (Font) getStyle("Font");
    return AtPrintUtil.getFontMetrics(font).getHeight();
  }



  public char[] getCharElements() {
    return ((String) getValue()).toCharArray();
  }


  public float getCharWidth(char c) {
    Font font = (Font) getStyle("Font");
    return AtPrintUtil.getFontMetrics(font).charWidth(c);
  }

}
