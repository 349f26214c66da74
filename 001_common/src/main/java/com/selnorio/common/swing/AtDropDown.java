/*
 * Shows a selected value as a label next to a down-arrow icon, and opens a menu of all items when
 * the panel, label or icon gets a mouse release. Each opening builds a fresh menu whose entries
 * carry their item index as the action command. Picking an entry runs selection handling, which
 * updates lastSelectedIndex and the label and fires a ListSelectionEvent only when the index
 * changed; the action listeners are called after that. items, lastSelectedIndex and the label text
 * together hold the selection state, and items are matched by their toString text.
 */
package com.selnorio.common.swing;

import com.selnorio.common.action.AtPopup;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AtDropDown extends JPanel implements AtPopup {
    /**
     * Created at declaration, before the constructor body, because the setBackground,
     * setForeground and addMouseListener overrides reach it.
     */
    protected AtStringCellWidget textLabel = new AtStringCellWidget("");
    protected AtImageCellWidget iconButton;
    protected ImageIcon defaultIcon;
    protected JPopupMenu popup;

    protected Vector items = new Vector();
    protected int lastSelectedIndex = -1;
    protected Object lastSelectedItem = null;

    // listener register
    protected Vector actionListeners = new Vector();
    private Dimension popupSize = null;
    protected Vector selectionListeners = new Vector();

    public AtDropDown() {
        // A null array leaves the item list empty, since addItems skips the loop when given null.
        this(null);
    }

    public AtDropDown(Object[] items) {
        addItems(items);

        // The icon must exist before createContentPane, which passes it to the icon widget.
        defaultIcon = createDefaultIcon();

        Container contentPane = createContentPane();

        // Registered after createContentPane because the addMouseListener override also attaches
        // the listener to iconButton, which is null until then.
        addPopupListener();

        //顶级容器
        setLayout(new BorderLayout(0, 0));
        add(contentPane, BorderLayout.CENTER);
        setBorder(
                new EtchedBorder());
    }

    private void addItems(Object[] item) {
        for (int i = 0; item != null && i < item.length; i++) {
            items.add(item[i]);
        }
    }

    public void setItems(Object[] items) {
        addItems(items);
        // Appends to the current items rather than replacing them, then selects the first given
        // element; an empty array throws ArrayIndexOutOfBoundsException.
        setSelectedItem(items[0]);
    }

    protected JPopupMenu createPopup(Object[] items) {
        JPopupMenu popup = new JPopupMenu();

        JMenuItem menuItem;
        ItemActionListener actionListener = new ItemActionListener();

        for (int i = 0; items != null && i < items.length; i++) {
            // Menu entry i carries the action command String.valueOf(i), e.g. "2" for the third
            // item, which notifySelectionChangeListeners parses back into an index into items.
            menuItem = popup.add(items[i].toString());
            menuItem.setActionCommand(String.valueOf(i));
            menuItem.addActionListener(actionListener);
        }

        // Fix the width of popup menu same as the component width's
        Dimension dim = getSize();
        Dimension popupSize = popup.getPreferredSize();
        Dimension popupMenuSize = new Dimension(dim.width, popupSize.height);
        // The menu keeps its preferred height but takes the component's current width; popupSize
        // records this width and the component height only from the first menu built.
        popup.setPopupSize(popupMenuSize);

        if (this.popupSize == null) {
            this.popupSize = new Dimension(popupMenuSize.width, dim.height);
        }

        return popup;
    }

    protected ImageIcon createDefaultIcon() {
        return AtImageList.IMAGE_LIST.ARROW_DOWN_16;
    }

    protected Container createContentPane() {
        iconButton = new AtImageCellWidget(defaultIcon);
        iconButton.setFocusEnabled(true);

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(textLabel, BorderLayout.CENTER);
        contentPane.add(iconButton, BorderLayout.EAST);

        return contentPane;
    }

    public void setBackground(Color bg) {
        // Java runs the JPanel constructor before field initializers, and the look and feel may
        // set colors there, so textLabel can still be null.
        if (textLabel != null) {
            textLabel.setBackground(bg);
        }

        super.setBackground(bg);
    }

    public void setForeground(Color fg) {
        if (textLabel != null) {
            textLabel.setForeground(fg);
        }

        super.setForeground(fg);
    }

    public void addMouseListener(MouseListener listener) {
        super.addMouseListener(listener);
        // Forwarding to both children lets a click on the label or icon reach the same listener as
        // a click on the panel itself.
        textLabel.addMouseListener(listener);
        iconButton.addMouseListener(listener);
    }

    /**
     * get index in items for this item
     * @return -1 for items not found.
     */
    public int getItemIndex(Object item) {
        // Compares toString text, so the first item with equal text wins even if it is a different
        // object; a null item throws NullPointerException.
        String itemStr = item.toString();

        for (int i = 0; i < items.size(); i++) {
            if (((items.get(i)).toString()).equals(itemStr)) {
                return i;
            }
        }

        return -1;
    }

    public void setSelectedItem(Object item) {
        int itemIndex = getItemIndex(item);

        if (itemIndex >= 0) {
            textLabel.setText(item.toString());
            // Only the index is stored here; lastSelectedItem changes only when a menu entry is
            // picked.
            lastSelectedIndex = itemIndex;
        } else {
            throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("ITEM_NOT_ON_LIST"));
        }
    }

    public Object getSelectedItem() {
        // Returns the label text as a String, which may differ from the stored item object.
        return textLabel.getText();
    }

    public Object getSelectedItem(int index) {
        return items.get(index);
    }

    public int getSelectedIndex() {
        return lastSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        Object item;
        // An index outside items makes Vector.get throw ArrayIndexOutOfBoundsException before
        // anything changes.
        item = getSelectedItem(index);
        setSelectedItem(item);
    }

    /**
     * @see com.selnorio.common.action.AtPopup#popup(java.awt.event.MouseEvent)
     */
    public void popup(MouseEvent e) {
        Component c = (Component) e.getSource();

        if (c == textLabel || c == iconButton || c == this) {
            int x = 0;
            int y = getHeight();

            // Rebuilt on every opening so it reflects items added since the last one, and shown
            // just below the panel's left edge.
            popup = createPopup(items.toArray());
            popup.show(this, x, y);

            //Make sure popup menu is totally on screen another wise move it on screen.
            boolean isMoved = false;
            Point popupPos = popup.getLocationOnScreen();
            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension screenDim = tk.getScreenSize();
            int menuWidth = popup.getWidth();
            int menuHeight = popup.getHeight();

            if ((popupPos.x + menuWidth) > screenDim.width) {
                // The menu is moved back by its full width rather than clamped; e.g. screen width
                // 1920, x 1800 and width 200 give 2000 > 1920, so x becomes 1600.
                popupPos.x -= menuWidth;
                isMoved = true;
            }

            if ((popupPos.y + menuHeight) > screenDim.height) {
                popupPos.y -= menuHeight;
                isMoved = true;
            }

            if (isMoved) {
                popup.setLocation(popupPos);
            }

            focusSelectedItem(popup);
        }
    }

    private void focusSelectedItem(JPopupMenu popup) {
        try {
            int selectedIndex = getSelectedIndex();
            // Menu children were added one per item in order, so the child index equals the item
            // index; with no selection the index is -1, getComponent throws, and the catch below
            // only logs it.
            JMenuItem dayItem = (JMenuItem) popup.getComponent(selectedIndex);

            if (dayItem != null)
                popup.setSelected(dayItem);
        }
        catch (Throwable t) {
            AtDebug.debug(AtDebug.LEVEL_WARNING, "AtDropDown.focusSelectedItem(): Couldn't set month combo popup item selected.");
            AtDebug.debug(AtDebug.LEVEL_ERROR, t.getMessage());
        }
    }

    private void addPopupListener() {
        addMouseListener(new PopupMouseAdapter());
    }

    // ==== Listener Implementation START

    public boolean addActionListner(ActionListener actionListner) {
        // A listener already registered is not added again, and the call returns false.
        if (!actionListeners.contains(actionListner)) {
            return actionListeners.add(actionListner);
        }

        return false;
    }

    public boolean removeActionListner(ActionListener actionListner) {
        return actionListeners.remove(actionListner);
    }

    public boolean addSelectionListener(ListSelectionListener selectionListener) {
        if (!selectionListeners.contains(selectionListener)) {
            return selectionListeners.add(selectionListener);
        }

        return false;
    }

    public boolean removeSelectionListener(ListSelectionListener listSelectionListener) {
        return selectionListeners.remove(listSelectionListener);
    }

    protected void notifyActionListeners(ActionEvent e) {
        for (int i = 0; i < actionListeners.size(); i++) {
            ActionListener actionListener = (ActionListener) actionListeners.get(i);
            actionListener.actionPerformed(e);
            // If the listener was removed or moved during its call, resume right after its
            // current position so the following listeners are not skipped.
            int index = actionListeners.indexOf(actionListener);
            if (index != i) {
                // Example: with listeners A, B, C, if A removes itself at i = 0, indexOf returns
                // -1, i becomes -1, and the loop increment resumes at 0 with B.
                i = (index >= 0) ? index : i - 1;
            }
        }
    }

    protected void notifySelectionChangeListeners(ActionEvent e) {
        // The action command is the index text set in createPopup.
        int currentSelectedIndex = Integer.parseInt(e.getActionCommand());
        Object currentSelectedItem = items.get(currentSelectedIndex);

        AtDebug.debug("AtDropDown.notifySelectionChnageListeners()...lastSelIdx: " + lastSelectedIndex +
                ", currSelectedIdx : " + currentSelectedIndex +
                ", currSelItem: " + currentSelectedItem.toString());

        // do not notiy selection listeners for selection change
        // when current selection is equal to last selection
        if (lastSelectedIndex == currentSelectedIndex) {
            AtDebug.debug("AtDropDown.notifySelectionChnageListeners()...return (do not notify for selection change).");

            return;
        }

        ListSelectionEvent selectionChangeEvent =
                new ListSelectionEvent(this, lastSelectedIndex, currentSelectedIndex, false);

        // State and label change before listeners run, so a listener calling getSelectedIndex sees
        // the new index.
        lastSelectedIndex = currentSelectedIndex;
        lastSelectedItem = items.get(lastSelectedIndex);
        textLabel.setText(lastSelectedItem.toString());

        AtDebug.debug("AtDropDown.notifySelectionChnageListeners()...Notifying for selection change.");

        for (int i = 0; i < selectionListeners.size(); i++) {
            ListSelectionListener selectionListener = (ListSelectionListener) selectionListeners.get(i);
            selectionListener.valueChanged(selectionChangeEvent);
            // If the listener was removed or moved during its call, resume right after its
            // current position so the following listeners are not skipped.
            int index = selectionListeners.indexOf(selectionListener);
            if (index != i) {
                i = (index >= 0) ? index : i - 1;
            }
        }
    }

    // ==== Listener Implementation END

    // ==== Inner Class START
    protected class ItemActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Selection handling runs first so action listeners see the updated index and label;
            // action listeners are called even when the same entry is picked again.
            notifySelectionChangeListeners(e);
            notifyActionListeners(e);
        }
    }

    protected class PopupMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            // Releases that the platform reports as popup triggers are ignored, so only the other
            // releases open the menu.
            if (e.isPopupTrigger()) {
                return;
            }

            popup(e);
        }
    }
    // ==== Inner Class END
}
