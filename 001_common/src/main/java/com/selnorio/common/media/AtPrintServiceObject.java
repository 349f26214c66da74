/*
 * Wraps a javax.print PrintService and passes each query, job creation and listener call straight
 * to it with no changes. toString returns the service name, so the wrapper's string form is the
 * printer name, not the default object text. setPrintService can swap the wrapped service, and
 * every later call goes to the new one.
 */
package com.selnorio.common.media;

import java.io.Serializable;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;

public class AtPrintServiceObject implements Serializable
{
	/**
	 * This must be non-null before any forwarding method or toString is called, because each of
	 * them calls it directly.
	 */
	protected PrintService printService;

	public AtPrintServiceObject(PrintService printService)
	{
		this.printService=printService;
	}

	public PrintService getPrintService()
	{
		return printService;
	}

	/**
	 * Listeners added earlier stay on the previous service object; they are not moved to the new
	 * one.
	 */
	public void setPrintService(PrintService printService)
	{
		this.printService=printService;
	}

    public ServiceUIFactory getServiceUIFactory()
    {
        return printService.getServiceUIFactory();
    }

    public String getName()
    {
        return printService.getName();
    }

    public DocPrintJob createPrintJob()
    {
		 return printService.createPrintJob();
	}

    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener)
    {
		 printService.addPrintServiceAttributeListener(listener);
	}

    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener)
    {
		 printService.removePrintServiceAttributeListener(listener);
	}

    public PrintServiceAttributeSet getAttributes()
    {
		 return printService.getAttributes();
	}

    public PrintServiceAttribute getAttribute(Class category)
    {
		 return printService.getAttribute(category);
	}

    public DocFlavor[] getSupportedDocFlavors()
    {
		 return printService.getSupportedDocFlavors();
	}

    public boolean isDocFlavorSupported(DocFlavor flavor)
    {
		 return printService.isDocFlavorSupported(flavor);
	}

    public Class[] getSupportedAttributeCategories()
    {
		 return printService.getSupportedAttributeCategories();
	}

    public boolean isAttributeCategorySupported(Class category)
    {
		 return printService.isAttributeCategorySupported(category);
	}

    public Object getDefaultAttributeValue(Class category)
    {
		 return printService.getDefaultAttributeValue(category);
	}

    /**
     * This returns whatever the service returns; by the javax.print contract that is null when the
     * category is unsupported.
     */
    public Object getSupportedAttributeValues(Class category,DocFlavor flavor,AttributeSet attributes)
    {
		 return printService.getSupportedAttributeValues(category,flavor,attributes);
	}

    public boolean isAttributeValueSupported(Attribute attr,DocFlavor flavor,AttributeSet attributes)
    {
		 return printService.isAttributeValueSupported(attr,flavor,attributes);
	}

    public AttributeSet getUnsupportedAttributes(DocFlavor flavor,AttributeSet attributes)
    {
		 return printService.getUnsupportedAttributes(flavor,attributes);
	}

	/**
	 * Unlike getName, this goes straight to the field, and the result is the same.
	 */
	public String toString()
	{
		return printService.getName();
	}
}
