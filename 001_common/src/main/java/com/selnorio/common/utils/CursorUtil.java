/*
 * Holds shared Swing cursors and helpers to build and apply them. Most cursors are the platform's
 * predefined ones. The two hand cursors are made from icons in AtImageList.IMAGE_LIST when the
 * class is first loaded, so those icons must be available at that point.
 */
package com.selnorio.common.utils;

import com.selnorio.common.resource.AtImageList;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRootPane;

public class CursorUtil implements Serializable {
    public final static Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    /**
     * The open and closed hand cursors are custom images and share the fixed hotspot set in
     * createCustomCursor.
     */
    public final static Cursor HAND_CLOSED_CURSOR = createCustomCursor(AtImageList.IMAGE_LIST.HAND_CLOSED_ICON);
    public final static Cursor HAND_OPEN_CURSOR = createCustomCursor(AtImageList.IMAGE_LIST.HAND_OPEN_ICON);
    public final static Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    public final static Cursor URL_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    public final static Cursor E_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    public final static Cursor W_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
    public final static Cursor N_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    public final static Cursor NE_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
    public final static Cursor NW_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
    public final static Cursor S_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
    public final static Cursor SE_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
    public final static Cursor SW_RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
    public final static Cursor MOVE_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    public final static Cursor TEXT_CURSOR = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);

    /**
     * Sets the cursor on the component and also on its root pane's glass pane, so the cursor still
     * shows when the glass pane is displayed over the component. If either argument is null,
     * nothing changes. A component with no root pane yet gets only its own cursor.
     */
    public static final void setCursorToAllPanes(final JComponent comp,
            final Cursor cursorToShow) {
        if (comp != null && cursorToShow != null) {
            comp.setCursor(cursorToShow);
            final JRootPane rootPane = comp.getRootPane();
            if (rootPane == null) return;
            final Component glassPane = rootPane.getGlassPane();
            if (glassPane != null) {
                glassPane.setCursor(cursorToShow);
            }
        }
    }

    /**
     * The hotspot, the pixel that marks the pointer position, is fixed at (10,10) from the image's
     * top-left corner for every icon, and the cursor is given an empty name. A null icon throws
     * NullPointerException at getImage.
     */
    public static final Cursor createCustomCursor(final ImageIcon imageIon) {
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final java.awt.Image image = imageIon.getImage();
        final Point point = new Point(10, 10);
        return toolkit.createCustomCursor(image, point, "");
    }

}
