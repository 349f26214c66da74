/*
 * Holds attribute key names for event data plus two sets of codes: boxed Integer event types and
 * an int event id, which implementers inherit along with the MeAttributes contract.
 */
package com.selnorio.common.event;

import com.selnorio.common.attr.MeAttributes;

import java.io.Serializable;

public interface ContextId extends MeAttributes,Serializable
{
    public final static String EVENT_TYPE   ="eventName";
    
    public final static String EVENT_ID     ="eventId";
    
    public final static String EVENT_OBJECT ="eventObject";
    
    public final static String SOURCE_EVENT ="eventSource";

    // event type values
    public final static Integer MOUSE_EVENT=new Integer(1);

    public final static Integer KEY_EVENT=new Integer(2);

    public final static Integer FOCUS_EVENT=new Integer(3);

    public final static Integer SELECTION_EVENT=new Integer(4);

    public final static Integer EXPAND_COLLAPSE_EVENT=new Integer(5);

    public final static Integer MODEL_CHANGE_EVENT=new Integer(6);

    public final static Integer POPUP_EVENT=new Integer(7);

    public final static Integer TOOLTIP_EVENT=new Integer(8);

    public final static Integer ATTRIBUTE_CHANGE_EVENT=new Integer(9);

    // event id values

    public final static int MOUSE_DOUBLE_CLICKED=100;
}
