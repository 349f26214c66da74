/*
 * Shows a list of strings in a two-column table, each row holding the text and a checkbox, and
 * lets the user tick rows to delete, move the highlighted row up or down, and close with OK or
 * Cancel. init copies the array into a table model and builds buttons. Each button's action
 * command is routed through actionPerformed to a handler method. Button enabling is recomputed by
 * enableDisableEditListButtons from the number of ticked rows and the current row. After the
 * dialog hides, callers check isCancelled and then read the edited rows through getItemCount and
 * getItemAt.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Lets the user edit a list of PDF URLs
 */
public class AtURLEditDialog extends JDialog
    implements ActionListener, Serializable {
    /**
     * Holds only the initial strings; UrlTableModel copies them into its own rows, so later
     * deletes and moves are not reflected here.
     */
    private ArrayList items = new ArrayList();
    protected JTable table;

    protected JButton selectAllButton;
    protected JButton unselectAllButton;
    protected JButton deleteButton;
    protected JButton moveUpButton;
    protected JButton moveDownButton;
    protected JButton okButton;
    protected JButton cancelButton;
    /**
     * Starts true, so a dialog that is hidden any way other than through OK reports itself as
     * cancelled.
     */
    private boolean cancelled = true;

    /**
     * Constructs a AtURLEditDialog with the given
     *  String list , specified parent frame, title and modal.
     *
     */
    public AtURLEditDialog(String[] itemArray, Frame parent, String title,
        boolean modal) {
        super(parent, title, modal);
        // Both constructors only differ in the parent type and share all setup through init.
        init(itemArray);
    }

    /**
     * Constructs a AtURLEditDialog with the given
     *  String list , specified parent dialog, title and modal.
     *
     */
    public AtURLEditDialog(String[] itemArray, Dialog parent, String title,
        boolean modal) {
        super(parent, title, modal);
        init(itemArray);
    }

    protected void init(String[] itemArray) {
        // A null array is treated like an empty one and produces an empty table.
        for (int i = 0; (itemArray != null) && (i < itemArray.length); i++) {
            items.add(itemArray[i]);
        }

        // Column 0 holds the text and column 1 holds the Boolean checkbox that delete and the
        // select buttons act on.
        UrlTableModel model = new UrlTableModel(items);

        // create a table using the model
        table = new JTable(model);

        // limit to single selection
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // setup listener to see when selection changes, this way
        // we can enable/disable the buttons
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                // Fires on table selection changes; the ticked count comes from the checkbox
                // column, not from this selection.
                public void valueChanged(ListSelectionEvent lse) {
                    int selectRows = getSelectionRows();
                    int row = table.getSelectedRow();
                    enableDisableEditListButtons(selectRows, row);
                }
            });

        // setup listener to see when table mouse press occurs, this way
        // we can enable/disable the buttons
        table.addMouseListener(new MouseAdapter() {
                // rowAtPoint returns -1 for a click below the last row, which disables both move
                // buttons.
                public void mouseReleased(MouseEvent me) {
                    int selectRows = getSelectionRows();
                    int row = table.rowAtPoint(me.getPoint());
                    enableDisableEditListButtons(selectRows, row);
                }
            });

        // set checkbox column to another size
        table.getColumnModel().getColumn(1).setMaxWidth(90);

        // The scroll pane also makes the table header visible.
        JScrollPane sp = new JScrollPane(table);

        // create buttons

        selectAllButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText(
                    "SELECT_ALL")); 
        // This and the other action command strings must match the literals tested in
        // actionPerformed.
        selectAllButton.setActionCommand("SELECT_ALL");

        char mnemonic = AtCommonResource.MESSAGE_RESOURCE.getMnemonic(
                "SELECT_ALL"); 
        selectAllButton.setMnemonic(mnemonic);
        selectAllButton.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getTooltip(
                "SELECT_ALL")); 
        selectAllButton.addActionListener(this);

        unselectAllButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText(
                    "UNSELECT_ALL"));
        unselectAllButton.setActionCommand("UNSELECT_ALL");

        char muSelectChar = AtCommonResource.MESSAGE_RESOURCE.getMnemonic(
                "UNSELECT_ALL");
        unselectAllButton.setMnemonic(muSelectChar);
        unselectAllButton.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getTooltip(
                "UNSELECT_ALL"));
        unselectAllButton.addActionListener(this);

        deleteButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText(
                    "PDF_DELETE_BUTTON"));
        deleteButton.setActionCommand("DELETE");
        deleteButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic(
                "PDF_DELETE_BUTTON"));
        deleteButton.addActionListener(this);

        moveUpButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText(
                    "PDF_MOVE_UP_BUTTON"));
        moveUpButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic(
                "PDF_MOVE_UP_BUTTON"));
        moveUpButton.setActionCommand("MOVE_UP");
        moveUpButton.addActionListener(this);

        moveDownButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText(
                    "PDF_MOVE_DOWN_BUTTON"));
        moveDownButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic(
                "PDF_MOVE_DOWN_BUTTON"));
        moveDownButton.setActionCommand("MOVE_DOWN");
        moveDownButton.addActionListener(this);

        okButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok")); 
        okButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Ok")); 
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);

        cancelButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText(
                    "Cancel")); 
        cancelButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic(
                "Cancel")); 
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);

        // layout the buttons
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        // All buttons are stacked in column 0, rows 0 to 6, with weightx 1.0 and fill BOTH so they
        // share one width; each button after the first gets a 5-pixel top gap.
        buttonPanel.add(selectAllButton,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(unselectAllButton,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));
        buttonPanel.add(deleteButton,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));
        buttonPanel.add(moveUpButton,
            new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));

        buttonPanel.add(moveDownButton,
            new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));
        buttonPanel.add(okButton,
            new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));
        buttonPanel.add(cancelButton,
            new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));

        // The list is placed in the centre and takes the spare space, and the button column sits
        // to its east.
        AtInsetsPanel pdfListPanel = new AtInsetsPanel(new BorderLayout(5, 5));
        pdfListPanel.setInsets(new Insets(5, 5, 5, 5));
        pdfListPanel.add(sp, BorderLayout.CENTER);

        pdfListPanel.add(buttonPanel, BorderLayout.EAST);

        Container content = getContentPane();
        content.setLayout(new BorderLayout());
        content.add(pdfListPanel, BorderLayout.CENTER);

        // No row is current yet, so -1 starts both move buttons disabled, and delete stays
        // disabled because every checkbox starts false.
        enableDisableEditListButtons(getSelectionRows(), -1);
        // Closing the window goes through the same path as Cancel, so the cancelled flag is set
        // the same way.
        addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(WindowEvent windowEvent) {
                    cancelActionPerformed();
                }
            });
    }

    /**
     * Dispatches button actions to the matching handler.
     */
    public void actionPerformed(ActionEvent ae) {
        // Handle button actions
        String action = ae.getActionCommand();

        // An unknown command falls through every branch and does nothing.
        if (action.equals("OK")) { 
            okActionPerformed();
        } else if (action.equals("SELECT_ALL")) { 
            selectAll(Boolean.TRUE);
        } else if (action.equals("UNSELECT_ALL")) { 
            selectAll(Boolean.FALSE);
        } else if (action.equals("CANCEL")) { 
            cancelActionPerformed();
        } else if (action.equals("DELETE")) { 
            deleteActionPerformed();
        } else if (action.equals("MOVE_UP")) { 
            moveUpActionPerformed();
        } else if (action.equals("MOVE_DOWN")) { 
            moveDownActionPerformed();
        }
    }

    /**
     * Writes the same Boolean into column 1 of every row and then resets the buttons with no
     * current row.
     */
    protected void selectAll(Boolean value) {
        TableModel tableModel = table.getModel();
        UrlTableModel dtm = (UrlTableModel) tableModel;

        for (int i = 0; i < dtm.getRowCount(); i++) {
            dtm.setValueAt(value, i, 1);
        }

        // The full data change also clears the table selection, which is why -1 is passed as the
        // row below.
        dtm.fireTableDataChanged();

        enableDisableEditListButtons(getSelectionRows(), -1);
    }

    /**
     * Cancels the dialog
     */
    protected void cancelActionPerformed() {
        // Only hides the dialog; the edited rows stay in the model.
        setVisible(false);

        cancelled = true;
    }

    /**
     * Hides the dialog and marks it as not cancelled
     */
    public void okActionPerformed() {
        setVisible(false);

        cancelled = false;
    }

    /**
     * Meaningful only after the dialog has been hidden; true until OK is pressed.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Deletes all rows whose checkbox is selected
     */
    public void deleteActionPerformed() {
        // get current table model
        TableModel tableModel = table.getModel();
        // Indices are collected first, because removing rows while scanning would shift the rows
        // still to be checked.
        UrlTableModel dtm = (UrlTableModel) tableModel;

        // gather all the rows which have been selected
        // to be deleted.
        ArrayList rowsToBeDeleted = new ArrayList();

        for (int i = 0; i < dtm.getRowCount(); i++) {
            // get value at row, column 1 which is the
            // checkbox select
            Boolean b = (Boolean) dtm.getValueAt(i, 1);

            // Column 1 always holds a Boolean, since the model fills it with false and the
            // checkbox column is typed Boolean.
            if (b.booleanValue()) {
                rowsToBeDeleted.add(new Integer(i));
            }
        }

        int tableSize = rowsToBeDeleted.size();

        // Removes from the highest index down so earlier indices stay valid; with rows 1 and 3
        // ticked in five rows, row 3 goes first, whereas removing row 1 first would shift old row
        // 3 to index 2.
        for (int i = tableSize - 1; i >= 0; i--) {
            int rowToRemove = ((Integer) rowsToBeDeleted.get(i)).intValue();
            AtDebug.debug("deleting..." + rowToRemove + "..." + 
                "value=" + table.getValueAt(rowToRemove, 0));

            dtm.removeRow(rowToRemove);

            AtDebug.debug("rowCount..." + table.getRowCount());
        }
    }

    /**
     * Move up button action - moves selected item up
     */
    public void moveUpActionPerformed() {
        // move selected table row up one
        int row = table.getSelectedRow();

        // Row 0 has nothing above it, and -1 means no row is selected.
        if (row <= 0) {
            // do nothing, can't move up
        } else {
            TableModel tableModel = table.getModel();
            UrlTableModel dtm = (UrlTableModel) tableModel;

            // swapRows fires a full data change, so the row is selected again afterwards at its
            // new position.
            dtm.swapRows(row, row - 1);

            table.setRowSelectionInterval(row - 1, row - 1);
        }
    }

    /**
     * Move down button action - moves selected item down
     */
    public void moveDownActionPerformed() {
        // move selected table row down one
        int maxIndex = table.getRowCount();
        int row = table.getSelectedRow();

        // Covers no selection (-1) and the last row; with 4 rows, row 3 satisfies 3 >= 3 and
        // nothing moves.
        if (row < 0 || row >= (maxIndex - 1)) {
            // do nothing, can't move down
        } else {
            TableModel tableModel = table.getModel();
            UrlTableModel dtm = (UrlTableModel) tableModel;

            dtm.swapRows(row, row + 1);

            table.setRowSelectionInterval(row + 1, row + 1);
        }
    }

    /**
     * enables or disables buttons dependent upon the number of checked
     * rows and the current row
     */
    protected void enableDisableEditListButtons(int selectRows,
        int modifyRow) {
        // Later checks override the first pass, so the order of these if statements matters.
        int maxIndex = table.getRowCount();

        if (modifyRow >= 0) {
            moveUpButton.setEnabled(true);
            moveDownButton.setEnabled(true);
        } else {
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        }

        // selectRows is the count of ticked checkboxes, so delete needs at least one ticked row.
        if (selectRows > 0) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }

        // if modifyRow is zero, disable only the up button, unless
        // the size is one
        if (modifyRow == 0) {
            moveUpButton.setEnabled(false);
        }

        // The check on the last row below would also cover this case, since 0 equals 1 - 1.
        if ((modifyRow == 0) && (maxIndex == 1)) {
            moveDownButton.setEnabled(false);
        }

        // With 3 rows and modifyRow 2, up stays enabled and down is turned off; with no rows and
        // modifyRow -1, -1 equals 0 - 1, so down is turned off again.
        if (modifyRow == (maxIndex - 1)) {
            moveDownButton.setEnabled(false);
        }
    }

    /**
     * Returns how many select rows there are
     */
    public int getSelectionRows() {
        // Counts ticked rows by the same scan deleteActionPerformed uses, but only the size of the
        // collected list is returned.
        TableModel tm = table.getModel();
        UrlTableModel dtm = (UrlTableModel) tm;

        ArrayList rowsToModify = new ArrayList();

        for (int i = 0; i < dtm.getRowCount(); i++) {
            // get value at row, column 1 which is the
            // checkbox select
            Boolean b = (Boolean) dtm.getValueAt(i, 1);

            if (b.booleanValue()) {
                rowsToModify.add(new Integer(i));
            }
        }

        return rowsToModify.size();
    }

    /**
     * Reads the current table, so the count reflects deletes done in the dialog.
     */
    public int getItemCount() {
        return table.getRowCount();
    }

    /**
     * Returns column 0 from the model, which holds the text as edited and reordered by the user.
     */
    public Object getItemAt(int i) {
        return table.getModel().getValueAt(i, 0);
    }

    //----------------------------------------------
    // private table model class to hold data
    //----------------------------------------------
    class UrlTableModel extends AbstractTableModel {
        /**
         * The Boolean class for column 1 makes JTable render and edit that column as a checkbox.
         */
        Class[] columnClasses = {
				String.class,
				Boolean.class
			};
        /**
         * Column titles are looked up from the message resource once, when the model is built.
         */
        Object[] columnNames = {
                AtCommonResource.MESSAGE_RESOURCE.getText("PDF_URL_COLUMN_NAME"),
				AtCommonResource.MESSAGE_RESOURCE.getText("PDF_SELECTION_COLUMN_NAME")
            };
        Vector rows = new Vector();

        /**
         * The parameter shadows the rows field, so this.rows is needed to add to the model's own
         * Vector.
         */
        public UrlTableModel(ArrayList rows) {
            for (int i = 0; i < rows.size(); i++) {
                Vector rowObj = new Vector();
                rowObj.add(rows.get(i));
                // Each row starts unticked, and every row is a two-element Vector indexed by
                // column.
                rowObj.add(new Boolean(false));
                this.rows.add(rowObj);
            }
        }

        public String getColumnName(int column) {
            return columnNames[column].toString();
        }

        public Class getColumnClass(int columnIndex) {
            return columnClasses[columnIndex];
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return rows.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return ((Vector) rows.get(rowIndex)).get(columnIndex);
        }

        /**
         * Both columns are editable, so the user can change the text as well as the checkbox.
         */
        public boolean isCellEditable(int rowIndex, int colIndex) {
            return true;
        }

        /**
         * Replaces the cell in place and notifies only that cell, which keeps the current
         * selection.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            ((Vector) rows.get(rowIndex)).setElementAt(aValue, columnIndex);
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        public void removeRow(int rowIndex) {
            rows.remove(rowIndex);
            // Notifies the table of the single removed row so its view and selection indices are
            // shifted to match.
            fireTableRowsDeleted(rowIndex, rowIndex);
        }

        /**
         * Exchanges the two row Vectors whole, so the text and checkbox of each row move together.
         */
        public void swapRows(int evtRow, int newRow) {
            Vector evtRowObj = (Vector) rows.get(evtRow);
            Vector newRowObj = (Vector) rows.get(newRow);

            rows.setElementAt(newRowObj, evtRow);
            rows.setElementAt(evtRowObj, newRow);
            fireTableDataChanged();
        }
    }
}
