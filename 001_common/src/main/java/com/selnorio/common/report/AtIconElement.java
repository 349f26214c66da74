package com.selnorio.common.report;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * <code>AtIconElement</code> draws an image in a report
 * page. 
 * */

public class AtIconElement extends AtElement {
	protected Image image;
	/**
	 * A value of -1 means no explicit size was set; getZoomedElement then uses the image's own size.
	 */
	protected int imageWidth=-1;
	protected int imageHeight=-1;
	protected boolean imageFitToWidth=false;
	/**
	* Constructs an <code>AtIconElement</code>.
	* @param image the image to be drawn
	*/
	public AtIconElement(Image image)
	{
		this(image,false);
	}
	public AtIconElement(Image image,boolean fitToWidth)
	{
		// The defaults are no explicit size (-1, -1), centered horizontally and aligned to the
		// bottom vertically.
		this(image,-1,-1,CENTER,BOTTOM,fitToWidth);
	}
	/**
	  * Constructs an <code>AtIconElement</code>.
	  * @param image the image to be drawn.
	  * @param iwidth the width of the image in points.
	  * @param iheight the height of the image in points.
	  * @param align The horizontal alignment of the Icon in report page area.
	  * @param valign The vertical alignment of the icon in report page area.Possible values are {@link #TOP TOP} and {@link #BOTTOM BOTTOM}.
	*/
	public AtIconElement(Image image,int iwidth,int iheight,int align,int valign,boolean fitToWidth)
	{
		this.halignment=align;
		this.valignment=valign;
		this.image=image;
		imageWidth=iwidth;
		imageHeight=iheight;
		this.imageFitToWidth=fitToWidth;
	}
	/**
	* gets the image
	*
	*/
	public Image getImage()
	{
		return image;
	}
    
    public void setImage(Image image) {
        this.image = image;
    }
    
    public boolean isImageFitToWidth() {
		return imageFitToWidth;
    }
    public void setImageFitToWidth(boolean flag) {
		this.imageFitToWidth=flag;
	}
	/**
	* Sets the image width. The default is the image width defined in the file.
	* @param iwidth The width in points.
	*/
	
	public void setImageWidth(int iwidth)
	{
		imageWidth=iwidth;
	}
	/**
	* sets the image height. The default is the image height defined in the file.
	*/
	public void setImageHeight(int iheight)
	{
		imageHeight=iheight;
	}
	/**
	 * get Image width
	 * */
	public int getImageWidth()
	{
		return imageWidth;
	}
	/**
	 * get Image height
	 * */
	public int getImageHeight()
	{
		return imageHeight;
	}
    
   
    /**
     * Returns an AtIconElement that contains the zoomed image.
     * @param zoom the zoom ratio: 0.5 for 1/2 of original size; 
     * 2.0 for double size, etc.
     */ 
    public AtIconElement getZoomedElement(double zoom){
        // A zoom of exactly 1 returns this same instance rather than a copy, so changes made to
        // the result also change this element.
        if(zoom == 1){
            return this;
        }
        
        double width = image.getWidth(null);
        double height = image.getHeight(null);
        
        if(getImageWidth() != -1){
            width = getImageWidth();
        }
        if(getImageHeight() != -1){
            height = getImageHeight();
        }
        
        // The size scales linearly. For example, 100 x 40 at zoom 0.5 gives 50 x 20, and the int
        // casts below truncate, so 33 x 0.5 = 16.5 becomes 16.
        width = Math.max(1, width * zoom);
        height = Math.max(1, height * zoom);
        
        // TYPE_INT_RGB has no alpha channel, so any transparency in the source is lost in the
        // scaled copy.
        BufferedImage bimage = new BufferedImage((int)width,(int)height,BufferedImage.TYPE_INT_RGB);
        bimage.getGraphics().drawImage(image,0,0,(int)width,(int)height,null);
        
        // The copy carries the scaled size explicitly and keeps the alignment and the fit-to-width
        // flag.
        return new AtIconElement(bimage,(int)width,(int)height,getHorizontalAlignment(),getVerticalAlignment(),isImageFitToWidth());
    }
}
