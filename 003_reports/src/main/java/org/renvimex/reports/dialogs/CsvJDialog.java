/*
 * Exports the contents of a given JTable's model to a chosen file as separator-delimited text. The
 * constructor shortens the file path to fit a label and picks the decimal-mark radio button from
 * the default locale. The export button checks the separator, shows an indeterminate progress bar
 * and hands the writing to a new background thread. That thread reads the separator, the decimal
 * choice and the date-format preferences, then writes a header line of column names and one line
 * per model row. It reports any failure in an error dialog and disposes this dialog when it
 * finishes. The table and file are kept in fields so the worker can reach them through the dialog
 * reference.
 */
package org.renvimex.reports.dialogs;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.renvimex.reports.charts.mySettingsPanel;
import org.renvimex.reports.main.utils.utils;
import org.openide.util.NbPreferences;

public class CsvJDialog extends JDialog {

    
    /**
     * Read by the export thread through the dialog reference: the dot button's state picks the
     * decimal mark, and the field's trimmed text becomes the column separator.
     */
    JRadioButton jRadioButtonDot;
    JTextField jTextFieldSeparator;
    /**
     * Target file and source table come from the constructor. The file is only opened, and
     * truncated because FileWriter is created without append, when an export runs.
     */
    File file;
    JTable table;
    /** Creates new form CsvJDialog */
    public CsvJDialog(java.awt.Frame parent, boolean modal,File file, JTable table) {
        super(parent, modal);      
        
        // Creates every component, so it must come before jLabelFile, jProgressBarInfo and the
        // radio buttons are used below.
        initComponents();
        this.file=file;
        this.table=table;
        
        //skrócenie nazwy pliku
        String fileName = file.getAbsolutePath();
        // Caps the loop at 100 passes. Each pass drops a leading ".../" left by the previous pass,
        // splits off the first path segment and puts ".../" in its place, until the text is 50
        // characters or less or no separator remains. With "/" and
        // "/aaaa/bbbb/cccc/dddd/eeee/ffff/gggg/hhhh/report.csv" (51 characters), the first pass
        // splits off the empty segment before the root and gives ".../aaaa/.../report.csv" (54).
        // The second pass strips ".../", drops "aaaa" and gives ".../bbbb/.../report.csv" (49),
        // which ends the loop.
        int idx = 100; //na wszelki wypadek
        while (fileName.length() > 50 && --idx >= 0) {
            if (fileName.startsWith("..." + File.separator)) {
                fileName = fileName.substring(("..." + File.separator).length());
            }
            // split takes a regex, and the Windows separator, a backslash, is a regex escape, so
            // it must be quoted. The limit of 2 splits at the first separator only.
            String[] tab = fileName.split(Pattern.quote(File.separator), 2);
            // A last name with no separator gives one element, so an over-long file name is left
            // as it stands.
            if (tab == null || tab.length != 2) {
                break;
            }
            fileName = "..." + File.separator + tab[1];
        }
        
        // The FILE bundle entry is a format pattern that receives the shortened path.
        jLabelFile.setText(String.format (ResourceBundle.getBundle ("org/renvimex/reports/dialogs/Bundle").getString ("FILE"),fileName));
        
        // Stays hidden until an export starts.
        jProgressBarInfo.setVisible(false);
        
        // Formats 1.0 with the default locale. A result such as "1,000000" means the locale uses a
        // decimal comma, so Comma starts selected; otherwise Dot does.
        String test=String.format("%f",1.0);
        if (test.contains(",")) jRadioButtonComma.setSelected(true);
        else jRadioButtonDot.setSelected(true);

              
    }

    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Creates the components, sets their localized texts and icons, wires both buttons to
        // their handlers and lays them out. Dot and Comma share buttonGroupSeparator, so selecting
        // one deselects the other.
        buttonGroupSeparator = new javax.swing.ButtonGroup();
        jLabelInfo = new javax.swing.JLabel();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jButtonExport = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldSeparator = new javax.swing.JTextField();
        jLabelFile = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jRadioButtonDot = new javax.swing.JRadioButton();
        jRadioButtonComma = new javax.swing.JRadioButton();

        // Disposing on close matches both button paths, which also end in dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.title")); // NOI18N

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.jLabelInfo.text")); // NOI18N

        jButtonExport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/dialogs/resources/open.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonExport, org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.jButtonExport.text")); // NOI18N
        jButtonExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExportActionPerformed(evt);
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.jLabel1.text")); // NOI18N

        jTextFieldSeparator.setText(org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.jTextFieldSeparator.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelFile, org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.jLabelFile.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.jLabel2.text")); // NOI18N

        buttonGroupSeparator.add(jRadioButtonDot);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonDot, org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.jRadioButtonDot.text")); // NOI18N

        buttonGroupSeparator.add(jRadioButtonComma);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonComma, org.openide.util.NbBundle.getMessage(CsvJDialog.class, "CsvJDialog.jRadioButtonComma.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The info label, progress bar and file label span the full width. The separator row and
        // the button row share a column after jLabel1, with the buttons pushed right by a
        // 120-pixel gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 483, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jProgressBarInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(120, 120, 120)
                                .addComponent(jButtonExport)
                                .addGap(18, 18, 18)
                                .addComponent(jButtonClose))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jTextFieldSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(27, 27, 27)
                                .addComponent(jLabel2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jRadioButtonDot)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jRadioButtonComma)
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addComponent(jLabelFile, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Gives both buttons the width of the wider one; the vertical linkSize below does the same
        // for their height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonExport});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jLabelFile, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jProgressBarInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jRadioButtonDot)
                    .addComponent(jRadioButtonComma))
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonExport))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonExport});

        // Sizes the dialog to the preferred sizes of the layout.
        pack();
    }//GEN-END:initComponents

  private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
      // Closing without exporting leaves the file untouched.
      this.dispose();
  }//GEN-LAST:event_jButtonCloseActionPerformed

  private void jButtonExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExportActionPerformed
      
      final CsvJDialog dialog=this;
      
      // A separator that is empty or only whitespace, such as a lone tab, makes the button do
      // nothing and shows no message.
      if (jTextFieldSeparator.getText().trim().isEmpty()) return;
      
      // The progress bar and label are changed here on the event thread, before the worker starts,
      // so they show while the file is written.
      jProgressBarInfo.setVisible(true);
      jProgressBarInfo.setIndeterminate(true);
      jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("SaveToCsv"));
      
      // A later event-thread task starts the worker thread. The writing itself runs on that
      // separate thread, so the dialog keeps repainting during the export.
      SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                
                final Thread thread;
                
                thread = new Thread(new Runnable() {
                        public void run() {
                            
                            
                                JTable table=dialog.table;
                                File file=dialog.file;
                                // Trimmed the same way as in the blank check, so surrounding
                                // spaces never reach the file.
                                String separator=dialog.jTextFieldSeparator.getText().trim();
                                // Format preferences come from mySettingsPanel's module node. When
                                // unset they default to 2, 2, milliseconds on, UTC off and
                                // unformatted off. They are read once per export and passed to
                                // utils.getDateAsString below.
                                int dateformat = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingsdate", 2);
                                int timeformat = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingstime", 2);
                                Boolean checkboxTimeMs = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeMS", true);
                                Boolean checkboxTimeUTC = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeUTC", false);    
                                Boolean checkboxUnformatted = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingsunformatted", false);    
                                
                                // Only the model is read, so the file follows the model's column
                                // order and includes every model row, whatever sorting, filtering
                                // or column moves the table view shows.
                                TableModel model = table.getModel();
                                String _mstr;
                                FileWriter w = null;
                                try {
                                    w = new FileWriter(file);
                                    // The header line holds the column names joined by the
                                    // separator, without quoting. Lines end in "\n" on every
                                    // platform.
                                    for (int j = 0; j < model.getColumnCount(); j++) {
                                        if (j > 0) {
                                            w.write(separator);
                                        }
                                        _mstr = model.getColumnName(j);
                                        w.write(_mstr);
                                    }
                                    w.write("\n");
                                    for (int i = 0; i < model.getRowCount(); i++) {
                                        for (int j = 0; j < model.getColumnCount(); j++) {
                                            if (j > 0) {
                                                w.write(separator);
                                            }
                                            
                                            Object object=model.getValueAt(i, j);
                                            
                                            String stringObject;
                                            // Matches only the exact java.util.Date class, so
                                            // subclasses such as java.sql.Timestamp fall through
                                            // to toString below.
                                            if (object != null && object.getClass().equals(Date.class)) {
                                                if (checkboxUnformatted) {
                                                    // Writes epoch milliseconds; for example, a Date
                                                    // 1500 ms after the epoch is written as "1500".
                                                    stringObject= Long.valueOf(((Date) object).getTime()).toString();
                                                } else {
                                                    stringObject= utils.getDateAsString((Date) object, dateformat, timeformat,checkboxTimeMs,checkboxTimeUTC,2);
                                                }
                                            }
                                            
                                            else {
                                                // Null cells become empty fields. Values are written
                                                // without quoting, so a value containing the
                                                // separator or a newline goes out as it is.
                                                stringObject=object == null ? "" : object.toString();
                                            }
                                            
                                            // Column 0 keeps its text. In every other column the
                                            // decimal mark is swapped as plain text: "3.14"
                                            // becomes "3,14" with Comma selected, and "3,14"
                                            // becomes "3.14" with Dot. The swap touches every dot
                                            // or comma in the cell text, not only in numbers.
                                            if (j>0) {
                                                if (dialog.jRadioButtonDot.isSelected()) {
                                                   stringObject=stringObject.replace(",", ".");
                                                }
                                                else {
                                                   stringObject=stringObject.replace(".", ",");
                                                }                                                
                                            }
                                            
                                            w.write(stringObject);
                                        }
                                        w.write("\n");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any failure, such as a missing folder or a denied write, is
                                    // printed and then shown in an error dialog parented to this
                                    // dialog's owner. The message dialog is posted to the event
                                    // thread because this code runs on the worker.
                                    final String message = e.toString();
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            JOptionPane.showMessageDialog(dialog.getOwner(), message, dialog.getTitle(), JOptionPane.ERROR_MESSAGE);
                                        }
                                    });
                                } finally {
                                    // Closing flushes the written text; errors on close are
                                    // ignored.
                                    if (w != null) {
                                        try {
                                            w.close();
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            // Runs after success or after a caught exception, so the dialog closes
                            // either way. The error message dialog is parented to the owner, not
                            // to this dialog.
                            dialog.dispose();
                            
                        }});
                
                thread.start();}                   
          
      });
      


  }//GEN-LAST:event_jButtonExportActionPerformed


    //GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupSeparator;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonExport;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelFile;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JProgressBar jProgressBarInfo;
    /**
     * Set only in the constructor. The export reads jRadioButtonDot alone and treats "not dot" as
     * comma.
     */
    private javax.swing.JRadioButton jRadioButtonComma;
    //GEN-END:variables
}
