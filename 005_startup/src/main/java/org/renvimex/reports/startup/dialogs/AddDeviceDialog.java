/*
 * A dialog for adding a device to ProjectData.settings.devices or editing one already there,
 * chosen by the constructor's selected index: negative means add, otherwise that entry is loaded
 * into the fields. Add and Edit first run validateInput, then copy the fields into a
 * settingsDevice, normalize the port, set isAdd or isEdit and dispose. The type combo is filled
 * from ProjectData.typeDeviceArray. Changing the type shows or hides the serial-number row through
 * updateSerNoVisibility. After the dialog closes, callers read the public flags to learn whether
 * the device list changed.
 */
package org.renvimex.reports.startup.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class AddDeviceDialog extends javax.swing.JDialog implements HelpCtx.Provider {

    private JButton jButtonAdd;
    private JButton jButtonClose;
    private JButton jButtonEdit;
    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabelSerNo;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;
    private JTextField jTextFieldPort;
    private JTextField jTextFieldSerNo;
    /**
     * Index in ProjectData.settings.devices of the device being edited, or -1 in add mode.
     * validateInput skips this index, and the Edit handler writes to it.
     */
    private int sel = -1;
    /**
     * isAdd and isEdit are set just before a successful dispose. Closing with the Close button or
     * the window frame leaves both false, so the caller treats that as "nothing changed".
     */
    public boolean isAdd = false;
    public boolean isEdit = false;

    public AddDeviceDialog(Frame parent, boolean modal, int selected) {
        super(parent, modal);

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabelSerNo = new JLabel();
        jComboBoxType = new JComboBox<>();
        jTextFieldAlias = new JTextField();
        jTextFieldIP = new JTextField();
        jTextFieldPort = new JTextField();
        jTextFieldSerNo = new JTextField();
        jButtonAdd = new JButton();
        jButtonEdit = new JButton();
        jButtonClose = new JButton();

        // Closing from the window frame disposes the dialog without touching the flags, just like
        // the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jLabel1.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabel1.text")); // NOI18N

        jLabel2.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabel2.text")); // NOI18N

        jLabel3.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabel3.text")); // NOI18N

        jLabel4.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabel4.text")); // NOI18N

        jLabelSerNo.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jLabelSerNo.text")); // NOI18N

        jComboBoxType.setFocusable(false);
        // Keeps the serial-number row in step with the selected type whenever the combo selection
        // changes.
        jComboBoxType.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                updateSerNoVisibility();
            }
        });

        jTextFieldAlias.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldAlias.text")); // NOI18N

        jTextFieldIP.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldIP.text")); // NOI18N
        jTextFieldIP.setToolTipText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldIP.toolTipText")); // NOI18N

        jTextFieldPort.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldPort.text")); // NOI18N
        jTextFieldPort.setToolTipText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldPort.toolTipText")); // NOI18N

        jTextFieldSerNo.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldSerNo.text")); // NOI18N
        jTextFieldSerNo.setToolTipText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jTextFieldSerNo.toolTipText")); // NOI18N

        jButtonAdd.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/Add-icon.png"))); // NOI18N
        jButtonAdd.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Passing true makes validation use the add-error title. If validation fails, the
                // dialog stays open with the user's input intact.
                if (!validateInput(true)) {
                    return;
                }

                ProjectData.settingsDevice dev = new ProjectData.settingsDevice();
                dev.type = (String) jComboBoxType.getSelectedItem();
                dev.ip = jTextFieldIP.getText().trim();
                // The alias is stored untrimmed, the same text that validateInput compares against
                // other aliases. The IP and serial number are trimmed.
                dev.alias = jTextFieldAlias.getText();
                // A non-numeric port such as "ab" falls back to 2121.
                try {
                    dev.port = Integer.parseInt(jTextFieldPort.getText().trim());
                } catch (NumberFormatException ex) {
                    dev.port = 2121;
                }

                // Out-of-range ports also become 2121, for example "0" or "70000". The stored port
                // is therefore always between 1 and 65535.
                if (dev.port <= 0 || dev.port > 65535) {
                    dev.port = 2121;
                }

                // The serial number is saved even when its row is hidden, taking whatever text the
                // field currently holds.
                dev.serNo = jTextFieldSerNo.getText().trim();
                try {
                    ProjectData.settings.devices.add(dev);
                } catch (Exception e) {
                }

                isAdd = true;
                AddDeviceDialog.this.dispose();
            }
        });

        jButtonEdit.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/OK.png"))); // NOI18N
        jButtonEdit.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jButtonEdit.text")); // NOI18N
        jButtonEdit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                if (!validateInput(false)) {
                    return;
                }

                // Modifies the existing settingsDevice in place rather than adding a new one, so
                // the list keeps its order and size. This needs sel to be the valid index given to
                // the constructor.
                ProjectData.settingsDevice dev = ProjectData.settings.devices.get(sel);
                dev.type = (String) jComboBoxType.getSelectedItem();
                dev.alias = jTextFieldAlias.getText();
                dev.ip = jTextFieldIP.getText().trim();
                try {
                    dev.port = Integer.parseInt(jTextFieldPort.getText().trim());
                } catch (NumberFormatException ex) {
                    dev.port = 2121;
                }
                // Same port normalization as Add: an invalid or out-of-range entry becomes 2121.
                if (dev.port <= 0 || dev.port > 65535) {
                    dev.port = 2121;
                }

                dev.serNo = jTextFieldSerNo.getText().trim();
                isEdit = true;
                AddDeviceDialog.this.dispose();
            }
        });

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png")));
        jButtonClose.setText(NbBundle.getMessage(AddDeviceDialog.class, "AddDeviceDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                AddDeviceDialog.this.dispose();
            }
        });

        // Labels sit in a leading column with the input fields to their right, and the buttons
        // form a row beneath. The 284 preferred width on the IP field sets the width of the field
        // column.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel1).add(jLabel2).add(jLabel3).add(jLabel4).add(jLabelSerNo)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(jTextFieldAlias).add(jComboBoxType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jTextFieldIP, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE).add(jTextFieldSerNo).add(jTextFieldPort))).add(layout.createSequentialGroup().add(jButtonAdd).add(0, 0, 0).add(jButtonEdit).addPreferredGap(LayoutStyle.RELATED, 95, Short.MAX_VALUE).add(jButtonClose))).addContainerGap()));

        // Links the three buttons so they share one width, and the later call gives them one
        // height, whichever are visible.
        layout.linkSize(new Component[]{jButtonAdd, jButtonClose, jButtonEdit}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(13, 13, 13).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(jTextFieldPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabelSerNo).add(jTextFieldSerNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(18, 18, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jButtonAdd).add(jButtonEdit).add(jButtonClose)).addContainerGap()));

        layout.linkSize(new Component[]{jButtonAdd, jButtonClose, jButtonEdit}, GroupLayout.VERTICAL);

        pack();

        // Stored only after the layout is built. Both the handlers and validateInput read it
        // later.
        sel = selected;

        setFocusable(true);

        // The type names come from ProjectData.typeDeviceArray in array order. The combo's item
        // strings are what is saved in dev.type.
        jComboBoxType.removeAllItems();

        for (ProjectData.TypeDevice i : ProjectData.typeDeviceArray) {
            jComboBoxType.addItem(i.name);
        }

        if (selected >= 0) {

            ProjectData.settingsDevice dev = ProjectData.settings.devices.get(selected);

            // Matches the stored type case-insensitively. If no name matches, the combo keeps the
            // selection it got when the first item was added.
            for (int i = 0; i < jComboBoxType.getItemCount(); i++) {
                if (((String) jComboBoxType.getItemAt(i)).equalsIgnoreCase(dev.type)) {
                    jComboBoxType.setSelectedIndex(i);
                    break;
                }
            }

            jTextFieldAlias.setText(dev.alias);
            jTextFieldIP.setText(dev.ip);
            jTextFieldPort.setText(String.valueOf(dev.port));
            jTextFieldSerNo.setText(dev.serNo);

            // The edit title is a format string that receives the device's alias.
            setTitle(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("EDIT-DEVICE-S"), dev.alias));

        } else {
            setTitle(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("ADD-NEW-DEVICE"));
        }

        // Only the button that fits the mode is visible: Add for a new device, Edit for an
        // existing one.
        jButtonAdd.setVisible(selected < 0);
        jButtonEdit.setVisible(selected >= 0);
        // Called once explicitly so the serial-number row matches the final selection after the
        // fields are filled.
        updateSerNoVisibility();
        jTextFieldAlias.requestFocus();
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Help ID that the NetBeans help system uses for this dialog.
        return new HelpCtx("org.renvimex.manual.device");
    }

    /**
     * Validates the dialog input and shows an error message on failure.
     * 
     * @param isAdd must be true if add new device
     * @return validation true if success else validation false
     */
    private boolean validateInput(boolean isAdd) {

        // The parameter hides the isAdd field and only chooses the title for the error messages.
        // Checks run in this order: empty alias, duplicate alias, empty IP, empty port. The first
        // failure shows its message and returns false.
        String title = ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString(isAdd ? "ADD-DEVICE-ERROR" : "EDIT-DEVICE-ERROR");

        // Only an empty alias is rejected; an alias made of spaces passes this check.
        if (jTextFieldAlias.getText().isEmpty()) {
            JOptionPane.showMessageDialog(
                    this,
                    ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DEVICE-HAS-EMPTY-ALIAS"),
                    title, JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
            return false;
        }

        try {

            // The duplicate check is exact and case-sensitive against every other device. Skipping
            // sel lets an edited device keep its own alias. With aliases [A, B, C] and sel = 2,
            // keeping "C" passes, but renaming it to "A" fails at i = 0. In add mode sel is -1, so
            // every device is compared.
            for (int i = 0; i < ProjectData.settings.devices.size(); i++) {

                if (i == sel) {
                    continue;
                }

                if (jTextFieldAlias.getText().equals(ProjectData.settings.devices.get(i).alias)) {

                    JOptionPane.showMessageDialog(
                            this,
                            String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DEVICE-WITH-ALIAS-S-ALREADY-EXISTS"), jTextFieldAlias.getText()),
                            title, JOptionPane.INFORMATION_MESSAGE,
                            new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
                    return false;
                }
            }

        } catch (Exception ex) {
        }

        if (jTextFieldIP.getText().isEmpty()) {
            JOptionPane.showMessageDialog(
                    this,
                    ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DEVICE-HAS-EMPTY-IP"),
                    title, JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
            return false;
        }

        // Only emptiness is checked here. Non-numeric or out-of-range text passes and is replaced
        // by 2121 in the button handlers.
        if (jTextFieldPort.getText().isEmpty()) {
            JOptionPane.showMessageDialog(
                    this,
                    ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DEVICE-HAS-EMPTY-PORT"),
                    title, JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
            return false;
        }

        return true;
    }

    /**
     * Visibility setter for serial number
     */
    private void updateSerNoVisibility() {
        // The serial-number label and field are shown only when the selected type equals "myBOX",
        // ignoring case.
        String type = (String) jComboBoxType.getSelectedItem();
        boolean show = type.equalsIgnoreCase("myBOX");
        jLabelSerNo.setVisible(show);
        jTextFieldSerNo.setVisible(show);
    }

}
