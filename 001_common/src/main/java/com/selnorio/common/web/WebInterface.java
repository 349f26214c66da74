package com.selnorio.common.web;

import java.awt.Component;
import java.io.Serializable;
import java.net.URL;

/** 
 * WebInterface is an interface for the common required methods provided by an Applet or an Application.
 */
public interface WebInterface extends Serializable
{
    /**
     * Retrieves the component representation of the WebIntegrator.
     * 
     * 
     * @return The Component value
     */
    public Component getComponent();

    /**
     * Retrieves the parameter from the program for the given name parameter.
     * 
     * 
     * @return The Parameter value
     */
    public String getParameter(String name);
    
    /**
     * Retrieves the object parameter for the given name parameter.
     */
    public Object getObjectParameter(String name);

	/**
	 * Retrieves the code base of the WebIntegrator
	 *
	 * 
	 * @return The CodeBase value
	 */
	public URL getCodeBase();
	
	/**
	 * Retrieves the document base of the WebIntegrator.
	 *
	 * 
	 * @return The DocumentBase value
	 */
	public URL getDocumentBase();

    /**
     * Returns the context of the given WebInterface.
     * 
     * 
     * @return The Context value
     */
    public Object getContext();

    /**
     * Method to init the current program state for the given WebInterface.
     */
    public void init();

    /**
     * Method to start the current program state for the given WebInterface.
     */
    public void start();

    /**
     * Method to stop the current program state for the given WebInterface.
     */
    public void stop();

    /**
     * Method to destroy the current program state for the given WebInterface.
     */
    public void destroy();
}
