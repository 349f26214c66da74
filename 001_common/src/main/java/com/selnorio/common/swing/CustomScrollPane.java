package com.selnorio.common.swing;

import com.sun.java.swing.plaf.motif.MotifScrollBarUI;
import com.sun.java.swing.plaf.windows.WindowsScrollBarUI;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.basic.BasicScrollBarUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * Add finer control event notifications for a ScrollPane. Do
 * not have to know implementation details of ScrollPane
 * in order to notify observers of scrollbar activity. Scrollbar
 * types can be hosted via Swing Look and Feel adaptation. The
 * appropriate Arrow buttons will be attached to MouseListeners for
 * desired notifications. These can be mapped to Metal, Motif, Windows
 * or Basic Look and Feel. A ScrollPane can be attched to a Look and
 * Feel at run time and create it's own scrollbars
 *
 */
public class CustomScrollPane extends JScrollPane {

    /** List of MouseListeners to notify for mouse events */
    protected final Vector mouseListeners = new Vector();

    /**
     * Constructor
     */
    public CustomScrollPane() {
        super();
    }

    /**
     * Constructor
     *
     * @param component Component inside of scrollpane
     */
    public CustomScrollPane(Component component) {
        super(component);
    }

    /**
     * Creates Horizontal Scrollbar based on Look and Feel
     *
     * @return New Horizontal scrollbar
     */
    public JScrollBar createHorizontalScrollBar() {
        // JScrollPane's constructors call these factories, so every bar this pane makes is a
        // NotifyingScrollBar. The bar and its UI are built before this class's field initializers
        // run, but the listener list is not touched until a mouse event arrives.
        return new NotifyingScrollBar(JScrollBar.HORIZONTAL);
    }

    /**
     * Creates Vertical Scrollbar based on Look and Feel
     *
     * @return New Vertical scrollbar
     */
    public JScrollBar createVerticalScrollBar() {
        return new NotifyingScrollBar(JScrollBar.VERTICAL);
    }

    /**
     * Add a scrollchange listener to the pane
     *
     * @param listener Scrollchange listener to add
     */
    public void addScrollChangeListener(MouseListener listener) {
        // The same listener, by equals, is kept only once, so adding it a second time does not
        // double its notifications.
        if (!mouseListeners.contains(listener)) {
            mouseListeners.add(listener);
        }
    }

    /**
     * Remove a scrollchange listener from the pane
     *
     * @param listener Scrollchange listener to remove
     */
    public void removeScrollChangeListener(MouseListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        mouseListeners.remove(listener);
    }

    /**
     * Remove all scrollchange listeners
     */
    public void removeAllScrollChangeListeners() {
        mouseListeners.removeAllElements();
    }

    /**
     * Notify pane scrollbars clicked
     *
     * @param me Mouse event causing notification
     */
    protected void notifyScrollChangeListeners(MouseEvent me) {
        // Only presses and releases are forwarded; every other mouse event ID is dropped. The
        // event's source is the arrow button or bar that was pressed, not this pane.
        for (int ii=0; ii < mouseListeners.size(); ++ii) {
            MouseListener ml = (MouseListener)mouseListeners.get(ii);
            if (me.getID() == MouseEvent.MOUSE_PRESSED) {
                ml.mousePressed(me);
            } else if (me.getID() == MouseEvent.MOUSE_RELEASED) {
                ml.mouseReleased(me);
            }
        }
    }

    //*********************************************
    // Notifying SCROLLBAR UIS
    //*********************************************

    /**
     * Notify Listeners when Metal scrollbar arrows have mouse events
     */
    class MetalScrollBar extends MetalScrollBarUI {
        public MetalScrollBar() {
            super();
        }

        /**
         * BasicScrollBarUI asks this factory when it installs its listeners, so returning this
         * subclass is what hooks the arrow buttons.
         */
        protected BasicScrollBarUI.ArrowButtonListener createArrowButtonListener() {
            return new ScrollArrowListener();
        }

        class ScrollArrowListener extends BasicScrollBarUI.ArrowButtonListener {
            ScrollArrowListener() {
                super();
            }
            /**
             * Listeners hear the press before the arrow starts scrolling, and the release after
             * scrolling has stopped. The Motif, Windows and Basic listeners below keep the same
             * order.
             */
            public void mousePressed(MouseEvent me) {
                notifyScrollChangeListeners(me);
                super.mousePressed(me);
            }
            public void mouseReleased(MouseEvent me) {
                super.mouseReleased(me);
                notifyScrollChangeListeners(me);
            }
        }
    }

    /**
     * Notify Listeners when Motif scrollbar arrows have mouse events
     */
    class MotifScrollBar extends MotifScrollBarUI {
        public MotifScrollBar() {
            super();
        }

        protected BasicScrollBarUI.ArrowButtonListener createArrowButtonListener() {
            return new ScrollArrowListener();
        }

        class ScrollArrowListener extends BasicScrollBarUI.ArrowButtonListener {
            ScrollArrowListener() {
                super();
            }
            public void mousePressed(MouseEvent me) {
                notifyScrollChangeListeners(me);
                super.mousePressed(me);
            }
            public void mouseReleased(MouseEvent me) {
                super.mouseReleased(me);
                notifyScrollChangeListeners(me);
            }
        }
    }

    /**
     * Notify Listeners when Windows scrollbar arrows have mouse events
     */
    class WindowsScrollBar extends WindowsScrollBarUI {
        public WindowsScrollBar() {
            super();
        }

        protected BasicScrollBarUI.ArrowButtonListener createArrowButtonListener() {
            return new ScrollArrowListener();
        }

        class ScrollArrowListener extends BasicScrollBarUI.ArrowButtonListener {
            ScrollArrowListener() {
                super();
            }
            public void mousePressed(MouseEvent me) {
                notifyScrollChangeListeners(me);
                super.mousePressed(me);
            }
            public void mouseReleased(MouseEvent me) {
                super.mouseReleased(me);
                notifyScrollChangeListeners(me);
            }
        }
    }

    /**
     * Notify Listeners when generic Basic scrollbar arrows have mouse events
     */
    class BasicScrollBar extends BasicScrollBarUI {
        public BasicScrollBar() {
            super();
        }

        protected BasicScrollBarUI.ArrowButtonListener createArrowButtonListener() {
            return new ScrollArrowListener();
        }

        class ScrollArrowListener extends BasicScrollBarUI.ArrowButtonListener {
            ScrollArrowListener() {
                super();
            }
            public void mousePressed(MouseEvent me) {
                notifyScrollChangeListeners(me);
                super.mousePressed(me);
            }
            public void mouseReleased(MouseEvent me) {
                super.mouseReleased(me);
                notifyScrollChangeListeners(me);
            }
        }
    }

    //*********************************************
    // Look and Feel Notifying SCROLLBAR
    //*********************************************

    /**
     * Operates as basic scrollbar, but updates and maps to other scrollbar
     * as Look and Feel is changed at run time
     */
    class NotifyingScrollBar extends JScrollBar {

        /**
         * Constructor
         * @param orientation JScrollBar.VERTICAL or JScrollBar.HORIZONTAL
         *
         * @see javax.swing.JScrollBar#VERTICAL
         * @see javax.swing.JScrollBar#HORIZONTAL
         */
        public NotifyingScrollBar(int orientation) {
            // Arrow-button presses are delivered to the button, not to the bar, so this listener
            // covers the track and thumb while the UI's arrow listener covers the arrows. One
            // click is reported once.
            super(orientation);

            //---- add mouse listener to notify any listeners ----
            super.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent me) {
                    notifyScrollChangeListeners(me);
                }
                public void mouseReleased(MouseEvent me) {
                    notifyScrollChangeListeners(me);
                }
            });
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.JComponent#updateUI()
         */
        public void updateUI() {
            // JScrollBar's constructor calls this, and so does every later UI update of the
            // component tree. It bypasses UIManager, so the bar always gets one of the notifying
            // UIs above.
            setUI(createUI());
        }

        /**
         * Create a new appropriate UI for the look and feel
         */
        protected ScrollBarUI createUI() {
            // Matching is by substring of the look and feel class name, tested in the order Metal,
            // Motif, Windows. Subclasses with other names and every other look and feel fall back
            // to the Basic UI.
            String classname = UIManager.getLookAndFeel().getClass().getName();
            BasicScrollBarUI newUI = null;

            if (classname.indexOf("MetalLookAndFeel") >= 0) {
                newUI = new MetalScrollBar();
            } else if (classname.indexOf("MotifLookAndFeel") >= 0) {
                newUI = new MotifScrollBar();
            } else if (classname.indexOf("WindowsLookAndFeel") >= 0) {
                newUI = new WindowsScrollBar();
            } else {
                newUI = new BasicScrollBar();
            }
            return newUI;
        }
    }
}
