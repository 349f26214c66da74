package com.selnorio.common.report;

import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * This class is the default implementation of PrintableCell: it has no any printable contents 
 * other than Component. Especially, getContent() method of this class returns
 * null;
 * */

public class DefaultPrintableCell implements PrintableCell {
	
    /**
     * This map holds each component's font from before zooming. It is filled by saveFonts and
     * emptied at both the start and the end of each draw.
     */
    private final HashMap componentFonts = new HashMap();
	
	/**
	 * Constructs a DefaultPrintableCell object
	 * */
	public DefaultPrintableCell() {
		super();
	}

     /**
     * Print the specified value under the specified configuration.
     * @param g   the Graphics2D object to draw the cell
     * @param table   the JTable that is printed
     * @param value   the value to assign to the cell. Image and ImageIcon values are drawn as scaled images.
     * @param row   the row of the cell to render, where 0 is the first row
     * @param column   the column index of the cell to render, where 0 is the first column
     * @param isHeader  If this cell is in the table header.
     * @param area    the bounds of the cell
     * @param zoom   The zoom ratio. For example, 0.5 will scale the table to 1/2 of original
     *               width; 0.75 will scale it to 75% of original width, etc.
     */ 
	public void draw(Graphics g, JTable table, Object value, int row, int column, boolean isHeader, Rectangle area, double zoom) {
        Graphics2D g2d = (Graphics2D)g;
        // Rendering hints are applied to the caller's Graphics and are not reset afterwards.
        g2d.setRenderingHints(GraphicsUtil.getRenderingHints());
        
		Component component = AtPrintUtil.getCellRendererComponent(table,row,column,isHeader);
		// When AtPrintUtil returns a non-null component for the renderer, that component is
		// printed instead.
		Component comp = AtPrintUtil.getViewportComponent(component);
        if(comp != null){
            component = comp;
        }
        
        // The header is detected by a negative row, not by isHeader. The header's colors, font and
        // border replace whatever the renderer set.
        if (row < 0) { //printing the header
            JTableHeader header = table.getTableHeader();
            component.setBackground(header.getBackground());
            component.setForeground(header.getForeground());
            component.setFont(header.getFont());
            if(component instanceof JComponent){
                 ((JComponent) component).setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            }
        }

        // The component is made visible so printAll paints it.
        component.setVisible(true);

        Image image = null;
        componentFonts.clear();
        // A zoom of exactly 1 skips both image scaling and font scaling.
        if (zoom != 1) {
            if ((value instanceof Image) || (value instanceof ImageIcon)) {
                //If some scaling is necessary, Image types will be converted to buffered images,
                //and have to be rescaled.
                image = getImage(value, zoom);
                // If the value yields no image (for example, an ImageIcon with no image), the
                // component is painted with scaled fonts instead.
                if (image == null) {
                    saveFonts(component);
                    scaleFonts(zoom);
                }
			} else {
                saveFonts(component);
				scaleFonts(zoom);
            }
		}
		
        if (image != null) {
            // The image is centered in the cell. For example, a cell 100 wide with an image 60
            // wide draws at area.x + 20. An image larger than the cell gets a negative offset.
            g2d.drawImage(image, area.x + (area.width - image.getWidth(null))/2, area.y + (area.height - image.getHeight(null))/2, null);
        } else {
            // The transform and clip are saved and restored so that this cell's translate and clip
            // do not carry over to later drawing.
            AffineTransform oldTransform = g2d.getTransform();
            Shape oldClip = g2d.getClip();
            g2d.translate(area.x, area.y);
            // The clip is one pixel larger than the cell so the right and bottom border lines are
            // not cut off.
            g2d.setClip(0, 0, area.width + 1, area.height + 1);

		    component.setSize(area.width, area.height);
            component.validate();
		    component.printAll(g2d);
            g2d.setTransform(oldTransform);
            g2d.setClip(oldClip);

            // Fonts are restored so the renderer component keeps its original fonts after this
            // cell. The image path never changed any fonts.
            restoreFonts();
        }
        // Clearing here means a later draw never restores components from this one.
        componentFonts.clear();
	}
	
	/**
	 * @see PrintableCell
	 * */
	public int getCellHeight(JTable table, int row, int column, boolean isHeader) {
        int height = 0;
        if (isHeader) {
            // An empty header rectangle falls back to one line of the header font.
            height = table.getTableHeader().getHeaderRect(column).height;
            if(height <= 0 ){
                height = table.getFontMetrics(table.getTableHeader().getFont()).getHeight();
            }
        } else {
            // The true argument includes intercell spacing. An empty rectangle falls back to the
            // row height.
            height = table.getCellRect(row, column, true).height;
            if(height <= 0 ) {
                height = table.getRowHeight(row);
            }
        }
        
        return height;
	}

	
	/**
	 * @see PrintableCell
	 * */
	public int getCellWidth(JTable table, int row, int column, boolean isHeader) {
        int width = 0;
        if (isHeader) {
            width = table.getTableHeader().getHeaderRect(column).width;
        } else {
            width = table.getCellRect(row, column, true).width;
        }
        // An empty rectangle falls back to the column's preferred width.
        if(width <= 0 ){
            width = table.getColumnModel().getColumn(column).getPreferredWidth();
        }
        
		return width;
	}
	
    /**
     * @see PrintableCell
     * */
	public AtElement getContent(JTable table, int row, int column, boolean isHeader, Rectangle location, double zoom) {
		return null;
	}

	
	/**
	 * This recursion records the fonts of c and all its descendants, so scaleFonts reaches every
	 * nested child.
	 */
	private void saveFonts(Component c) {
		if (c == null) return;
		Font oldFont = c.getFont();
		componentFonts.put(c, oldFont);

		if (c instanceof Container) {
			Component[] subComponents = ((Container)c).getComponents();
			for (int i = 0; subComponents != null && i < subComponents.length; i++) {
				saveFonts(subComponents[i]);
			}
		}
	}

	private void scaleFonts(double zoom) {
        Iterator it = componentFonts.keySet().iterator();
		while (it != null && it.hasNext()){
            Component component = (Component) it.next();
            Font font = (Font)componentFonts.get(component);
            // Components with a null font are not scaled, and restoreFonts sets them back to null.
            if(font != null){
			    component.setFont(AtPrintUtil.getFont(font, zoom));
            }
        }
	}
	
	private void restoreFonts() {
		Iterator it = componentFonts.keySet().iterator();
		while (it != null && it.hasNext()) {
			Component component = (Component) it.next();
			component.setFont((Font) componentFonts.get(component));
		}
	}

    Image getImage(Object value, double zoom) {
        if (value == null) {
            return null;
        }
        Image sourceImage = null;
        if (value instanceof ImageIcon) {
            sourceImage = ((ImageIcon)value).getImage();
        } else if (value instanceof Image) {
            sourceImage = (Image) value;
        }
        if (sourceImage == null)
            return null;

        double width = sourceImage.getWidth(null);
        double height = sourceImage.getHeight(null);

        // For example, a 40 x 20 image at zoom 1.5 becomes 60 x 30. The int casts below truncate
        // fractions.
        width = Math.max(1, width * zoom);
        height = Math.max(1, height * zoom);

        BufferedImage bimage = new BufferedImage((int)width, (int)height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bimage.createGraphics();
        // The new ARGB image starts fully transparent, so it is filled white first and transparent
        // parts of the source print as white.
        g2d.setColor(SystemColor.white);
        g2d.fillRect(0, 0, (int)width, (int)height);
        g2d.drawImage(sourceImage, 0, 0, (int)width, (int)height, null);
        g2d.dispose();

        return bimage;
    }
}
