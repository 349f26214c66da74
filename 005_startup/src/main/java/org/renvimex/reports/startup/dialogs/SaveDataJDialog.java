package org.renvimex.reports.startup.dialogs;

import java.io.File;

import javax.swing.JDialog;

import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.main.myDATA;

/**
 * Progress dialog that saves the data of the selected report window into a .mrd file and its
 * .mrd.info companion, which OpenDataJDialog reads back.
 */
public class SaveDataJDialog extends JDialog {

    /**
     * Creates the dialog; the data is saved as soon as the dialog is created.
     *
     * @param parent main window
     * @param modal modal?
     * @param file the .mrd file; the info goes to the same path plus ".info"
     */
    public SaveDataJDialog(java.awt.Frame parent, boolean modal, final File file) {
        super(parent, modal);
        initComponents();

        // Queued on the event queue, which the modal dialog keeps pumping, then moved to its own
        // thread so the dialog stays responsive while large data is written.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("SAVING-DATA"), file.getName()));
                (new Thread(new Runnable() {

                    public void run() {
                        // Without a selected window holding data nothing is written, and the
                        // dialog reports failure.
                        boolean isOK = false;
                        if ((mainTopComponent.selected != null) && (mainTopComponent.selected.data != null)) {
                            myDATA data = mainTopComponent.selected.data;
                            // saveData throws when the data file cannot be written; success also
                            // needs the file there afterwards with a changed timestamp.
                            long before = file.lastModified();
                            try {
                                data.saveData(file.getAbsolutePath());
                                isOK = file.isFile() && (file.lastModified() != before);
                            } catch (RuntimeException ex) {
                            }
                        }
                        final boolean saved = isOK;
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                if (saved) {
                                    jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DATA-SAVED"), file.getName()));
                                } else {
                                    jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DATA-NOT-SAVED"), file.getName()));
                                }
                                jProgressBarInfo.setIndeterminate(false);
                                jProgressBarInfo.setVisible(false);
                            }
                        });
                    }
                })).start();
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jLabelInfo = new javax.swing.JLabel();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jButtonClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(SaveDataJDialog.class, "SaveDataJDialog.title")); // NOI18N

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(SaveDataJDialog.class, "SaveDataJDialog.jLabelInfo.text")); // NOI18N

        jProgressBarInfo.setIndeterminate(true);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(SaveDataJDialog.class, "SaveDataJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBarInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClose)
                .addContainerGap())
        );

        pack();
    }

    javax.swing.JButton jButtonClose;
    javax.swing.JLabel jLabelInfo;
    javax.swing.JProgressBar jProgressBarInfo;
}
