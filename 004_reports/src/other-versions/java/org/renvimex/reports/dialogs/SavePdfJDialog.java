package org.renvimex.reports.dialogs;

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

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.Pageable;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.util.OS;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.renvimex.reports.charts.mySettingsPanel;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

/** Dialog which save file with information, progress bar and close button */
public class SavePdfJDialog extends JDialog {

    /** Creates new form SavePdfJDialog
     * Constructs a new dialog with the specified Frame as its owner, the specified modal state, the chart or table to export and the output file.
     * @param parent  the Frame from which the dialog is displayed.
     * @param modal  specifies whether dialog blocks user input to other top-level windows while shown.
     * @param file File to save the image into and to open with the Open button.
     * @param chart JFreeChart
     * @param table JTable
     * @param outputFileIn Path of the PDF file to save.
     * @param mediaSizeName  media size according to PPD specification
     * @param orientation page orientation
     * @param cellBorder true whether a border is drawn for each cell in both the header and the body of the table
     * @param chartType 0 PDF, 1 JPG, 2 PNG
     * @param valuePatterns String[] De/Encode criteria for TableModel values
     */
    public SavePdfJDialog(Frame parent, boolean modal, final File file, final JFreeChart chart, final JTable table, final String outputFileIn, final MediaSizeName mediaSizeName, final int orientation, final boolean cellBorder, final int chartType, final String[] valuePatterns) {
        super(parent, modal);
        initComponents();
        this.file = file;
        this.mediaSizeName = mediaSizeName;
        this.pageFormat = orientation;
        this.cellBorder = cellBorder;
        this.chartType = chartType;

        // A table export takes precedence for the title and label. For a chart PDF (chartType 0)
        // only the label changes, so the title stays the one set by initComponents.
        if (table != null) {
            setTitle(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("TAB-SavePdfJDialog.title"));
            jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("TAB-EXPORTING-TO-PDF"));
        } else {
            if (chartType == 0) {
                jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("EXPORTING-TO-PDF"));
            } else if (chartType == 1) {
                setTitle(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("JPG-SavePdfJDialog.title"));
                jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("EXPORTING-TO-JPG"));
            } else if (chartType == 2) {
                setTitle(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("PNG-SavePdfJDialog.title"));
                jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle").getString("EXPORTING-TO-PNG"));
            } else {
                setTitle("???");
                jLabelInfo.setText("???");
            }
        }

        // Invoked on the event-dispatching thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public final void run() {
                // This runs after the constructor returns, so the dialog can be shown first. The
                // export itself then runs on the event-dispatching thread, and the label and
                // progress bar change only when it returns.
                boolean res = false;
                // A chart takes precedence over the table. With a chart and a chartType other than
                // 0 to 2, nothing is saved and the progress bar stays indeterminate. Without a
                // chart, the table is exported whatever chartType says.
                if (chart != null) {
                    if (chartType == 0) { // 0 PDF

                        // 400 x 300 is both the chart size and the PDF page size, in PDF points.
                        try {
                            res = saveChartAsPdf(chart, outputFileIn, 400, 300);
                        } catch (Exception e) {
                            res = false;
                        }
                        if (res) {
                            // kill progressbar
                            jProgressBarInfo.setIndeterminate(false);
                            jLabelInfo.setText(H.DONE);
                        } else {
                            jProgressBarInfo.setIndeterminate(false);
                            jLabelInfo.setText(H.ERROR);
                        }
                    } else if (chartType == 1) { // 1 JPG

                        // Image exports write to file, while PDF exports write to outputFileIn.
                        // The Open button always opens file.
                        res = saveChartAsImage(chart, file, 400, 300, false);
                        if (res) {
                            // kill progressbar
                            jProgressBarInfo.setIndeterminate(false);
                            jLabelInfo.setText(H.DONE);
                        } else {
                            jProgressBarInfo.setIndeterminate(false);
                            jLabelInfo.setText(H.ERROR);
                        }

                    } else if (chartType == 2) { // 2 PNG

                        res = saveChartAsImage(chart, file, 400, 300, true);
                        if (res) {
                            // kill progressbar
                            jProgressBarInfo.setIndeterminate(false);
                            jLabelInfo.setText(H.DONE);
                        } else {
                            jProgressBarInfo.setIndeterminate(false);
                            jLabelInfo.setText(H.ERROR);
                        }
                    }
                } else {
                    // Passing an empty info string gives the page header renderer no text.
                    res = saveTable(table, outputFileIn, "" /*info*/, valuePatterns);
                    if (res) {
                        // kill progressbar
                        jProgressBarInfo.setIndeterminate(false);
                        jLabelInfo.setText(H.DONE);
                    } else {
                        jProgressBarInfo.setIndeterminate(false);
                        jLabelInfo.setText(H.ERROR);
                    }
                }
            }
        });
    }

    /**
     * Saves the chart as a single page PDF; errors are rethrown unchecked.
     * @param chart chart to draw
     * @param outputFileIn path of the PDF file
     * @param width page and chart width
     * @param height page and chart height
     * @return true when the PDF was written, false when there is no chart
     */
    @SuppressWarnings("deprecation")
    private static boolean saveChartAsPdf(JFreeChart chart, String outputFileIn, int width, int height) {
        // Failures never come back as false: any throwable leaves this method unchanged. False is
        // returned only for a null chart.
        try {
            boolean ret = false;
            if (chart != null) {
                BufferedOutputStream out = null;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(outputFileIn));
                    Rectangle pagesize = new Rectangle(width, height);
                    // The margins do not affect the chart, because it is drawn on the direct
                    // content at 0,0 rather than added as page content.
                    Document document = new Document(pagesize, 50, 50, 50, 50);
                    try {
                        PdfWriter writer = PdfWriter.getInstance(document, out);
                        document.addAuthor("Example Vendor");
                        document.open();

                        PdfContentByte cb = writer.getDirectContent();
                        // The template has the same size as the page, so placing it at 0,0 covers
                        // the whole page. PDF coordinates start at the bottom left.
                        PdfTemplate tp = cb.createTemplate(width, height);

                        // DefaultFontMapper maps the AWT fonts used by the chart to PDF fonts.
                        Graphics2D g2d = tp.createGraphics(width, height, new DefaultFontMapper());
                        Rectangle2D r2d = new Rectangle2D.Double(0, 0, width, height);
                        chart.draw(g2d, r2d, null);
                        // Disposing the graphics completes the template content before it is
                        // placed and the document is closed.
                        g2d.dispose();

                        cb.addTemplate(tp, 0, 0);
                        ret = true;
                    } finally {
                        // Closing the document writes the rest of the PDF through out. The outer
                        // finally then still closes the stream if writing failed.
                        document.close();
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            return ret;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Rethrows any throwable without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception is rethrown without being
        // declared. The RuntimeException return type lets callers write "throw sneakyThrow(t)";
        // this method never returns.
        throw (T) thrown;
    }

    // Gravar JPG - PNG
    static boolean saveChartAsImage(JFreeChart chart, File file, int width, int height, boolean PNG) {

        // pokud neni chart tak nastala chyba
        if (chart != null) {
            // Any exception, including I/O errors writing the file, gives false.
            try {
                if (PNG) {
                    ChartUtilities.saveChartAsPNG(file, chart, width, height);
                } else {
                    ChartUtilities.saveChartAsJPEG(file, chart, width, height);
                }
                return true;
            } catch (Exception E) { //ostatni chyby
                return false;
            }
        }
        return false;
    }

    /**
     * Save JTable as PDF
     * - use com.selnorio.jreport.jar on Windows, the Exporter otherwise
     * @param table JTable to export
     * @param outputFileIn File to save into
     * @param info Information text
     * @param valuePatterns String[] De/Encode criteria for TableModel values
     */
    @SuppressWarnings("deprecation")
    private boolean saveTable(JTable table, String outputFileIn, String info, String[] valuePatterns) {
        // On Windows the table is printed through JavaTablePrinter. On other systems it goes
        // through the Exporter, which needs valuePatterns.
        if (OS.isWindows()) {
            JavaTablePrinter jtp = new JavaTablePrinter();
            jtp.setPageHeaderFooterListener(new PdfHeaderFooterRenderer(info, ""));
            jtp.setFitToPageWidth(true);
            jtp.setPageFormat(MediaUtil.getSelectedPageFormat(mediaSizeName, 72d, 72d, 72d, 72d, pageFormat));
            //Set if the header will be repeated on all of the pages.
            jtp.setRepeatHeader(true);
            //Draw a border around each cell of the report.
            jtp.setDrawCellBorder(cellBorder);
            jtp.setHeaderBold(false);
            jtp.setOwner(AtComponentUtil.getWindowForComponent(table));
            try {
                PrintStream out = new PrintStream(new FileOutputStream(outputFileIn));
                Pageable pageable = jtp.getPageable(table, 4);
                try {
                    PdfProperties pdfProperties = new PdfProperties();
                    pdfProperties.setAuthor("Example Vendor Ltd");
                    pdfProperties.setTitle("myREPORTS");
                    pdfProperties.setSubject("Table");
                    pdfProperties.setKeywords("myREPORTS");
                    pdfProperties.setProducer("Example Vendor Ltd");
                    ConversionFactory.saveAsPdf(out, pageable, pdfProperties);

                } catch (Throwable t) {
                    t.printStackTrace();
                    return false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

        } else {
            Exporter exporterOO = new Exporter();
            // valuePatterns must not be null on this branch. Each entry becomes one DecimalFormat
            // at the same index, and a null entry gets the default pattern.
            DecimalFormat[] decimalFormat = new DecimalFormat[valuePatterns.length];
            for (int i = 0; i < valuePatterns.length; ++i) {
                String pattern = valuePatterns[i];
                if (pattern == null)
                {
                    pattern = "##.#"; // default pattern
                }
                // "#" na "0" (DecimalFormat()) ("#" = significant digit...)
                pattern = pattern.replace("#", "0");
                DecimalFormat df = new DecimalFormat(pattern);
                decimalFormat[i] = df;
            }

            // The date and time format codes default to 1, and the milliseconds flag defaults to
            // true. They are read from the preferences of the module holding mySettingsPanel.
            // pageFormat == 0 is passed on as a flag.
            boolean isexp = exporterOO.Exportuj(table, new File(outputFileIn),
                    2,
                    info,
                    "",
                    NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingsdate", 1),
                    NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingstime", 1),
                    NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeMS", true),
                    decimalFormat, pageFormat == 0, ";",
                    false,
                    null,
                    null
                    );
            return isexp;
        }
        // The Windows branch reaches here only when the conversion succeeded.
        return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelInfo = new JLabel();
        jProgressBarInfo = new JProgressBar();
        jButtonClose = new JButton();
        jButtonOpen = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(SavePdfJDialog.class, "SavePdfJDialog.title")); // NOI18N

        jLabelInfo.setHorizontalAlignment(SwingConstants.CENTER);
        Mnemonics.setLocalizedText(jLabelInfo, NbBundle.getMessage(SavePdfJDialog.class, "SavePdfJDialog.jLabelInfo.text")); // NOI18N

        jProgressBarInfo.setIndeterminate(true);

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/dialogs/resources/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(SavePdfJDialog.class, "SavePdfJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonOpen.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/main/open24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonOpen, NbBundle.getMessage(SavePdfJDialog.class, "SavePdfJDialog.jButtonOpen.text")); // NOI18N
        jButtonOpen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOpenActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(jProgressBarInfo, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonOpen)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );

        // Both buttons get the same width, and below the same height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonClose, jButtonOpen});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarInfo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonOpen))
                .addGap(9, 9, 9))
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonClose, jButtonOpen});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    private void jButtonOpenActionPerformed(ActionEvent evt) {
        // The file is opened on a later event, after the dialog has been disposed. An IOException
        // is ignored, and without Desktop support nothing is opened.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    Desktop desktop = null;
                    if (Desktop.isDesktopSupported()) {
                        desktop = Desktop.getDesktop();
                        desktop.open(file);
                    }
                } catch (IOException ex) {
                }
            }
        });
        this.dispose();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonClose;
    JButton jButtonOpen;
    JLabel jLabelInfo;
    JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables
    /** media size according to PPD specification, JavaTablePrinter
     */
    private MediaSizeName mediaSizeName;
    /** page orientation
     */
    private int pageFormat;
    /** Exported file, opened by the Open button
     */
    final File file;
    /** true whether a border is drawn for each cell in both the header and the body of the table
     */
    private boolean cellBorder;
    /** 0 PDF, 1 JPG, 2 PNG
     */
    private int chartType;
}
