/*
 * Exports the data of the currently selected report to an Excel .xls workbook on a background
 * thread, while a small dialog shows progress. The constructor builds the dialog and starts a
 * Refresher thread, which calls runExport. runExport builds either one statistics sheet or a
 * series of data sheets, writes the workbook to disk, and then posts the result back to the Swing
 * event thread. The close button sets the shared volatile stopped flag, which the export thread
 * checks between data sheets and before writing, so a stop discards the workbook. The written file
 * is kept in the file field so the Open button can launch it.
 */
package org.renvimex.reports.dialogs;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.DateFormatConverter;
import org.renvimex.reports.charts.mySettingsPanel;
import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.main.myDATA;
import org.openide.util.NbPreferences;

/**
 * Dialog whose label, progress bar and two buttons report one export run; the same dialog object
 * is used by both the Swing event thread and the export thread.
 */
public class ExportDataJDialog extends javax.swing.JDialog {

    /**
     * Path actually written, after checkFileExtension has given it the .xls extension; it is read
     * by the Open button, which is shown only once the write has succeeded.
     */
    File file = null;
    /**
     * Workbook built by runExport; a new one is created for each run and held here while the
     * export thread fills and writes it.
     */
    HSSFWorkbook workbook = null;
    /**
     * Set when the close button is pressed. The export then ends without writing the file.
     */
    volatile boolean stopped = false;
    
    /**
     * outputFile is the requested destination, and stat picks the statistics export over the row
     * data export. The export thread starts inside the constructor, so it can run before the
     * caller shows the dialog; every component update it makes goes through invokeLater.
     */
    public ExportDataJDialog(Frame parent, boolean modal,File outputFile, boolean stat) {
        super(parent, modal);
        initComponents();
        // The export runs on its own thread so that the dialog stays responsive; the dialog's
        // components already exist because initComponents has run.
        new Thread(new Refresher(this,outputFile,stat)).start();
    }

    /**
     * Runs on the export thread from start to end: it switches the dialog into its working state,
     * reads the selected report's data, fills the workbook, writes it, and finally reports success
     * or failure on the event thread. When no report or no data is selected, nothing is written
     * and the failure message is shown. Any exception thrown outside the per-cell handlers also
     * ends in the failure message.
     */
    private static void runExport(final ExportDataJDialog dialog,File outputFile, boolean stat){
        // UI changes are queued to the event thread because Swing components are not touched from
        // this worker thread; during the run the close button reads STOP and Open stays hidden.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                dialog.jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("EXPORTING-TO-EXCEL"), 0));
                dialog.jButtonClose.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("STOP"));
                dialog.jButtonOpen.setVisible(false);
            }
        });
        // Becomes true only after workbook.write returns, and decides which message the final UI
        // update shows.
        boolean done = false;

        try {
            if (mainTopComponent.selected != null) {
                if (mainTopComponent.selected.data != null) {
                    myDATA data = mainTopComponent.selected.data;

                    dialog.workbook = new HSSFWorkbook();
                    HSSFDataFormat fmt = dialog.workbook.createDataFormat();
                    HSSFCellStyle dateStyle = dialog.workbook.createCellStyle();


                    // Date style, time style and the milliseconds switch come from the module's
                    // preferences, defaulting to MEDIUM, MEDIUM and on.
                    int mysettingsdate = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingsdate", DateFormat.MEDIUM);
                    int mysettingstime = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingstime", DateFormat.MEDIUM);
                    Boolean mysettingstimeMS = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeMS", true);

                    // The cast relies on getDateTimeInstance returning a SimpleDateFormat, which
                    // exposes the pattern that the Excel format is built from.
                    SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(mysettingsdate, mysettingstime);
                    String pattern = formatter.toPattern();
                    if(mysettingstimeMS){
                        // Milliseconds are inserted after the seconds (or, without seconds, the
                        // minutes), for example "h:mm:ss a" becomes "h:mm:ss.SSS a".
                        int msAt = pattern.lastIndexOf('s');
                        // With neither seconds nor minutes in the pattern, the milliseconds are
                        // appended at its end.
                        if (msAt < 0) {
                            msAt = pattern.lastIndexOf('m');
                        }
                        pattern = msAt < 0 ? pattern + ".SSS" : pattern.substring(0, msAt + 1) + ".SSS" + pattern.substring(msAt + 1);
                    }
                    // DateFormatConverter turns the Java pattern into an Excel number format for
                    // the default locale, so date cells show the same layout as the application's
                    // own date formatting.
                    dateStyle.setDataFormat(fmt.getFormat(DateFormatConverter.convert(Locale.getDefault(), pattern)));

                    // One heading per series column plus a leading column, which holds the date in
                    // a data export or the statistic names in a statistics export.
                    String xlsHeadings[] = new String[data.mydata.seriesColumnNames.length+1];

                    if(stat){
                        xlsHeadings[0] = "";
                    }else{
                        xlsHeadings[0] = ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("DATE");
                    }
                    System.arraycopy(data.mydata.seriesColumnNames, 0, xlsHeadings, 1, data.mydata.seriesColumnNames.length);

                    if (stat) { // Statistics export

                        String sheetName = ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("STATISTICS");
                        // Create a sheet
                        HSSFSheet statSheet = dialog.workbook.createSheet(sheetName);

                        // create a new row
                        HSSFRow hssfRow = statSheet.createRow(0);

                        // Create cells in the row and put some data in them
                        for (int i = 0; i < xlsHeadings.length; i++) {
                            HSSFCell cell = hssfRow.createCell(i);
                            cell.setCellValue(xlsHeadings[i]);
                        }

                        // Each row of the returned array is one statistic: column 0 holds its name
                        // and each later column holds the value for the series at the same
                        // position in seriesColumnNames.
                        Object statdata[][] = data.getStatistics();

                        int rw = 0;

                        // Exactly seven statistic rows are written, into sheet rows 1 to 7 under
                        // the heading row.
                        int statRowsCount = 7;
                        for (int i = 0; i <  statRowsCount; i++) {
                            int colNum = 0;

                            try {

                                rw++;
                                hssfRow = statSheet.createRow(rw);



                                // The bound is inclusive because column 0 is the name, so a report
                                // with 3 series writes 4 cells per row.
                                for (int j = 0; j <=  data.mydata.seriesColumnNames.length; j++) {
                                    try {
                                        HSSFCell cell = hssfRow.createCell(colNum++);


                                        if (j == 0) {
                                            // Zobrazit jen název series
                                            cell.setCellValue((String)statdata[i][j]);
                                        } else {
                                            // Only Double and Integer values are written as
                                            // numbers; a value of any other type leaves the cell
                                            // at 0, and a null value throws, which the catch below
                                            // prints before moving on to the next cell.
                                            Number cellValue = 0;
                                            if(statdata[i][j].getClass().equals(Double.class)){
                                                cellValue = (Double)statdata[i][j];
                                            }else if(statdata[i][j].getClass().equals(Integer.class)){
                                                cellValue = (Integer)statdata[i][j] + 0.0;
                                            }
                                            cell.setCellValue(cellValue.doubleValue());
                                        }

                                    } catch (Exception ex) {
                                        // Printing and continuing keeps one bad value from ending
                                        // the row or the sheet.
                                        ex.printStackTrace();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Resize all columns to fit the content size
                        for (int i = 0; i < xlsHeadings.length; i++) {
                            // Autosizing runs after all rows exist, so the widths match the widest
                            // content.
                            statSheet.autoSizeColumn(i);
                        }


                    }else{ // Data export

                        // When set, dates are written as raw values instead of being shown through
                        // dateStyle.
                        boolean unformattedDate = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingsunformatted", false);

                        int sheetsStart = 0;
                        // Each data sheet takes at most 65535 data rows, so together with its
                        // heading row it fills the 65536 rows an .xls sheet can hold; longer data
                        // spills into further sheets.
                        int rowString = 0x0FFFF;  // 65535   2^16-1

                        // The row count comes from the first series, so the dates list and every
                        // other series are read at the same indices. The stopped flag is checked
                        // only here, between sheets. Example: 100000 rows give sheet 1-65535 for
                        // indices 0 to 65534 and sheet 65536-100000 for the rest.
                        while (sheetsStart < data.mydata.data[0].size() && !dialog.stopped) {

                            int sheetsEnd = data.mydata.data[0].size();
                            if ((sheetsEnd - sheetsStart) > rowString) {
                                sheetsEnd = sheetsStart + rowString;
                            }

                            // Set the sheet name to e.g. 1-65535,65536-98765,etc.
                            String sheetName = (sheetsStart + 1) + "-" + sheetsEnd;

                            // Create a sheet
                            HSSFSheet hssfSheet = dialog.workbook.createSheet(sheetName);

                            // create a new row
                            HSSFRow hssfRow = hssfSheet.createRow(0);

                            // Create cells in the row and put some data in them
                            for (int i = 0; i < xlsHeadings.length; i++) {
                                HSSFCell cell = hssfRow.createCell(i);
                                cell.setCellValue(xlsHeadings[i]);
                            }

                            // Loop the rows that should be put in the sheet
                            int rw = 0;
                            // dto indexes the dates list and every series, while rw is the sheet
                            // row, starting at 1 below the heading.
                            for (int dto = sheetsStart; dto < sheetsEnd; dto++) {

                                int colNum = 0;

                                try {

                                    // Keeps a sheet from taking more data rows than rowString,
                                    // whatever range the loop is given.
                                    if (++rw > rowString) {
                                        break;
                                    }


                                    hssfRow = hssfSheet.createRow(rw);

                                    HSSFCell cell = null;

                                    colNum++;
                                    // Column 0 holds the date and the series values follow from
                                    // column 1 on, which is why colNum was advanced before this
                                    // cell.
                                    cell = hssfRow.createCell(0);

                                    if (unformattedDate) {
                                        Object value = data.mydata.dates.get(dto);
                                        // A Date is stored as its millisecond count, a plain
                                        // number with no date style; any other value goes to
                                        // setCellValue as it is.
                                        if(value.getClass().equals(Date.class)){
                                            cell.setCellValue(((Date) value).getTime());
                                        }else{
                                            cell.setCellValue((data.mydata.dates.get(dto)));
                                        }
                                    } else {
                                        // In the formatted case the cell gets dateStyle, so Excel
                                        // shows it with the pattern built above.
                                        cell.setCellValue((data.mydata.dates.get(dto)));
                                        cell.setCellStyle(dateStyle);
                                    }

                                    for (int j = 0; j < data.mydata.seriesColumnNames.length; j++) {
                                        try {
                                            cell = hssfRow.createCell(colNum++);
                                            // Series j goes to column j + 1, under heading j + 1.
                                            cell.setCellValue((data.mydata.data[j].get(dto)));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // Resize all columns to fit the content size
                            for (int i = 0; i < xlsHeadings.length; i++) {
                                hssfSheet.autoSizeColumn(i);
                            }


                            // Advances by a full sheet; once it reaches the row count, the while
                            // loop ends.
                            sheetsStart += rowString;

                        }

                    }


                    FileOutputStream fileOut = null;
                    try {

                        // checkFileExtension fixes the path that is written and later opened; the
                        // stop check follows it, and comes before any bytes are written.
                        dialog.file = Utility.checkFileExtension(outputFile, "xls");

                        if (dialog.stopped) {
                            // Returning here skips the final UI update; the close button that set
                            // the flag has already disposed the dialog.
                            return;
                        }
                        // Write the output to a file
                        fileOut = new FileOutputStream(dialog.file);

                        dialog.workbook.write(fileOut);
                        done = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            // close runs whether or not the write succeeded; when the stream was
                            // never opened it throws, and the empty catch ignores that.
                            fileOut.close();
                        } catch (Exception ex) {
                        }
                    }


                }
            }
        } catch (Exception ex) {
        }

        // Copied into a final local so the anonymous Runnable can read it.
        final boolean exported = done;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (exported) {
                    dialog.jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("FILE_EXPORTED_OPEN"), 0));
                    // Open appears only after a successful write, since its handler opens the file
                    // field.
                    dialog.jButtonOpen.setVisible(true);
                } else {
                    dialog.jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("FILE_EXPORTED_BAD"), 0));
                }
                dialog.jButtonClose.setText(java.util.ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("ExportDataJDialog.jButtonClose.text"));
                // The bar stays indeterminate for the whole run because no row counts are
                // reported; here it is stopped and hidden.
                dialog.jProgressBarInfo.setIndeterminate(false);
                dialog.jProgressBarInfo.setVisible(false);
            }
        });

    }

    /**
     * Holds the export arguments until the export thread runs.
     */
    static private class Refresher implements Runnable {

        ExportDataJDialog dialog;
        File outputFile;
        boolean stat;

        public Refresher(ExportDataJDialog dialog,File file, boolean stat) {
            this.dialog = dialog;
            this.outputFile = file;
            this.stat = stat;
        }

        @Override
        public void run() {
            ExportDataJDialog.runExport(dialog,outputFile,stat);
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

        jLabelInfo = new javax.swing.JLabel();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jButtonOpen = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();

        // Closing the window frame disposes the dialog; only the close button sets stopped.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ExportDataJDialog.class, "ExportDataJDialog.title")); // NOI18N

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ExportDataJDialog.class, "ExportDataJDialog.jLabelInfo.text")); // NOI18N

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
        // Both buttons get the same width, and below the same height, so the close button keeps
        // its size when its text changes between STOP and its normal label.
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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The file is opened in a later event, after dispose has run, so the dialog is gone first.
     */
    private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Utility.openFile(file);
            }
        });
        this.dispose();
    }//GEN-LAST:event_jButtonOpenActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // Written on the event thread and read by the export thread, which is why stopped is
        // volatile; in a data export the stop takes effect at the next sheet boundary or just
        // before the write.
        stopped = true;
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JButton jButtonClose;
    javax.swing.JButton jButtonOpen;
    javax.swing.JLabel jLabelInfo;
    javax.swing.JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables
}
