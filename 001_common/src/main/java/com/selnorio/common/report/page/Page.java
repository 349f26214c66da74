/*
 * A report page whose content is drawn by a PageDescriptor. draw scales the graphics by the page
 * scale, refreshes zoom from the descriptor, clips, lets the descriptor draw, then adds header,
 * footer and page number. newInstance gives each copy its own descriptor from the descriptor's
 * newInstance.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PageNoPainter;
import com.selnorio.common.report.internal.PageDescriptor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.Serializable;

public class Page extends AbstractReportPage implements PageNoPainter,Serializable
{
	
	protected PageDescriptor pageElem = null;
	
	/**
	 * Only newInstance uses this, setting pageElem itself.
	 */
	private Page()
	{
		
	}
	

	public Page(PageDescriptor pageElem,
				int printPageIndex,
				int pageNumber,
				PageFormat pageFormat,
				PageHeaderFooterListener pageHeaderFooterListener ,
				double pageScaling,
				boolean isPrinting,
				boolean isImageConversion,//是否作图片转换
				DemoShape demoShape)
	{
		
		super(printPageIndex,
				pageNumber,
				pageFormat,
				pageHeaderFooterListener,
				pageScaling,
				isPrinting,
				isImageConversion,//是否作图片转换
				demoShape);
		
		this.pageElem = pageElem;
		
		
	}
	
	
	  /**
	   * 该报表页面的新实例
	   */
	  public AbstractPage newInstance() {
		  Page instance = new Page();
		  
		  // The descriptor's own newInstance supplies the copy, and the base attributes are copied
		  // after it; a null pageElem throws here.
		  instance.pageElem = this.pageElem.newInstance();
		  
		  super.copyAttributes(instance);
		  
		  return instance;
	  }
	  
	  public PageDescriptor getPageDescriptor()
	  {
		  return pageElem ;
	  }	

	  public int getImageEnd()
	  {
		  // The value comes straight from the descriptor, with no page-level adjustment.
		  return pageElem.getImageEnd();
	  }

	  public void draw(Graphics g)
	  {
		    ((Graphics2D)g).scale(scale,scale);
		    // Zoom is taken from the descriptor on every draw, after the graphics were scaled, so
		    // the clip and descriptor drawing work in scaled coordinates.
		    setZoom(pageElem.getZoom());
		   	 clipPrintableArea(g);
		 	 
		 	pageElem.draw(g);
		 	
		 	drawHeaderFooterPageNumber(g);
		 
	  }
}
