package com.selnorio.common.swing;

import com.selnorio.common.resource.AtConstants;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Simple swing component which will be used as a cell renderer in Swing controls
 * such as list, combo, table etc.
 */
public class StringCellRenderer extends JPanel {
  /**
   * Alignment is matched against exactly these three values in paintComponent. Any other value
   * leaves the icon at x = 0, with the text right after it.
   */
  public static final int CENTER = 0;
  public static final int LEADING = 10;
  public static final int TRAILING = 11;

  /**
   * Stays null until setText or setIcon runs calculatePreferredSize. getPreferredSize returns this
   * field as it is.
   */
  protected Dimension prefSize = null;
  /**
   * Left and right are added to the preferred width and used for LEADING and TRAILING placement.
   * Top and bottom are only added to the preferred height.
   */
  protected Insets insets = new Insets(0, 3, 0, 3);;
  protected int alignment = CENTER;
  protected int horizontalGap = 2;

  protected JTable table;
  protected boolean selected;
  protected Object value;
  protected boolean hasFocus;
  protected int row;
  protected int col;
  protected ImageIcon icon;
  protected Color selectionForeground = SystemColor.black;
  protected Color selectionBackground = AtConstants.SELECTION_BACKGROUND;
  private int iconGap = 3;

  /*######################### PUBLIC INTERFACE ############################*/
  /**
   * Simple constructor, default values are set here for the component
   */
  public StringCellRenderer() {
    super.setBackground(SystemColor.white);
    super.setForeground(SystemColor.black);
  }

  /**
   * Returns whether the cell associated with this renderer is selected
   *
   * @return <code>true</code> if this cell is selected, otherwise <code>false</code>
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * Sets the select state of the cell associated with this renderer
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * Sets the alignment of the string in the cell. Valid values are:
   * <li> {@link #CENTER}</li>
   * <li> {@link #LEADING}</li>
   * <li> {@link #TRAILING}</li>
   *
   * @param alignment The alignment
   */
  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  /**
   * returns the alignment, one of: {@link #CENTER}, {@link #LEADING}, {@link #TRAILING}
   *
   * @return the aligment value
   */
  public int getAlignment() {
    return alignment;
  }
  
  /**
   * Sets the horizontal gap between the icon and the string
   * 
   * @param gap Gap in pixel between the icon and the string
   */
  public void setHorizontalGap(int gap) {
    this.horizontalGap = gap;
    this.iconGap = gap;
    calculatePreferredSize();
  }
  
  /**
   * Gets the horizontal gap between the icon and the string
   * 
   * @return horizontal gap
   */
  public int getHorizontalGap() {
	return horizontalGap;
  }
  
  /**
   * Sets the insets for left and right border
   * 
   * @param insets See {@link Insets} for more information
   */
  public void setInsets(Insets insets) {
    this.insets = insets;
  }
  
  /**
   * Gets insets information. See {@link Insets} for more information
   */
  public Insets getInsets() {
    return insets;
  }

  /**
   * Sets the image icon used for this cell
   *
   * @param icon The icon to set
   */
  public void setIcon(ImageIcon icon) {
    this.icon = icon;
    calculatePreferredSize();
  }

  /**
   * Returns the image icon set for this cell
   *
   * @return The icon
   */
  public ImageIcon getIcon() {
    return icon;
  }

  /**
   * Returns the string caption set for this cell
   */
  public String getText() {
    return (String)value;
  }

  /**
   * Sets the string for this cell
   */
  public void setText(String value) {
    this.value = value;
    calculatePreferredSize();
  }

  /**
   * Calculates the prefered size needed for the control
   */
  protected void calculatePreferredSize() {
    // The size uses the font in effect at this call. After a font change, setText or setIcon must
    // run again for the size to follow.
    FontMetrics fm = getFontMetrics(getFont());
    String text = getText();
    // Null text is measured as empty, so the width is just the insets plus any icon.
    if (text == null) {
      text = "";
    }

    int iconXWidth = 0;
    int iconHeight = 0;
    if (icon != null) {
      int iconWidth = icon.getIconWidth();
      iconHeight = icon.getIconHeight();
      // iconGap counts only when an icon is present.
      iconXWidth = iconWidth + iconGap;
    }

    // Example: text 40 px wide, insets 3 and 3, a 16 px icon plus 3 gap gives 40 + 3 + 19 + 3 =
    // 65.
    int width = GraphicsUtil.stringWidth(getFont(), text) + getInsets().left + iconXWidth + getInsets().right;
    int height = fm.getHeight() + getInsets().top + getInsets().bottom;
    // The height is the larger of the text line plus vertical insets and the bare icon height. The
    // icon gets no inset padding.
    if (height < iconHeight) {
      height = iconHeight;
    }

    prefSize = new Dimension(width, height);
  }

  /**
   * Returns the color for the background when the cell is selected
   *
   * @return The selection color
   */
  public Color getSelectionBackground() {
    return selectionBackground;
  }

  /**
   * Set the color for the background when the cell is selected
   *
   * @param selectionBackground The selection color
   */
  public void setSelectionBackground(Color selectionBackground) {
    this.selectionBackground = selectionBackground;
  }

  /**
   * Set the color for the foreground when the cell is selected
   *
   * @param selectionForeground The selection color
   */
  public void setSelectionForeground(Color selectionForeground) {
    this.selectionForeground = selectionForeground;
  }

  /**
   * Returns the color for the foreground when the cell is selected
   *
   * @return The selection color
   */
  public Color getSelectionForeground() {
    return selectionForeground;
  }

  public Dimension getPreferredSize() {
    return prefSize;
  }

  public void paintComponent(Graphics g) {
    // The colour and font are restored at the end, so the shared Graphics is handed back
    // unchanged.
    Color oldColor = g.getColor();
    Font oldFont = g.getFont();

    FontMetrics fm = getFontMetrics(getFont());

    int w = getSize().width;
    int h = getSize().height;

    int iconWidth = 0;
    int iconHeight = 0;
    if (icon != null) {
      iconWidth = icon.getIconWidth();
      iconHeight = icon.getIconHeight();
    }

    int strHeight = fm.getHeight();
    String text = getText();
    int strWidth = 0;
    
    if (text != null) {
      strWidth = GraphicsUtil.stringWidth(getFont(), text);
      // The width covers icon plus gap plus text, so CENTER and TRAILING place the whole block.
      // With null text it stays 0, and only the icon is aligned, as if it had no width.
      strWidth += iconWidth + (icon != null ? iconGap : 0);
    }
    
    int iconX = 0;
    int iconY = (h - iconHeight) / 2;
    if (getAlignment() == LEADING) {
      iconX = getInsets().left;
    } else if (getAlignment() == CENTER) {
      // Example: w = 100 and strWidth = 60 put the block at x = 20.
      iconX = w / 2 - strWidth / 2;
    } else if (getAlignment() == TRAILING) {
      iconX = w - getInsets().right - strWidth;
    }

    int strX = iconGap;
    int strY = 0;

    if (text != null) {
      strX = iconX + iconWidth + (icon != null ? iconGap : 0);
      // Approximate baseline: half the cell height plus a third of the line height. For example, h
      // = 20 and line height 15 give 10 + 5 = 15.
      strY = getSize().height / 2  +  strHeight / 3;
    }

    // background
    g.setColor(getBackground());
    g.fillRect(0, 0, w, h);

    // fill background if selected
    if (selected && text != null) {
      g.setColor(getSelectionBackground());
      // The selection fill starts where the text starts, so the icon area keeps the normal
      // background. Width w runs past the right edge and is clipped there.
      g.fillRect(strX, 0, w, h);
    }

    if (icon != null) {
      g.drawImage(icon.getImage(), iconX, iconY, this);
    }
    
    if (text != null) {
        g.setFont(getFont());
        if (selected) {
          g.setColor(getSelectionForeground());
        } else {
          g.setColor(getForeground());
        }
        g.drawString(text, strX, strY);
    }
    
    g.setColor(oldColor);
    g.setFont(oldFont);
  }
}
