package com.selnorio.common.listener;

import com.selnorio.common.event.ContextEvent;

import java.io.Serializable;

/**
 * Listeners must be Serializable and receive each ContextEvent through processEvent.
 */
public interface ContextEventListener extends Serializable
{
	/**
	 * This method will process an event
	 * @param evt The event that occurred
	 */
	public void processEvent(ContextEvent evt);
}
