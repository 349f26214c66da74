/*
 * Builds an Excel .xls workbook from the data of the currently selected report, writes it to the
 * given file and shows the progress in a small dialog. The constructor lays out the dialog and
 * queues a task on the event thread that starts a background thread. That thread builds either one
 * statistics sheet or one or more data sheets, writes the file, and posts label and button updates
 * back to the event thread before and after the work. The thread and the close button share the
 * volatile stopped flag, and the open button later hands the file field, set by the thread, to the
 * desktop.
 */
package org.renvimex.reports.dialogs;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.DateFormatConverter;
import org.renvimex.reports.charts.mySettingsPanel;
import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.main.myDATA;
import org.openide.util.NbPreferences;

/**
 * Dialog pro export dat myDATA objektu do souboru Excel (xls).
 */
public class ExportDataJDialog extends JDialog {

    /**
     * Path actually written, set by the export thread from the result of the "xls" extension
     * check; the open button reads it, and it stays null until the export reaches the write step.
     */
    File file = null;
    /**
     * Workbook built by the export thread; a new one is created on each run and stays referenced
     * after it is written.
     */
    HSSFWorkbook workbook = null;
    /**
     * Set when the close button is pressed. The export then ends without writing the file.
     */
    volatile boolean stopped = false;

    /**
     * Konstruktor, pro vytvoření a volátní class
     *
     * @param parent Hlavní okno aplikace
     * @param modal Modální?
     * @param file file to save report
     * @param onlyStatistics Export only statistics
     * @see org.renvimex.reports.main.mainTopComponent
     */
    public ExportDataJDialog(java.awt.Frame parent, boolean modal, final File file, final boolean onlyStatistics) {
        // The components must exist before the queued task below changes jLabelInfo and the
        // buttons.
        super(parent, modal);
        initComponents();

        // The work is queued rather than started here, so it begins after the constructor returns;
        // it then runs on its own thread so the event thread stays free to repaint and to handle
        // the stop button.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                (new Thread(new Runnable() {

                    public void run() {
                        // Swing components are only touched on the event thread: the close button
                        // becomes a stop button and the open button stays hidden until a file
                        // exists.
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                jLabelInfo.setText(java.lang.String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("EXPORTING-TO-EXCEL"), new Object[]{new Integer(0)}));
                                jButtonClose.setText(java.util.ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("STOP"));
                                jButtonOpen.setVisible(false);
                            }
                        });
                        // Stays false unless workbook.write finishes; no selection, an exception
                        // or a stop all leave it false, which selects the failure message at the
                        // end.
                        boolean isOK = false;
                        try {
                            // Without a selected report holding data nothing is built, and the
                            // dialog goes straight to the failure message.
                            if ((mainTopComponent.selected != null) && (mainTopComponent.selected.data != null)) {
                                myDATA data = mainTopComponent.selected.data;
                                workbook = new HSSFWorkbook();
                                HSSFDataFormat cellFormat = workbook.createDataFormat();
                                // One style is created and shared by every date cell rather than
                                // one per cell.
                                HSSFCellStyle dateStyle = workbook.createCellStyle();

                                // ziska format hodnot ktere je pouzit v reportu
                                int mysettingsdate = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingsdate", 2);
                                // The default 2 for both is DateFormat.MEDIUM, the same style
                                // constants getDateTimeInstance takes below.
                                int mysettingstime = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingstime", 2);
                                Boolean mysettingstimeMS = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeMS", true);
                                // The cast expects the locale's formatter to be a
                                // SimpleDateFormat, since only that class has toPattern; the
                                // pattern letters are what DateFormatConverter later turns into an
                                // Excel format.
                                java.text.SimpleDateFormat ddf = (java.text.SimpleDateFormat) java.text.SimpleDateFormat.getDateTimeInstance(mysettingsdate, mysettingstime);
                                String fs = ddf.toPattern();
                                // Milliseconds are inserted after the seconds (or, without seconds,
                                // the minutes), e.g. "h:mm:ss a" becomes "h:mm:ss.SSS a".
                                if (mysettingstimeMS) {
                                    int msAt = fs.lastIndexOf('s');
                                    if (msAt < 0) {
                                        msAt = fs.lastIndexOf('m');
                                    }
                                    // When the pattern has neither 's' nor 'm', ".SSS" is simply
                                    // appended at the end.
                                    fs = msAt < 0 ? fs + ".SSS" : fs.substring(0, msAt + 1) + ".SSS" + fs.substring(msAt + 1);
                                }
                                // DateFormatConverter maps the Java pattern to an Excel format
                                // string for the default locale, and getFormat returns its index
                                // in the workbook, adding it if new.
                                dateStyle.setDataFormat(cellFormat.getFormat(DateFormatConverter.convert(Locale.getDefault(), fs)));

                                // top bar names
                                String[] topCellsName = new String[data.mydata.seriesColumnNames.length + 1];
                                if (onlyStatistics) {
                                    topCellsName[0] = "";
                                } else {
                                    topCellsName[0] = java.util.ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("DATE");
                                }
                                System.arraycopy(data.mydata.seriesColumnNames, 0, topCellsName, 1, data.mydata.seriesColumnNames.length);


                                // Index of the first data row of the next sheet; it grows by 65535
                                // per sheet.
                                int from = 0;

                                if (onlyStatistics) {
                                    // jenom statistiky
                                    String samplename = java.util.ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("STATISTICS");
                                    // The statistics export always produces exactly one sheet.
                                    HSSFSheet sheet = workbook.createSheet(samplename);
                                    int currentRow = 0;
                                    // vygeneruj prvni radek jmeny os X
                                    HSSFRow cells_headRow = sheet.createRow(currentRow);
                                    for (int i = 0; i < topCellsName.length; i++) {
                                        Cell cell = cells_headRow.createCell(i);
                                        cell.setCellValue(topCellsName[i]);
                                    }
                                    // The loop reads 7 rows and columns 0 to the series count of
                                    // this array, expecting a String label in column 0 and numbers
                                    // after it; an index or cast exception is caught per cell and
                                    // printed, leaving that cell empty.
                                    Object s[][] = data.getStatistics();
                                    // With the pre-increment below, the statistics rows land in
                                    // sheet rows 1 to 7, under the header in row 0.
                                    currentRow = 0;
                                    for (int row = 0; row < 7; row++) {
                                        int currentCell = 0;
                                        try {

                                            HSSFRow cells = sheet.createRow(++currentRow);



                                            for (int col = 0; col <= data.mydata.seriesColumnNames.length; col++) {
                                                try {
                                                    Cell cell = cells.createCell(currentCell++);

                                                    if (col == 0) {
                                                        cell.setCellValue((String) s[row][col]);
                                                    } else {

                                                        // Doubles are written as they are and Integers are
                                                        // widened; any other number type writes 0.0, and a
                                                        // null value throws at getClass, which leaves the
                                                        // cell empty.
                                                        Double dd = 0.0;
                                                        if (s[row][col].getClass() == Double.class) {
                                                            dd = (Double) s[row][col];
                                                        } else if (s[row][col].getClass() == Integer.class) {
                                                            dd = (Integer) s[row][col] + 0.0;
                                                        }

                                                        cell.setCellValue(dd);
                                                    }

                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    // auto width cell
                                    for (int i = 0; i < topCellsName.length; i++) {
                                        // Widths are fitted after all cells are filled, so they
                                        // match the finished content.
                                        sheet.autoSizeColumn(i);
                                    }
                                } else {
                                    // When true, date cells get the raw epoch milliseconds as
                                    // plain numbers instead of the styled date.
                                    Boolean unformattedDates = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingsunformatted", false);

                                    // vytvor listy max.65535 zaznamu
                                    while (from < data.mydata.data[0].size() && !stopped) {
                                        int to = data.mydata.data[0].size();
                                        // Each sheet holds at most 65535 data rows under its
                                        // header, which fills the 65536 rows of an .xls sheet;
                                        // 150000 rows give sheets of 65535, 65535 and 18930 rows.
                                        if ((to - from) > 65535) {
                                            to = from + 65535;
                                        }

                                        // Sheet names are 1-based inclusive ranges, e.g.
                                        // "1-65535", "65536-131070", "131071-150000" for 150000
                                        // rows.
                                        String samplename = "" + (from + 1) + "-" + to;
                                        HSSFSheet sheet = workbook.createSheet(samplename);

                                        // vygeneruj prvni radek jmeny os X
                                        int currentRow = 0;
                                        HSSFRow cells_headRow = sheet.createRow(currentRow);
                                        for (int i = 0; i < topCellsName.length; i++) {
                                            Cell cell = cells_headRow.createCell(i);
                                            cell.setCellValue(topCellsName[i]);
                                        }

                                        // vygeneruj data
                                        for (int row = from; row < to; row++) {
                                            currentRow++;
                                            // Keeps the last written row index at 65535, the
                                            // highest an .xls sheet allows.
                                            if (currentRow > 65535) {
                                                break;
                                            }
                                            int currentCell = 0;
                                            try {
                                                // A failure in one series cell leaves only that cell
                                                // empty; a failure before the series loop skips the
                                                // rest of the row.
                                                HSSFRow cells = sheet.createRow(currentRow);
                                                Cell cell = cells.createCell(currentCell++);

                                                if (unformattedDates) {
                                                    Object dateobject = data.mydata.dates.get(row);
                                                    // Date objects are stored as their epoch
                                                    // milliseconds; any other object goes to the same
                                                    // setCellValue call as the formatted branch, only
                                                    // without the date style.
                                                    if (dateobject.getClass().equals(java.util.Date.class)) {
                                                        cell.setCellValue(((java.util.Date) dateobject).getTime());
                                                    } else {
                                                        cell.setCellValue(data.mydata.dates.get(row));
                                                    }
                                                } else {
                                                    cell.setCellValue(data.mydata.dates.get(row));
                                                    // The style carries the converted pattern, so Excel
                                                    // shows the stored value as a date and time like the
                                                    // report does.
                                                    cell.setCellStyle(dateStyle);
                                                }


                                                for (int col = 0; col < data.mydata.seriesColumnNames.length; col++) {
                                                    try {
                                                        cell = cells.createCell(currentCell++);
                                                        // Series col goes into sheet column col + 1, right
                                                        // of the date.
                                                        cell.setCellValue(data.mydata.data[col].get(row));
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }

                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        // auto width cell
                                        for (int i = 0; i < topCellsName.length; i++) {
                                            sheet.autoSizeColumn(i);
                                        }
                                        from += 65535;
                                    }
                                }

                                FileOutputStream fout = null;

                                try {
                                    // The checked path is stored before the stop test, so the
                                    // field holds it even when nothing is written.
                                    ExportDataJDialog.this.file = Utility.checkFileExtension(file, "xls");

                                    // A stop pressed while the sheets were built still prevents
                                    // the file from being created; the return also skips the final
                                    // status update, as the close button has already disposed the
                                    // dialog.
                                    if (stopped) {
                                        return;
                                    }
                                    fout = new FileOutputStream(ExportDataJDialog.this.file);
                                    workbook.write(fout);
                                    // Set only once write has returned without throwing.
                                    isOK = true;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    // Closed in finally so the file handle is released even when
                                    // write fails; a failing close is ignored and does not change
                                    // isOK.
                                    if (fout != null) {
                                        try {
                                            fout.close();
                                        } catch (Exception exx) {
                                        }
                                    }
                                }
                            }

                        } catch (Exception ex) {
                        }
                        // A final copy of isOK, which the anonymous Runnable below can capture.
                        final boolean exported = isOK;
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                // Only a successful export shows the open button; in both cases
                                // the stop button gets its normal close text back and the progress
                                // bar is stopped and hidden.
                                if (exported) {
                                    jLabelInfo.setText(java.lang.String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("FILE_EXPORTED_OPEN"), new Object[]{new Integer(0)}));
                                    jButtonOpen.setVisible(true);
                                } else {
                                    jLabelInfo.setText(java.lang.String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("FILE_EXPORTED_BAD"), new Object[]{new Integer(0)}));
                                }
                                jButtonClose.setText(java.util.ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("ExportDataJDialog.jButtonClose.text"));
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
     * Automatycky kod pro zobrazit dialog
     */
    private void initComponents() {

        // Builds the label, progress bar and two buttons and lays them out; the constructor calls
        // it before the export starts.
        jLabelInfo = new javax.swing.JLabel();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jButtonOpen = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();

        // Closing the window from its title bar disposes it without setting stopped, so an export
        // already running goes on and may still write the file.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ExportDataJDialog.class, "ExportDataJDialog.title")); // NOI18N

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ExportDataJDialog.class, "ExportDataJDialog.jLabelInfo.text")); // NOI18N

        // Indeterminate because the export reports no progress amount, only start and end.
        jProgressBarInfo.setIndeterminate(true);

        jButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/dialogs/resources/open.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOpen, org.openide.util.NbBundle.getMessage(ExportDataJDialog.class, "ExportDataJDialog.jButtonOpen.text")); // NOI18N
        jButtonOpen.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenActionPerformed(evt);
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ExportDataJDialog.class, "ExportDataJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        // The label stretches vertically, the progress bar keeps a height of 28 and the two
        // buttons sit right-aligned at the bottom.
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
                        .addComponent(jButtonOpen)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );
        // Linked sizes keep both buttons equal when the close button's text switches between stop
        // and close.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonOpen});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonOpen))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOpen});

        pack();
    }//GEN-END:initComponents

/**
 * Disposes the dialog and tells a running export to stop before it writes the file.
 */
private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
    // Set before dispose so the export thread, which reads the volatile flag, skips writing the
    // file.
    stopped = true;
    dispose();
}//GEN-LAST:event_jButtonCloseActionPerformed

/**
 * Opens the written file with the desktop's default application; the button is only shown after a
 * successful write, so the file field is set by then.
 */
private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
    // The launch runs on a new thread so a slow desktop launcher does not hold the event thread,
    // and the dialog is disposed at once without waiting for it.
    SwingUtilities.invokeLater(new Runnable() {

        public void run() {
            (new Thread(new Runnable() {

                public void run() {
                    try {
                        // Any failure, including a platform without desktop support, is ignored
                        // without a message.
                        Desktop.getDesktop().open(file);
                    } catch (Exception ex) {
                    }
                }
            })).start();
        }
    });
    dispose();
}//GEN-LAST:event_jButtonOpenActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables

    javax.swing.JButton jButtonClose;
    /**
     * Package-visible fields, created in initComponents and updated by the export thread only
     * through posted event-thread tasks.
     */
    javax.swing.JButton jButtonOpen;
    javax.swing.JLabel jLabelInfo;
    javax.swing.JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables
}
