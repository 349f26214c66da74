package com.selnorio.common.report;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.SystemColor;
import java.io.Serializable;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * AtElement represent an atomic element that can be rendered on a page.
 * @see AtStringElement AtIconElement
 * */

public abstract class AtElement implements Serializable {

	 
	/** Alignment constant for the left or top edge. */
      public static final int LEADING = 10;

     /** Alignment constant for the center of an area. */
    public static final int CENTER = 11;

    /** Alignment constant for the right or bottom edge. */
   public static final int TRAILING = 12;

    /** Alignment constant for the top. */
   public static final int TOP = 13;
    
    /** Alignment constant for the bottom. */
    public static final int BOTTOM = 14;
	
	/**
	 * NEWLINE and PAGE_BREAK are single shared instances, created once when the class loads, so
	 * every use refers to the same object.
	 */
	public static final AtNewlineElement NEWLINE = new AtNewlineElement();
    public static final AtPageBreak PAGE_BREAK = new AtPageBreak();

	/**
	 * This private text field only supplies FontMetrics to getFontMetrics. It is never shown, and
	 * one instance serves all callers.
	 */
	private static JTextComponent textComponent = new JTextField();
	/** Default foreGround color.*/
	public static final Color DEFAULT_FOREGROUND = SystemColor.black;
	/** Default backGround color.*/
	public static final Color DEFAULT_BACKGROUND = SystemColor.white;
	/** Default font.*/
	public static final Font DEFAULT_FONT = new Font("Helvetica", Font.PLAIN, 12);
		
    /**
     * Horizontal alignment defaults to LEADING and vertical alignment to BOTTOM. Subclass
     * constructors may replace these; AtIconElement uses CENTER.
     */
    protected int halignment=LEADING;
    protected int valignment=BOTTOM;
	/**
	 * get fontMetrics
	 * @param font the font to measure
	 * @return the FontMetrics of the font
	 * */
	public static FontMetrics getFontMetrics(Font font) {
		// The metrics come from the shared off-screen field, so no element needs a component of
		// its own to measure text.
		return textComponent.getFontMetrics(font);		
	}
	/**
	* Set the alignment of this element
	* @param align the horizontal alignment. Valid values are {@link #LEADING LEADING},{@link #CENTER CENTER } and 
	* {@link #TRAILING TRAILING}.
	*/
	public void setAlignment(int align) {
		// setAlignment and setHorizontalAlignment write the same field, so the most recent call of
		// either one wins. No range check is done, and any int is stored.
		halignment = align;
	}
	/**
	* get the alignment of this element
	* @return align the horizontal alignment. Possible values are {@link #LEADING LEADING},{@link #CENTER CENTER } and 
	* {@link #TRAILING TRAILING}.
	*/
	public int getAlignment() {
		return halignment;
	}
	/**
	* get the horizontal alignment 
	* @return The horizontal alignment. Possible values are {@link #LEADING LEADING},{@link #CENTER CENTER } and 
	* {@link #TRAILING TRAILING}. By default the alignment is set to LEADING for the alignment
	*/
	public int getHorizontalAlignment() {
		return halignment;
	}
	/**
	* Set the horizontal alignment of this element
	* @param align the horizontal alignment. Valid values are {@link #LEADING LEADING},{@link #CENTER CENTER } and 
	* {@link #TRAILING TRAILING}.
	*/
	public void setHorizontalAlignment(int align) {
		halignment = align;
	}
	
    /**
     * Sets the vertical alignment of this element. The default is BOTTOM.
     * @param align Valid values: {@link #TOP TOP} and 
	 * {@link #BOTTOM BOTTOM}.
     */
	public void setVerticalAlignment(int align)
	{
		// No check is made here, so a value other than TOP or BOTTOM is stored as given.
		valignment=align;
	}
	
	/**
	  * gets the vertical alignment
	  * @return align Possible values: {@link #TOP TOP} and 
	  * {@link #BOTTOM BOTTOM}.
	  */
	public int getVerticalAlignment()
	{
		return valignment;
	}
}
