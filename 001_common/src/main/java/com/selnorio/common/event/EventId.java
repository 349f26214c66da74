/*
 * Holds numeric event ids grouped in ranges: add, remove and modify at 1 to 3, attribute change at
 * 15, expand and collapse at 30 to 33, focus at 60 and 61, and selection at 100 and 101.
 */
package com.selnorio.common.event;

import java.io.Serializable;

public interface EventId extends Serializable
{
    public final static int OBJECT_ADDED=1;

    public final static int OBJECT_REMOVED=2;

    public final static int OBJECT_MODIFIED=3;

    public final static int OBJECT_ATTRIBUTE_CHANGED=15;

    public final static int OBJECT_WILL_EXPAND=30;

    public final static int OBJECT_WILL_COLLAPSE=31;

    public final static int OBJECT_EXPANDED=32;

    public final static int OBJECT_COLLAPSED=33;

    public final static int OBJECT_FOCUSED_ENTERED=60;

    public final static int OBJECT_FOCUS_EXITED=61;

    /**
     * ContextId.MOUSE_DOUBLE_CLICKED also uses 100, so an id of 100 alone does not tell these two
     * cases apart.
     */
    public final static int OBJECT_SELECTED=100;

    public final static int OBJECT_UNSELECTED=101;

    public final static int UNKNOWN=-1;
}
