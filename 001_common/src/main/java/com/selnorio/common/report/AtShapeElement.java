/*
 * Describes a line or shape for layout, built on the generic element descriptor with type code 4,
 * the default font and its metrics, and an empty attribute set. When the wrapped element is a
 * line, its colours and fit-to-width flag are copied in; otherwise the defaults stay. Width is the
 * left indent plus the line's width, and height is the height of the descriptor's font metrics.
 */
package com.selnorio.common.report;

import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.resource.AtConstants;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

public class AtShapeElement extends ElementDescriptor {

    /**
     * A single empty attribute set is shared by every instance; the shown code only passes it to
     * the superclass.
     */
    private static final AttributeSet attributes = new SimpleAttributeSet();

    protected boolean fitShapeToWidth;
    protected Paint foreground = AtConstants.DEFAULT_FOREGROUND;
    protected Paint background = SystemColor.white;
    protected boolean isFill = false;

    public AtShapeElement(AtElement element) {
        super(4, element, AtElement.DEFAULT_FONT, AtElement.getFontMetrics(AtElement.DEFAULT_FONT), attributes);

        if (element instanceof AtLineElement) {
            AtLineElement line = (AtLineElement) element;
            foreground = line.getForeGround();
            background = line.getBackground();
            fitShapeToWidth = line.isFitToWidth();
            fitShapeToWidth = line.isFitToWidth();
        }
    }

    /**
     * Builds the copy from the same value, then overwrites its inherited and own fields; bbox is
     * cloned so the copy can be moved without shifting this one, while the other references are
     * shared.
     */
    public ElementDescriptor newInstance() {
        AtElement element = (AtElement) value;
        AtShapeElement e = new AtShapeElement(element);
        e.attrSet = attrSet;
        e.bbox = (Rectangle) bbox.clone();
        e.borderColor = borderColor;
        e.elementType = elementType;
        e.font = font;
        e.fontMetrics = fontMetrics;
        e.value = value;
        e.isDrawCellBorder = isDrawCellBorder;
        e.fitShapeToWidth = fitShapeToWidth;
        e.foreground = foreground;
        e.background = background;
        e.isFill = isFill;
        return e;
    }

    public boolean isFitShapeToWidth() {
        return fitShapeToWidth;
    }

    public void setFitShapeToWidth(boolean fitShapeToWidth) {
        this.fitShapeToWidth = fitShapeToWidth;
    }

    public Paint getForeground() {
        return foreground;
    }

    public void setForeground(Paint foreGroundColor) {
        this.foreground = foreGroundColor;
    }

    public Paint getBackground() {
        return background;
    }

    public void setBackground(Paint backGroundColor) {
        this.background = backGroundColor;
    }

    public boolean isFill() {
        return isFill;
    }

    public void setFill(boolean isFill) {
        this.isFill = isFill;
    }

    public void setValue(Object obj) {
       this.value = obj;
    }

    public float getWidth() {
        AtLineElement le = (AtLineElement) this.getValue();
        // A value of null gives a width of zero.
        if (le == null) return 0;
        return this.getLeftIndent() + le.getWidth();
    }

    public float getHeight() {
       return super.getFontMetrics().getHeight();
    }

}
