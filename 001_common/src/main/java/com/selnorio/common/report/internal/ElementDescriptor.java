package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.text.AttributeSet;

/**
 * Holds the descriptor of an element (content of the cell).
 * 
 */
public abstract class ElementDescriptor implements Serializable {
	/**
	 * Style attributes for the characters: they are 7 in total.
	 * 
	 */
	public static final String BACKGROUND_COLOR 		= "BackgroundColor";
	public static final String FOREGROUND_COLOR 		= "ForegroundColor";
	public static final String FONT 					= "Font";
	public static final String UNDERLINE 				= "Underline";
	public static final String STRIKE_THROUGH 			= "StrikeThrough";
	public static final String STRIKE_THROUGH_COLOR 	= "StrikeThroughColor";
	public static final String LEFT_INDENT 				= "LeftIndent";

	/**
	 * Value types are 1 to 5 and alignments are 10 to 14, so the two ranges never overlap.
	 */
	public static final int STRING_ELEMENT 		= 1;
	public static final int ICON_ELEMENT 		= 2;
	public static final int COMPONENT_ELEMENT 	= 3;
	public static final int SHAPE_ELEMENT 		= 4;
	public static final int TABLE_ELEMENT 		= 5;

	public static final int LEADING 	= 10;
	public static final int CENTER 		= 11;
	public static final int TRAILING 	= 12;
	public static final int TOP 		= 13;
	public static final int BOTTOM 		= 14;

	/**
	 * Hashtable rejects null keys and values, which is why addStyle drops them.
	 */
	protected Hashtable styles 	= new Hashtable();
	protected int elementType 	= -1;
	protected Object value;
	protected Font font;
	protected FontMetrics fontMetrics;
	protected AttributeSet attrSet;
	protected boolean isDrawCellBorder = false;
	protected Rectangle bbox = new Rectangle();
	protected Color borderColor = SystemColor.LIGHT_GRAY;
	protected int hAlignment = LEADING;
	protected int vAlignment = BOTTOM;

	/**
	 * Defaults to 1.0, meaning unscaled.
	 */
	private double zoom = 1.0D;

	public ElementDescriptor() {

	}

	public ElementDescriptor(int type, Object value, Font font,
			FontMetrics fontMetrics, AttributeSet attrSet) {
		this.elementType = type;
		this.value = value;
		this.font = font;
		this.fontMetrics = fontMetrics;
		this.attrSet = attrSet;
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	public int getHorizontalAlignment() {
		return this.hAlignment;
	}

	public void setHorizontalAlignment(int hAlignment) {
		this.hAlignment = hAlignment;
	}

	public int getVerticalAlignment() {
		return this.vAlignment;
	}

	public void setVerticalAlignment(int vAlignment) {
		this.vAlignment = vAlignment;
	}

	/**
	 * Sets type of value.
	 */
	public void setValueType(int type) {
		this.elementType = type;
	}

	/**
	 * Returns the type of value: STRING_ELEMENT, ICON_ELEMENT,
	 * COMPONENT_ELEMENT, SHAPE_ELEMENT, TABLE_ELEMENT.
	 */
	public int getValueType() {
		return this.elementType;
	}

	public Object getValue() {
		return this.value;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return this.font;
	}

	public void setFontMetrics(FontMetrics fM) {
		this.fontMetrics = fM;
	}

	public FontMetrics getFontMetrics() {
		// Font metrics are looked up from the font once and then cached. The result stays null
		// when neither metrics nor a font was given.
		if (this.fontMetrics == null && (this.font != null)) {
			this.fontMetrics = AtElement.getFontMetrics(this.font);
		}
		return this.fontMetrics;
	}

	public AttributeSet getAttributeSet() {
		return this.attrSet;
	}

	public void setAttributeSet(AttributeSet attrSet) {
		this.attrSet = attrSet;
	}

	public String toString() {
		// Returns null when the value is null, not the string "null".
		if (this.value instanceof String) {
			return (String) this.value;
		}
		if (this.value == null) {
			return null;
		}

		return this.value.toString();
	}

	// ***** These are the abstract methods that must be implemented *****//
	/**
	 * Sets the value of this ElementDescriptor.
	 */
	public abstract void setValue(Object value);

	/**
	 * Return the width of this Element.
	 */
	public abstract float getWidth();

	/**
	 * Return the height of this Element.
	 */
	public abstract float getHeight();

	/**
	 * constructs a new instance of this ElementDescriptor.
	 */
	public abstract ElementDescriptor newInstance();

	public float getLeftIndent() {
		// A LEFT_INDENT style that is not a Number throws ClassCastException. When no indent is
		// set, the result is 0.
		Number indent = (Number) this.getStyle(ElementDescriptor.LEFT_INDENT);

		if (indent != null) {
			return indent.floatValue();
		}
		return 0F;
	}

	/**
	 * Returns true if this element must have a border, otherwise false.
	 */
	public boolean isDrawBorder() {
		return this.isDrawCellBorder;
	}

	/**
	 * Sets the draw border capability of this element. If this variable is set
	 * then the border of this element must be drawn.
	 */
	public void setDrawBorder(boolean isDrawCellBorder) {
		this.isDrawCellBorder = isDrawCellBorder;
	}

	/**
	 * Sets the x coordinate of the left higher corner of the element.
	 */
	public void setX(float x) {
		// The float is truncated toward zero when stored, so 3.9 becomes 3. The same applies to
		// setY, setWidth and setHeight.
		this.bbox.x = (int) x;
	}

	/**
	 * Sets the y coordinate of the left higher corner of the element.
	 */
	public void setY(float y) {
		this.bbox.y = (int) y;
	}

	/**
	 * Returns the x coordinate of the left higher corner of the element.
	 */
	public float getX() {
		return this.bbox.x;
	}

	/**
	 * Returns the y coordinate of the left higher corner of the element.
	 */
	public float getY() {
		return this.bbox.y;
	}

	/**
	 * Returns the Color of the border.
	 */
	public Color getBorderColor() {
		return this.borderColor;
	}

	/**
	 * Sets the Color of the border to draw.
	 */
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * Returns the bounding box of this element.
	 * 
	 */
	public Rectangle getBounds() {
		// A copy is returned, so callers cannot move this element through the result.
		return (Rectangle) this.bbox.clone();
	}

	/**
	 * Sets the values (x, y, width, height) of bounding box of this element
	 * 
	 */
	public void setBounds(Rectangle rectangle) {
		// The given rectangle is stored itself, so later changes to it by the caller move this
		// element.
		this.bbox = rectangle;
	}

	public void setWidth(float width) {
		this.bbox.width = (int) width;
	}

	public void setHeight(float height) {
		this.bbox.height = (int) height;
	}

	public Object getStyle(Object name) {
		// A null name throws here, because Hashtable.get rejects null.
		Object style = styles.get(name);
		if (style == null) {
			// When no FONT style is stored, the element's own font is returned instead.
			if (name.equals(ElementDescriptor.FONT)) {
				style = getFont();
			}
		}
		return style;
	}

	public Hashtable getStyles() {
		// This is a shallow clone: the map is new but its values are shared.
		return (Hashtable) this.styles.clone();
	}

	public void setStyles(Hashtable styles) {
		// The table is kept as given, so later changes by the caller show up here.
		this.styles = styles;
	}

	public void addStyle(Object name, Object value) {
		if (name == null || value == null)
			return;

		this.styles.put(name, value);
	}
}
