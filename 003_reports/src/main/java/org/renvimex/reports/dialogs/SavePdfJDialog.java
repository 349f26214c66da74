/*
 * Shows a small progress dialog while a chart or a table is exported to a file on a background
 * thread. The constructor picks the title and message, then queues work on the event thread that
 * hides the Open button and starts a worker thread. The worker writes a chart as PDF through
 * iText, as JPEG or PNG through JFreeChart, or a table through exportTable. It then posts the
 * outcome back to the event thread, which updates the label, stops and hides the progress bar, and
 * shows Open on success. The final fields set in the constructor are read later by the worker, by
 * exportTable and by the Open handler.
 */
package org.renvimex.reports.dialogs;

import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.conversion.PdfProperties;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.jreport.JavaTablePrinter;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Pageable;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.util.OS;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.renvimex.reports.charts.mySettingsPanel;
import org.openide.util.NbPreferences;

public class SavePdfJDialog extends javax.swing.JDialog {

    /**
     * Passed to MediaUtil on the Windows table path; on the other path only whether it equals 0
     * reaches Exportuj.
     */
    private final int pageFormat;
    private final MediaSizeName mediaSizeName;
    /**
     * Whether the Windows table printer draws cell borders.
     */
    private final boolean cellBorder;
    
    /**
     * 0 saves a chart as PDF, 2 as PNG, and any other value as JPEG, though only 1 and 2 get their
     * own title and messages.
     */
    private final int chartType;
    /**
     * Destination for every export and the file the Open button hands to the desktop.
     */
    final File file;
    
    /**
     * Creates new form SavePdfJDialog
     * @param parent
     * @param modal
     * @param file
     * @param chart
     * @param table
     * @param date
     * @param mediaSizeName
     * @param pageFormat
     * @param cellBorder
     * @param chartType
     * @param list
     */
    public SavePdfJDialog(java.awt.Frame parent, boolean modal, File  file, JFreeChart  chart, JTable table, String date, MediaSizeName mediaSizeName, int pageFormat, boolean cellBorder, int chartType, String[] list) {
        super(parent, modal);
        // Must run before the label and buttons are touched below, since it creates them.
        initComponents();
        this.file = file;
        this.mediaSizeName = mediaSizeName;
        this.pageFormat = pageFormat;
        this.cellBorder = cellBorder;
        this.chartType=chartType;
        
        // The title is chosen with the table checked first, while the worker checks the chart
        // first, so if both are given the table title is shown while the chart is saved; for
        // chartType 0 without a table only the label changes and the form's default title stays.
        if (table != null) {
            this.setTitle(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("TAB-SavePdfJDialog.title"));
            jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("TAB-EXPORTING-TO-PDF"));
        } else if (chartType == 0) {
            jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("EXPORTING-TO-PDF"));
        } else if (chartType == 1) {
            this.setTitle(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("JPG-SavePdfJDialog.title"));
            jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("EXPORTING-TO-JPG"));
        } else if (chartType == 2) {
            this.setTitle(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("PNG-SavePdfJDialog.title"));
            jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("EXPORTING-TO-PNG"));
        } else {
            this.setTitle("???");
            jLabelInfo.setText("???");
        }
        // The button is hidden on the event thread, and the export runs on its own thread so the
        // indeterminate progress bar keeps animating during the write.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jButtonOpen.setVisible(false);
                (new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Stays false if neither chart nor table is given or if the export throws,
                        // since the catch below leaves it unchanged and the failure message is
                        // then shown.
                        boolean zapisanie = false;
                        try {
                            if (chart != null) {
                                if (chartType == 0) {
                                    // 1024 by 768 serves as both the PDF page size and the chart
                                    // drawing area.
                                    zapisanie = saveChartAsPdf(chart,file.getAbsolutePath(), 1024, 768);
                                } else {
                                    zapisanie = saveChartAsImage(chart,file, 1024, 768, chartType==2);
                                }
                            } else if (table != null) {
                                zapisanie = exportTable(table, file.getAbsolutePath(),date, list);
                            }
                        } catch (Exception e) {
                        }

                        // Copied into a final local so the anonymous Runnable posted to the event
                        // thread can capture it.
                        final boolean wynik = zapisanie;
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                        // The PDF message is set first and then replaced only for JPEG and PNG
                        // charts, so table exports and PDF charts keep the PDF wording.
                        if (wynik) {
                            jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("PDF-FILE_EXPORTED_OPEN"), 0));
                            if (chart != null) {
                                if (chartType == 1) {
                                    jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("JPG-FILE_EXPORTED_OPEN"), 0));
                                } else if (chartType == 2) {
                                    jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("PNG-FILE_EXPORTED_OPEN"), 0));
                                }
                            }
                            jButtonOpen.setVisible(true);
                        } else {
                            jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("PDF-FILE_EXPORTED_BAD"), 0));
                        }
                        // Runs for both outcomes so the bar never keeps spinning after the worker
                        // ends.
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
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelInfo = new javax.swing.JLabel();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jButtonClose = new javax.swing.JButton();
        jButtonOpen = new javax.swing.JButton();

        // Closing the window releases it, the same as the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(SavePdfJDialog.class, "SavePdfJDialog.title")); // NOI18N

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(SavePdfJDialog.class, "SavePdfJDialog.jLabelInfo.text")); // NOI18N

        jProgressBarInfo.setIndeterminate(true);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(SavePdfJDialog.class, "SavePdfJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/main/open24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOpen, org.openide.util.NbBundle.getMessage(SavePdfJDialog.class, "SavePdfJDialog.jButtonOpen.text")); // NOI18N
        jButtonOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addComponent(jProgressBarInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jButtonOpen)
                .addGap(18, 18, 18)
                .addComponent(jButtonClose)))
                .addContainerGap())
        );

        // Gives Open and Close the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonOpen});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonClose)
                .addComponent(jButtonOpen))
                .addGap(9, 9, 9))
        );

        // Gives Open and Close the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOpen});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Opening the file can block, so it is started on a separate thread and any failure to open is
     * ignored.
     */
    private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                (new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Desktop.getDesktop().open(file);
                        } catch (Exception e) {
                        }
                    }
                })).start();
            }
        });
        // Runs at once, so the dialog closes without waiting for the file to open.
        this.dispose();
    }//GEN-LAST:event_jButtonOpenActionPerformed

    /**
     * Returns true only when drawing, closing the document and closing the stream all finish, each
     * adding one to result; with a null chart result stays 0 and the method returns false, and any
     * failure along the way is rethrown rather than returned.
     */
    private static boolean saveChartAsPdf(JFreeChart jchartzapisz,String savefile, int width, int height) throws Exception {
        int result = 0;
        if (jchartzapisz != null) {
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(savefile));
                Rectangle pagesize = new Rectangle(width, height);
                // The 50-point margins do not shift the chart, because it is drawn through the
                // writer's direct content at the page origin.
                Document document = new Document(pagesize, 50, 50, 50, 50); // iText Document class

                try {
                    // Attach a PdfWriter to the document, writing to the output stream
                    PdfWriter writer = PdfWriter.getInstance(document, out);
                    document.addAuthor("Example Vendor");
                    document.open();

                    PdfContentByte cb = writer.getDirectContent();
                    // The template is the full page size; the Graphics2D records the chart's
                    // drawing into it, and DefaultFontMapper maps AWT fonts to PDF fonts.
                    PdfTemplate tp = cb.createTemplate(width, height);
                    Graphics2D g2d = tp.createGraphics(width, height, new DefaultFontMapper());

                    // A null rendering info means no chart entity data is collected.
                    jchartzapisz.draw(g2d, new Rectangle2D.Double(0, 0, width, height), null);
                    g2d.dispose();
                    cb.addTemplate(tp, 0, 0);
                    result++;
                } finally {

                    // Close the document
                    document.close();
                }
                // Reached only after document.close in the finally block has completed without
                // throwing.
                result++;
            } catch (Throwable t) {
                // out is null only if opening the file failed, so the stream is closed only when
                // it exists before the error is rethrown.
                if (out != null) {
                    out.close();
                }
                throw t;
            }
            out.close();
            result++;
        }
        // For example, drawing gives 1, closing the document 2 and closing the stream 3, so only a
        // full run returns true.
        if (result == 3) {
            return true;
        }
        return false;
    }

    
    /**
     * Returns false for a null chart or when saving throws; png chooses PNG over JPEG.
     */
    static boolean saveChartAsImage(JFreeChart jchartzapisz,File file,int width,int height, boolean png) {
        if (jchartzapisz!=null)try {
            if (png==false) {
            ChartUtilities.saveChartAsJPEG(file, jchartzapisz, width, height);
            } else {
                ChartUtilities.saveChartAsPNG(file, jchartzapisz, width, height);
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
        return false;
    }

    
    /**
     * On Windows the table is rendered to a PDF through JavaTablePrinter; on other systems it is
     * passed to Exporter with per-column number formats built from list.
     */
    private boolean exportTable(JTable table, String savefile, String date, String[] list) {
        if (OS.isWindows()) {
            JavaTablePrinter printerTable;
            printerTable = new JavaTablePrinter();
            printerTable.setPageHeaderFooterListener(new PdfHeaderFooterRenderer(date, ""));
            printerTable.setFitToPageWidth(true);
            printerTable.setPageFormat(MediaUtil.getSelectedPageFormat(mediaSizeName, 72.0, 72.0, 72.0, 72.0, pageFormat));
            printerTable.setRepeatHeader(true);
            printerTable.setDrawCellBorder(cellBorder);
            printerTable.setHeaderBold(false);
            // The table's window becomes the printer's owner.
            printerTable.setOwner(AtComponentUtil.getWindowForComponent(table));


            try {
                // A failure to open the file is caught by the outer catch; once the stream exists,
                // the finally closes it on both success and failure.
                PrintStream out = new PrintStream(new FileOutputStream(savefile));

                try {
                    Pageable pageable = printerTable.getPageable(table, PrintAttributes.PAGE_NONE);
                    PdfProperties props = new PdfProperties();
                    props.setAuthor("Example Vendor");
                    props.setTitle("myREPORTS");
                    props.setSubject("Table");
                    props.setKeywords("myREPORTS");
                    props.setProducer("Example Vendor");
                    ConversionFactory.saveAsPdf(out, pageable, props);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    out.close();
                }
                // Reached only when saveAsPdf returns without throwing.
                return true;
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;

            }
        } 
        Exporter newexporter = new Exporter();
        // One DecimalFormat per entry of list, so list must not be null on this path.
        DecimalFormat[] format = new DecimalFormat[list.length];
        for (int x = 0; x < list.length; x++) {
            String formatstring=list[x];
            if (formatstring==null) {
                // A null entry falls back to "##.#".
                formatstring="##.#";
            }
            // Every optional digit becomes a required one, so "##.#" becomes "00.0" and 3.14 is
            // written as "03.1".
            formatstring = formatstring.replace("#", "0");
            format[x] = new DecimalFormat(formatstring);
        }
        // The date, time and millisecond settings fall back to 2, 2 and true when not stored in
        // preferences; ";" is passed as a separator, and the boolean after the formats is true
        // only when pageFormat is 0.
        return newexporter.Exportuj(table, new File(savefile), 2, 
                date, "", NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingsdate", 2),
                NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingstime", 2),
                NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeMS", true), format, pageFormat == 0, ";", false, null, null);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    /**
     * Kept hidden until an export succeeds.
     */
    javax.swing.JButton jButtonOpen;
    javax.swing.JLabel jLabelInfo;
    javax.swing.JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables
}
