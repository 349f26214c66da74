/*
 * Draws an already-loaded AWT Image at a fixed top-left offset on a report page. The picture is
 * drawn after clipping to the printable area, followed by the header, footer and page number.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.PageHeaderFooterListener;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;

/**
 * 图片页面
 */
public class ImagePage extends AbstractReportPage
{
	protected Image image = null;
	protected int x;//top left x
	protected int y;//top left y
	

	/**
	 * Only newInstance uses this, filling the fields itself.
	 */
	private ImagePage()
	{
		
	}

	public ImagePage(Image image,int x,int y,PageFormat pageFormat,int printPageIndex,int pageNumber,
					PageHeaderFooterListener pageHeaderFooterListener ,
					double pageScaling,boolean isPrinting,boolean isImageConversion,DemoShape demoShape)
	{
		super(printPageIndex,
				pageNumber,
				pageFormat,
				pageHeaderFooterListener,
				pageScaling,
				isPrinting,
				isImageConversion,
				demoShape);
		
		this.image = image;
		this.x = x;
		this.y = y;
		
		
	}
	
	
	  /**
	   * 该图片页面的新实例
	   */
	  public AbstractPage newInstance() {
		  ImagePage instance = new ImagePage();
		  
		  // The copy shares the same Image object rather than a copy of its pixels.
		  instance.image = image ;
		  instance.x = x ;
		  instance.y = y ;
		  
		  
		  super.copyAttributes(instance);
		     
		  return instance;
	  }
	
	public void draw(Graphics g)
	{
		// Clipping comes first so the picture is cut to the printable area; the header and footer
		// are drawn last, over it.
		clipPrintableArea(g);	
		g.drawImage(image,x,y,null);
		drawHeaderFooterPageNumber(g);
		
	}

}
