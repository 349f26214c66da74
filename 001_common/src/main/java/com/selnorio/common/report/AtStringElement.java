package com.selnorio.common.report;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A text block represetation.
 * */

public class AtStringElement extends AtElement{

	
	protected String str;
	/**
	 * These defaults are always overwritten by the constructor, which stores whatever font and
	 * colors it is given, including null.
	 */
	protected Font font=DEFAULT_FONT;
	protected Color foreground=DEFAULT_FOREGROUND;
	protected Color background=DEFAULT_BACKGROUND;	
	protected boolean underlined=false;
    protected boolean strikeThrough = false;
    /**
     * The strike-through color is independent of foreground and stays black unless it is set.
     */
    protected Color strikeThroughColor = SystemColor.black; 
    /**
     * Line spacing lives in this set rather than in a field. getAttributeSet returns this same
     * set, so changes made through it show up in getLineSpacing.
     */
    protected SimpleAttributeSet attrs = new SimpleAttributeSet();
	
    /**
     * Only the font is scaled. Line spacing, colors, horizontal alignment and decorations are
     * copied unchanged, so a spacing of 2.0 stays 2.0 at any zoom.
     */
    public AtStringElement getZoomedStringElement(double zoom){
        Font zoomFont = AtPrintUtil.getFont(getFont(),zoom);
        AtStringElement element = new AtStringElement(getText());
        element.setAlignment(getAlignment());
        element.setBackground(getBackground());
        element.setForeground(getForeground());
        element.setFont(zoomFont);
        element.setLineSpacing(getLineSpacing());
        element.setStrikeThrough(isStrikeThrough());
        element.setStrikeThroughColor(getStrikeThroughColor());
        // setUnderslined is the setter for the underline flag.
        element.setUnderslined(isUnderlined());
        
        return element;
    }
	/**
	 * Construct default text block
	 * @param str
	 * */
	public AtStringElement(String str)
	{
		this(str,DEFAULT_FONT);
	}
	/**
	 * Construct text block
	 * @param str,font
	 * */
	public AtStringElement(String str,Font font)
	{
		this(str,font,DEFAULT_FOREGROUND);			
	}
	/**
	 * Construct text block
	 * @param str,font,foreground
	 * */
	public AtStringElement(String str,Font font,Color foreground)
	{
		this(str,font,foreground,DEFAULT_BACKGROUND);
	}
	/**
	 * Construct text block
	 * @param str,font,foreground,background
	 * */
	public AtStringElement(String str,Font font,Color foreground,Color background)
	{
		this(str,font,foreground,background,false);
	}
	/**
	 * Constructs an AtStringElement.
	 * @param str The text to be added to the element.
	 * @param font The Font of the text.
	 * @param foreground The foreground color of text.
	 * @param background The background color of text.
	 * @param underlined If this element is underlined.
	 * */
	public AtStringElement(String str,Font font,Color foreground,Color background,boolean underlined)
	{
		this.str=str;
		this.font=font;
		this.foreground=foreground;
		this.background=background;
		this.underlined=underlined;
        // Every constructor chain ends here, so each new element starts with a line spacing of
        // 2.0.
        setLineSpacing(2.0f);
	}
	/**
	 * gets the text of this element
	 * @return String
	 */
	public String getText()
	{
		return getStr();
	}
    /**
     * sets the text of this element
     * @param str
     */
    public void setText(String str){
        setStr(str);
    }

    public void setLineSpacing(float spacing){
        // Adding the attribute again replaces the earlier value, because the set holds one value
        // per key.
        attrs.addAttribute(StyleConstants.LineSpacing,new Float(spacing));
    }
    
    public float getLineSpacing(){
        Object obj = attrs.getAttribute(StyleConstants.LineSpacing);
        // If the attribute is missing or not a Number, the result is 0.0. The instanceof test
        // already excludes null.
        if(obj != null && (obj instanceof Number)){
            return ((Number)obj).floatValue();
        }
        return 0.0f;
    }
	
	public AttributeSet getAttributeSet(){
		return attrs;
	}
	/**
	* get the text of this element
	*/
	public String getStr() {
		return str;
	}
	/**
	* set the string for this element
	*/
	public void setStr(String str) {
		this.str = str;
	}
	/**
	* get the font set for this element
	*/
	public Font getFont() {
		return font;
	}
	/**
	* set the font for this element
	*/
	public void setFont(Font font) {
		this.font = font;
	}
	/**
	* Gets the foreground color for this element.
	*/
	public Color getForeground()
	{
		return foreground;
	}
	/**
	* Sets the foreground color for this element.
	*/
	public void setForeground(Color color)
	{
		foreground=color;
	}
	/**
	* Gets the background color for this element.
	*/
	public Color getBackground()
	{
		return background;
	}
	/**
	* Sets the background color for this element.
	*/
	public void setBackground(Color color)
	{
		background=color;
	}
	/**
	 * return a boolean to judge if it is underlined
	 * @return boolean underlined=true, else underlined=false
	*/
	public boolean isUnderlined()
	{
		return underlined;
	}
	/**
     * Sets true if this element is underlined.
     */
	public void setUnderslined(boolean underlined)
	{
		this.underlined=underlined;
	}
    
    /**
     * Sets whether this element is crossed out.
     */
    public void setStrikeThrough(boolean crossOut){
        this.strikeThrough = crossOut;
    }
    /**
     * Returns whether this element is crossed out.
     */
    public boolean isStrikeThrough(){
       return strikeThrough;
    }
    /**
     * Sets the color for strike-through line.
     */
    public void setStrikeThroughColor(Color color){
        this.strikeThroughColor = color;
    }
    /**
     * Returns the color for strike-through line.
     */
    public Color getStrikeThroughColor(){
        return strikeThroughColor; 
    }
    
}
