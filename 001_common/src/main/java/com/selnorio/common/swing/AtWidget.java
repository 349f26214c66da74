package com.selnorio.common.swing;

import com.selnorio.common.action.AtWidgetFocusListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * This is an abstract class for widgets such as push buttons.
 * Subclasses calculate their size in calculateWidgetSize(), which is
 * redone when the widget font changes, and the result is returned
 * as the preferred size.
 */
public abstract class AtWidget extends JPanel implements MouseListener {
    /**
     * The focus fill uses the shadow color with alpha 150, so the background shows through it.
     */
    public static final Color BUTTON_FOCUS_BG = new Color(SystemColor.controlShadow.getRed(),
            SystemColor.controlShadow.getGreen(),
            SystemColor.controlShadow.getBlue(), 150);
    public static final Color SELECTION_BACKGROUND = new Color(153, 153, 255);
    /**
     * Read from the look and feel when the class loads. UIManager returns null if the key is
     * missing.
     */
    public static final Color SELECTION_FOREGROUND = UIManager.getColor(
            "Table.selectionForeground"); 
    public static final Color BUTTON_PRESS_BG = BUTTON_FOCUS_BG.darker();
    public static final Color BUTTON_FOCUS_BORDER = SystemColor.blue.darker()
                                                                    .darker();
    /**
     * Added to the font height in getWidgetHeight.
     */
    public static final int WIDGET_MARGIN = 5;

    /**
     * Any listeners interested in getting the action of this button
     * will be stored in here
     */
    protected Vector actionListeners = new Vector();

    /**
     * The action command sent to the listeners when the widget is clicked
     */
    protected String actionCmd;

    protected Color pressedBgColor;
    protected Color defaultBgColor;
    protected Color defaultFgColor;

    /**
     * Row selection highlights
     */
    protected Color selectionBg;
    protected Color selectionFg;

    protected Color gridColor = UIManager.getColor("Table.gridColor"); 
    protected Color focusBorderBg;
    protected Color focusBg;

    protected boolean selected = false;
    protected boolean focusEnabled = false;
    protected boolean paintCellBorder = false;
    private AtWidgetFocusListener focusListener;

    /**
     * widget size
     */
    protected Dimension pSize = new Dimension(0, 0);

    /**
     * indicate if the mouse is pressed on this button
     */
    protected boolean mousePressed = false;
    private boolean mouseEnabled = true;

    /**
     * Creates an AtWidget without text
     */
    public AtWidget() {
        super();

        this.addMouseListener(this);

        // Captured once here. Later setBackground or setForeground calls do not update these
        // defaults.
        defaultBgColor = this.getBackground();

        defaultFgColor = this.getForeground();

        selectionBg = SELECTION_BACKGROUND.darker();
        selectionFg = SELECTION_FOREGROUND;
        focusBg = BUTTON_FOCUS_BG;

        // pressed background
        pressedBgColor = BUTTON_PRESS_BG;

        focusBorderBg = BUTTON_FOCUS_BORDER;

        // tracks whether the widget has the focus
        focusListener = new AtWidgetFocusListener(this);
        // The widget also listens to itself for mouse events. This listener tracks focus, which
        // getBackground and the paint methods query.
        addMouseListener(focusListener);
    }

    /**
     *
     * calculate the widget size
     *
     */
    protected abstract void calculateWidgetSize();

    /**
     *
     * get width of widget
     *
     * @return width of widget
     *
     */
    public abstract int getWidgetWidth();

    /**
     *
     * Returns margin size
     *
     * @return margin size
     *
     */
    public int getWidgetMargin() {
        return WIDGET_MARGIN;
    }

    /**
     *
     * Returns height of widget
     *
     * @return row height of widget
     *
     */
    public int getWidgetHeight() {
        FontMetrics fm = this.getFontMetrics(this.getFont());
        // With a font height of 15 and the margin of 5, the row height is 20.
        return fm.getHeight() + this.getWidgetMargin();
    }

    /**
     *
     * Sets button font, and redo widget size
     *
     */
    public void setWidgetFont(Font fb) {
        super.setFont(fb);

        // setFont alone does not recompute pSize. Use this method so the preferred size follows
        // the font.
        this.calculateWidgetSize();
    }

    /**
     *
     * Returns button preferred size
     *
     * @return preferred button size
     *
     */
    public Dimension getPreferredSize() {
        // Returns the field itself, which stays zero-sized until calculateWidgetSize runs.
        // Changing the returned object changes the widget's size.
        return pSize;
    }

    public void setFocusEnabled(boolean focusEnabled) {
        this.focusEnabled = focusEnabled;
    }

    public boolean isFocusEnabled() {
        return focusEnabled;
    }

    public boolean isFocusGained() {
        return focusListener.isFocusGained();
    }

    public void setPaintCellBorder(boolean paintCellBorder) {
        this.paintCellBorder = paintCellBorder;
    }

    public boolean isPaintCellBorder() {
        return this.paintCellBorder;
    }

    /**
     * Sets Internal Selected field.
     */
    public void setSelected(boolean newValue) {
        selected = newValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public Color getSelectedBackground() {
        return selectionBg;
    }

    public void setSelectedBackground(Color back) {
        this.selectionBg = back;
    }

    public void setSelectedForeground(Color fore) {
        this.selectionFg = fore;
    }

    public Color getSelectedForeground() {
        return this.selectionFg;
    }

    public Color getFocusBorderColor() {
        return focusBorderBg;
    }

    public void setFocusBorderColor(Color focusBorderBg) {
        this.focusBorderBg = focusBorderBg;
    }

    public Color getFocusBackground() {
        return focusBg;
    }

    public void setFocusBackground(Color focusBack) {
        this.focusBg = focusBack;
    }

    /**
     * Paints the background, the focus, the foreground and the cell
     * border, in that order.
     */
    public void paintComponent(Graphics g) {
        // Order matters. The translucent focus fill goes over the background, the foreground over
        // that, and the border last so nothing covers it.
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;

        // first paint bg
        paintBackground(g2);

        // paint the focus image
        paintFocus(g2);

        // paint the foreground
        paintForeground(g2);

        paintCellBorder(g2);
    }

    protected void paintCellBorder(Graphics2D g2) {
        Dimension d = this.getSize(); // w = d.width, h = d.height

        if (this.isFocusEnabled() && this.isFocusGained()
                && super.isEnabled()) {
            // focus has been gained

            g2.setColor(this.getFocusBorderColor());
            // drawRect spans width + 1 pixels, hence the extra -1. For a 50 by 20 widget the
            // border runs from x 2 to 47 and y 2 to 17, leaving two pixels on each side.
            g2.drawRect(2, 2, d.width - (2 * 2) - 1, d.height - (2 * 2) - 1);
        } else if (this.isSelected() && this.isPaintCellBorder()) {
            // row has been selected

            g2.setColor(this.getFocusBorderColor());
            // A selected widget gets the same border only when paintCellBorder is set. Focus takes
            // precedence.
            g2.drawRect(2, 2, d.width - (2 * 2) - 1, d.height - (2 * 2) - 1);
        }
    }

    /**
     * Paints the focus background when the widget has the focus.
     */
    protected void paintFocus(Graphics2D g2) {
        // to paint focus or not
        //   must be focus enabled
        //   must be focus gain
        //   must be enabled
        if (this.isFocusEnabled() && this.isFocusGained()
                && super.isEnabled()) {
            Dimension d = this.getSize(); // w = d.width, h = d.height

            g2.setPaint(getFocusBackground());
            // Leaves a one-pixel edge. For a width of 50 the fill covers x 1 to 48.
            g2.fill(new Rectangle(1, 1, d.width - 2, d.height - 2));
        }
    }

    /**
     * Paints the normal or the selected background.
     */
    protected void paintBackground(Graphics2D g2) {
        Dimension d = this.getSize(); // w = d.width, h = d.height

        // Selection overrides the pressed color, which only comes through getBackground.
        if (!isSelected()) {
            g2.setPaint(getBackground());
            g2.fill(new Rectangle(0, 0, d.width - 1, d.height - 1));
        } else {
            g2.setPaint(getSelectedBackground());
            g2.fill(new Rectangle(0, 0, d.width - 1, d.height - 1));
        }
    }

    /**
     * Override this method to paint the foreground
     */
    protected void paintForeground(Graphics2D g2) {
    }

    /**
     * Gets the current background color setting.
     */
    public Color getBackground() {
        // The pressed color shows only while the left button is held and the focus listener
        // reports focus. Otherwise the normal background is returned.
        if (mousePressed) {
            if (this.focusListener.isFocusGained()) {
                return pressedBgColor;
            }

            return super.getBackground();
        }

        return super.getBackground();
    }

    public void setMouseEnaled(boolean flag) {
        // When false, presses and releases no longer change mousePressed, so the pressed color
        // never shows. Clicks still notify listeners.
        this.mouseEnabled = flag;
    }

    public boolean isMouseEnabled() {
        return mouseEnabled;
    }

    public void mousePressed(MouseEvent evt) {
        if (!super.isEnabled()) {
            return;
        }

        // getModifiers must equal BUTTON1_MASK exactly, so a left press with Shift or Ctrl held
        // does not count.
        if (this.isMouseEnabled() && (evt.getModifiers() == MouseEvent.BUTTON1_MASK)) {
            mousePressed = true;
        }

        this.repaint();
    }

    public void mouseReleased(MouseEvent evt) {
        if (!super.isEnabled()) {
            return;
        }

        // Popup-trigger releases change nothing here.
        if (evt.isPopupTrigger()) {
            return;
        }

        if (!super.isEnabled()) {
            return;
        }

        if (this.isMouseEnabled()) {
            mousePressed = false;
        }

        this.repaint();
    }

    public void mouseClicked(MouseEvent mouseevent) {
        if (!super.isEnabled()) {
            // Model says we are disabled => do nothing.
            return;
        }

        // Only plain left clicks trigger the action.
        if (mouseevent.getModifiers() != MouseEvent.BUTTON1_MASK) {
            return;
        }

        // Button is enabled => perform action..
        if (super.isEnabled()) {
            this.notifyActionListeners();
        }
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    /**
     * Sets the action command sent to the listeners.
     *
     * @param command String specifying the command for the action performed
     */
    public void setActionCommand(String command) {
        this.actionCmd = command;
    }

    public String getActionCommand() {
        return actionCmd;
    }

    public boolean addActionListener(ActionListener actionListener) {
        // Duplicates by equals are refused and reported with false.
        if (!actionListeners.contains(actionListener)) {
            return actionListeners.add(actionListener);
        }

        return false;
    }

    public boolean removeActionListener(ActionListener actionListener) {
        return actionListeners.remove(actionListener);
    }

    /**
     * Notify all listeners that have registered interest for
     * the action of this widget.
     */
    protected void notifyActionListeners() {
        // The command is whatever setActionCommand last stored, possibly null.
        ActionEvent event = new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED, this.getActionCommand());

        // Listeners run in the order they were added. The size is re-read on each pass, so a
        // listener added during notification is also called.
        for (int i = 0; i < actionListeners.size(); i++) {
            ActionListener listener = (ActionListener) actionListeners.get(i);
            listener.actionPerformed(event);
            // If the listener was removed or moved during its call, resume right after its
            // current position so the following listeners are not skipped.
            int index = actionListeners.indexOf(listener);
            if (index != i) {
                i = (index >= 0) ? index : i - 1;
            }
        }
    }
}
