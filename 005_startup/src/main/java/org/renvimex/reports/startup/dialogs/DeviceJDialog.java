/*
 * Shows the devices held in ProjectData.settings.devices in a read-only table and lets the user
 * add, edit, delete or clear the datalogs of a device. Each action that changes the shared
 * settings list then calls ProjectData.writeSettings and loadDevices, so the saved file and the
 * table stay in step. loadDevices rebuilds the whole table model from the list, restores the
 * previous row selection when it still fits, and refreshes the buttons. Table row n is device n of
 * the list, because rows are filled in list order and columns cannot be moved; delete, clear and
 * edit rely on this.
 */
package org.renvimex.reports.startup.dialogs;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.openide.windows.WindowManager;

public class DeviceJDialog extends javax.swing.JDialog {

    /**
     * initComponents must run before loadDevices, because loadDevices reads and replaces the model
     * of jTableDevice and updateButtons touches the buttons, all created there.
     */
    public DeviceJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        initComponents();
        loadDevices();
    }
    //metoda care face load la device-uri
    
    private void loadDevices() {
        // The selection is read before setModel, because replacing the model drops the current
        // selection.
        int sel = jTableDevice.getSelectedRow();
        // Six header names, in the same order as the six data columns and the six entries of the
        // types array below; all three must change together.
        String []colName = {ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("TYPE"),
        ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("ALIAS"),
        ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("IP"), 
        ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("PORT"), 
        ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("SER-NO"), 
        ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DATALOGS-COUNT")};
        //fac vectorul de devices
        int z = 0;
        // Any exception while reading the device list, for example a null settings object or list,
        // is swallowed and leaves z at 0, so the dialog shows an empty table.
        try {
            z = ProjectData.settings.devices.size();            
        } catch (Exception e) {
        }
        // Exactly one row per device and one cell per column; with z = 0 the table has headers
        // only.
        Object[][] data = new Object[z][6];
        if (z > 0) {
            int i = 0;
            // i counts in list order, so the row index matches the device's index in
            // ProjectData.settings.devices.
            for (ProjectData.settingsDevice sd : ProjectData.settings.devices) {
            data[i][0] = sd.type;
            data[i][1] = sd.alias;
            data[i][2] = sd.ip;
            data[i][3] = sd.port;
            data[i][4] = sd.serNo;
            // Only the number of datalogs is shown, not the datalogs themselves.
            data[i][5] = sd.datalogs.size();
            i++;
            }
        }        
        // The model is rebuilt on every reload and captures colName, so headers come from the
        // bundle rather than from the placeholder model set in initComponents.
        DefaultTableModel tableModel = new DefaultTableModel(data, colName) {
               @Override
                public boolean isCellEditable(int row, int column) {
                    return false;//This causes all cells to be not editable
                    }

                @Override
                public String getColumnName(int column) {
                    return colName[column];
                    }

                // Columns 3 and 5 are declared Integer, which makes JTable pick its numeric
                // renderer by default; column 3 gets a custom renderer below, column 5 keeps the
                // default.
                Class[] types = new Class[]{java.lang.String.class,
                                            java.lang.String.class,
                                            java.lang.String.class,
                                            java.lang.Integer.class, 
                                            java.lang.String.class, 
                                            java.lang.Integer.class
                                            };

                @Override
                public Class getColumnClass(int columnIndex) {
                    return types [columnIndex];
            }
            };
        jTableDevice.setModel(tableModel);
        // With reordering off, view column indexes equal model indexes, so the fixed widths here
        // and getValueAt(sel, 1) in the delete and clear actions hit the intended columns.
        jTableDevice.getTableHeader().setReorderingAllowed(false);
        // With the six-column model just set, this holds and columns 0 to 5 exist for the width
        // and renderer settings below.
        if (jTableDevice.getColumnModel().getColumnCount() > 4) {
            //daca am mai mult de 4 coloane
            TextCellRendererInteger cellRendererInteger = new TextCellRendererInteger();
            // Setting min and max to the same value fixes the width; column 1, the alias, gets no
            // limit and takes whatever width remains.
            TableColumn column = jTableDevice.getColumnModel().getColumn(0);
            column.setMinWidth(90);  
            column.setMaxWidth(90);  
            column = jTableDevice.getColumnModel().getColumn(2);
            column.setMinWidth(120);  
            column.setMaxWidth(120);  
            column = jTableDevice.getColumnModel().getColumn(3);
            column.setMinWidth(50);  
            column.setMaxWidth(50);
            // The port is shown left-aligned like the text columns instead of right-aligned as a
            // number.
            column.setCellRenderer(cellRendererInteger);
            column = jTableDevice.getColumnModel().getColumn(4);
            column.setMinWidth(100);  
            column.setMaxWidth(100);  
            // The serial number column shares the same renderer instance as the port column.
            column.setCellRenderer(cellRendererInteger);
            column = jTableDevice.getColumnModel().getColumn(5);
            column.setMinWidth(90);  
            column.setMaxWidth(90);  
        }    
        // If sel is -1, or no longer a valid row, setRowSelectionInterval throws and the table is
        // left with nothing selected. With three rows and the last one (sel 2) deleted, the new
        // table has two rows and nothing is selected. Deleting a middle row keeps sel and so
        // selects the device that moved up into its place.
        try {
            jTableDevice.setRowSelectionInterval(sel, sel);
        } catch (Exception e) {
        }        
        // Runs after the selection is restored, so Edit, Delete and Clear match the final
        // selection.
        updateButtons();    
    }
        //randare text aliniat la stanga pentru coloanele de port si serie
    private class TextCellRendererInteger extends DefaultTableCellRenderer
    {
        /**
         * super is called first so selection colours, focus border and font are set. Then
         * alignment and text are overwritten. The alignment is set again on every call because one
         * renderer instance paints every cell of its columns.
         */
        @Override
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
        {
            Component c = super.getTableCellRendererComponent(
                 table, value, isSelected, hasFocus, row, column);

            setHorizontalAlignment(SwingConstants.LEFT);
            
            // String.valueOf gives the plain text of any value, so a serial number declared as
            // String and an Integer port both render.
            if (value == null) this.setText("");
            else this.setText(String.valueOf(value));

            return c;
        }
    }
        
    //functia de update butoane
    private void updateButtons() {
        // Add stays enabled. Delete, Edit and Clear need a selected row, since each acts on the
        // device at that row index. Close is never changed here.
        int sel = jTableDevice.getSelectedRow();
        //butonul ADD
        jButtonAdd.setEnabled(true);
        //butonul DELETE
        jButtonDelete.setEnabled(sel >= 0);
        //butonul EDIT
        jButtonEdit.setEnabled(sel >= 0);
        //butonul CLEARE
        jButtonClear.setEnabled(sel >= 0);
    }
        
        
    /**
     * The selected row index is passed to AddDeviceDialog. Because the dialog is modal, setVisible
     * blocks until it closes, and then isEdit tells whether anything should be saved and reloaded.
     */
    private void editDevice() {
        int sel = jTableDevice.getSelectedRow(); 
        // Guards the Edit button and double-clicks made with no row selected.
        if (sel < 0) return;        
        AddDeviceDialog dialog = new AddDeviceDialog(WindowManager.getDefault().getMainWindow(), true, sel);
        dialog.setLocationRelativeTo(this.getRootPane());
        dialog.setVisible(true);
        // When the dialog reports no edit, nothing is saved and the table is not rebuilt.
        if (dialog.isEdit) {
            //salvez setarile
            ProjectData.writeSettings();
            loadDevices();
        }             
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTableDevice = new javax.swing.JTable();
        jButtonAdd = new javax.swing.JButton();
        jButtonEdit = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonClear = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(DeviceJDialog.class, "DeviceJDialog.title")); // NOI18N

        // Placeholder model from the form editor; the constructor replaces it at once through
        // loadDevices.
        jTableDevice.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Buttons are refreshed on every click because a mouse click is what changes the selection
        // here. A double click first opens the edit dialog, then refreshes the buttons.
        jTableDevice.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) editDevice();                
                updateButtons();
            }
        });
        jScrollPane1.setViewportView(jTableDevice);

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(DeviceJDialog.class, "DeviceJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Passes -1 instead of a row index, and afterwards reads isAdd rather than isEdit.
                AddDeviceDialog dialog = new AddDeviceDialog(WindowManager.getDefault().getMainWindow(), true, -1);
                dialog.setLocationRelativeTo(getRootPane());
                dialog.setVisible(true); 
                // Only when the dialog reports an add are the settings written and the table
                // reloaded.
                if (dialog.isAdd == true) {
                    ProjectData.writeSettings();
                    loadDevices();
                }
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/edit.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonEdit, org.openide.util.NbBundle.getMessage(DeviceJDialog.class, "DeviceJDialog.jButtonEdit.text")); // NOI18N
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDevice();
            }
        });

        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(DeviceJDialog.class, "DeviceJDialog.jButtonDelete.text")); // NOI18N
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int sel = jTableDevice.getSelectedRow();
                if (sel < 0) return;
                String device;
                // The confirmation names the device by its alias. When the alias is null or empty
                // it falls back to type, a space and IP, read from columns 0 and 2.
                device = (String) jTableDevice.getValueAt(sel, 1);
                if (device == null || device.isEmpty()){
                    device = jTableDevice.getValueAt(sel, 0) + " " + jTableDevice.getValueAt(sel, 2);
                }
                // The bundle message is a format string with the device name as its argument. Only
                // YES goes on; NO or closing the prompt returns another value and leaves
                // everything unchanged.
                if (JOptionPane.showConfirmDialog(DeviceJDialog.this, String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DELETE-DEVICE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), device),
                       ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DELETE-DEVICE"),
                       JOptionPane.YES_NO_OPTION,
                       JOptionPane.INFORMATION_MESSAGE,
                       new javax.swing.ImageIcon(DeviceJDialog.this.getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/faq100.png"))) == JOptionPane.YES_OPTION){
                    // sel is used directly as the list index, which is valid because rows are
                    // built in list order and the table is not sorted.
                    ProjectData.settings.devices.remove(sel);
                    ProjectData.writeSettings();
                    loadDevices();
                }                
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(DeviceJDialog.class, "DeviceJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Matches DISPOSE_ON_CLOSE, so the Close button and the window close box end the
                // dialog the same way.
                dispose();
            }
        });

        jButtonClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/clear.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClear, org.openide.util.NbBundle.getMessage(DeviceJDialog.class, "DeviceJDialog.jButtonClear.text")); // NOI18N
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int sel = jTableDevice.getSelectedRow();
                if (sel < 0) return;
                String device;
                device = (String) jTableDevice.getValueAt(sel, 1);
                if (device == null || device.isEmpty()){
                    device = jTableDevice.getValueAt(sel, 0) + " " + jTableDevice.getValueAt(sel, 2);
                }
                if (JOptionPane.showConfirmDialog(DeviceJDialog.this, String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("CLEARE-DEVICE-S"), device),
                       ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("CLEARE-DEVICE"),
                       JOptionPane.YES_NO_OPTION,
                       JOptionPane.INFORMATION_MESSAGE,
                       new javax.swing.ImageIcon(DeviceJDialog.this.getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/faq100.png"))) == JOptionPane.YES_OPTION){
                    //golesc datalog-urile
                    ProjectData.settings.devices.get(sel).datalogs.clear();
                    ProjectData.writeSettings();
                    loadDevices();
                }                    
            }
        });

        // The table stretches with the dialog's width. The buttons sit in one row, and a flexible
        // gap pushes Close to the right edge.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 556, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonEdit)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDelete)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClear)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonClose))
        );

        // Add, Close, Delete and Edit share one width; Clear is left out of this group and keeps
        // its own width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonDelete, jButtonEdit});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 275, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonEdit)
                    .addComponent(jButtonDelete)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonClear)))
        );

        // All five buttons share one height, Clear included.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClear, jButtonClose, jButtonDelete, jButtonEdit});

        pack();
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Its row order mirrors ProjectData.settings.devices after every loadDevices call.
     */
    private javax.swing.JTable jTableDevice;
    // End of variables declaration//GEN-END:variables
}
