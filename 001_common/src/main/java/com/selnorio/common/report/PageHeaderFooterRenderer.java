package com.selnorio.common.report;

import java.awt.print.PageFormat;
import java.io.Serializable;

/**
 * This interface is a controller for page header and footer.
 * */
public interface PageHeaderFooterRenderer extends Serializable{
	
	/**
	 * set the header for specific page
	 * */
	public void setHeader(AtHeaderFooterElement header);
	
	/**
	 * set the footer for specific page
	 * */
    public void setFooter(AtHeaderFooterElement footer);

    /**
	 * get the header for specific page
	 * */
    public AtHeaderFooterElement getHeader();
    
    /**
	 * get the footer for specific page
	 * */
    public AtHeaderFooterElement getFooter();
    
    /**
	 * get current page number
	 * @return current page number
	 * */
    public int getPageNumber();

    /**
     * get total page number
     * */
    public int getTotalPageCount();
    
    /**
     * get the page format
     * */
    public PageFormat getPageFormat();
    
    /**
     * get the page number location on the specific page
     * */
    public int getPageNumberLocation();
}
