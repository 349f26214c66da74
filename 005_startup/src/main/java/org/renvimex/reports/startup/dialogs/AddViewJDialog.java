/*
 * Shows a small dialog that asks for a view name for one datalog and, when the name passes its
 * checks, appends a new view to that datalog and saves the settings. The constructor builds and
 * lays out the components. It sends both the Add button and an Enter key release in the name field
 * to addView, and the Close button just disposes the dialog. addView rejects empty or already-used
 * names with a message box and leaves the dialog open. Otherwise it creates a view that lists
 * every tag of the datalog, saves, records the outcome in the public added and name fields, and
 * closes.
 */
package org.renvimex.reports.startup.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class AddViewJDialog
        extends JDialog
{

    /**
     * Only addView uses this bundle, for its message-box texts; the component labels come from
     * NbBundle lookups against this class instead.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle");

    private JButton jButtonAdd;
    private JButton jButtonClose;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelDatalog;
    private JTextField jTextFieldName;
    /**
     * Assigned at the end of the constructor; addView reads its views and tags and appends to its
     * views list, so the new view lands in the caller's datalog object.
     */
    private ProjectData.settingsDatalog datalog = null;
    /**
     * Becomes true only after a view has been added and saved; closing by the Close button or the
     * window leaves it false.
     */
    public boolean added = false;
    /**
     * Overwritten with the field text on every addView attempt, including rejected ones, so it is
     * meaningful only when added is true.
     */
    public String name = "";

    /**
     * Creates new form AddViewJDialog
     */
    public AddViewJDialog(Frame parent, boolean modal, ProjectData.settingsDatalog datalog)
    {
        super(parent, modal);

        AddViewJDialog dialog = this;

        jLabel1 = new JLabel();
        jLabelDatalog = new JLabel();
        jLabel2 = new JLabel();
        jTextFieldName = new JTextField();
        jButtonClose = new JButton();
        jButtonAdd = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(AddViewJDialog.class, "AddViewJDialog.title")); // NOI18N

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(AddViewJDialog.class, "AddViewJDialog.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelDatalog, NbBundle.getMessage(AddViewJDialog.class, "AddViewJDialog.jLabelDatalog.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(AddViewJDialog.class, "AddViewJDialog.jLabel2.text")); // NOI18N

        jTextFieldName.setText(NbBundle.getMessage(AddViewJDialog.class, "AddViewJDialog.jTextFieldName.text")); // NOI18N
        // Enter in the name field takes the same path as the Add button, so a view can be added
        // without leaving the keyboard.
        jTextFieldName.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent evt)
            {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    addView();
                }
            }
        });

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(AddViewJDialog.class, "AddViewJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Closes without touching added or name, so the datalog is left unchanged.
                dispose();
            }
        });

        jButtonAdd.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/Add-icon.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonAdd, NbBundle.getMessage(AddViewJDialog.class, "AddViewJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                addView();
            }
        });

        GroupLayout layout = new GroupLayout(dialog.getContentPane());
        dialog.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonAdd)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonClose))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabelDatalog)
                .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Both buttons get the same width; the vertical link further down gives them the same
        // height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonAdd, jButtonClose});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(jLabelDatalog))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 26, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonClose)
                .addComponent(jButtonAdd))
                .addContainerGap())
        );
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jButtonAdd, jButtonClose});

        dialog.pack();

        // datalog is dereferenced right away, so the constructor needs a non-null datalog.
        this.datalog = datalog;
        // Replaces the bundle placeholder text of this label with the datalog's own name.
        jLabelDatalog.setText(datalog.name);
        jTextFieldName.requestFocus();
    }

    private void addView()
    {
        name = jTextFieldName.getText();
        // Only a zero-length name is rejected; the text is not trimmed, so a name of two spaces
        // passes this check.
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(this, bundle.getString("VIEW-NAME-EMPTY"), bundle.getString("ADD-VIEW-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
            return;

        }
        // Names are compared with equals, which is case-sensitive: with an existing "Main", "main"
        // is still accepted.
        for (ProjectData.settingsDatalogView view : datalog.views) {
            if (view.name.equals(name)) {
                JOptionPane.showMessageDialog(this, String.format(bundle.getString("VIEW-NAME-EXIST"), name), bundle.getString("ADD-VIEW-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
                return;
            }
        }
        ProjectData.settingsDatalogView view = new ProjectData.settingsDatalogView();
        view.name = name;
        view.allTags = false;
        // The new view starts with allTags false and an explicit entry for every current tag of
        // the datalog, each built as id;type. For example, a tag with id 12 and type 3 is stored
        // as "12;3".
        for (ProjectData.settingsDatalogTag tag : datalog.tags) {
            view.tags.add(tag.id + ";" + tag.type);
        }
        // The view is appended before writeSettings runs, so the saved settings already contain
        // it.
        datalog.views.add(view);
        ProjectData.writeSettings();

        // Set only after saving, just before the dialog closes.
        added = true;
        dispose();
    }
}
