package com.selnorio.common.event;

import com.selnorio.common.web.BasicWebDoc;

import java.io.Serializable;

/**
 * An object that represents a generic event.
 */


public class ContextEvent extends BasicWebDoc implements EventId,ContextId,Serializable
{

}
