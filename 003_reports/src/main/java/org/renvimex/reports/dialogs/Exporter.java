/*
 * Writes the contents of a JTable's model to a CSV (0), HTML (1) or PDF (2) file. Exportuj stores
 * all options in fields and calls writeTable, which walks the header row and then each data row
 * once. CSV and HTML text is collected in a StringBuffer and written in one go at the end, while
 * PDF cells go into a PdfPTable that is flushed to the document every 100 rows. Column 0 is
 * written as a label or a date, the other columns as numbers through the given DecimalFormats.
 * openFile lets the user open the result with the desktop's default application.
 */
package org.renvimex.reports.dialogs;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.renvimex.reports.charts.mySettingsPanel;
import org.renvimex.reports.main.utils.utils;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

/** 
 * Classa pro výstup dat objektu <b>JTABLE</b> do CSV, HTML a PDF souboru 
 * 
 */
public class Exporter {

    /**
     * Passed to utils.getDateAsString for the date column; replaced on each Exportuj call.
     */
    private Boolean showMilliseconds = false;
    /**
     * Fixed at false and passed unchanged to utils.getDateAsString.
     */
    private final Boolean shiftTimestamp = false;
    /**
     * Read once when the Exporter is created, so a later change of the setting only affects new
     * instances.
     */
    private final Boolean unformattedDates = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingsunformatted", false);
    /**
     * DateFormat style constants for the date column, overwritten by each Exportuj call.
     */
    private int dateStyle = java.text.DateFormat.MEDIUM;
    private int timeStyle = java.text.DateFormat.MEDIUM;
    /** Table To Export */
    public JTable source;
    /** Odkaz na objekt FileChooseru pro ukládání souborů */
    public JFileChooser chooser;
    /** Soubor pro uložení tabulky */
    public File csvFile;
    /**
     * 0 means CSV, 1 HTML and 2 PDF; any other value adds no content, so writeTable writes an
     * empty file.
     */
    private int outputType = 0;
    private String headerText = "";
    private String footerText = "";
    /**
     * Indexed by series: model column j uses entry j - 1.
     */
    private DecimalFormat[] decimalFormats;
    /**
     * Created in setPDF_HEAD and emptied after each flush of 100 rows.
     */
    private PdfPTable pdfTable;
    private Font pdfFont;
    private Boolean landscape;
    private Document document;
    /**
     * Only its first character is used by removeAnyCommas and CommasToDot, so it must not be
     * empty.
     */
    private String separator = ",";
    /** Reference to the language depended strings*/
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle");
    /** Reference to the row*/
    private int rowIndex = -1;
    /** Buffer, do kterého se ukládá text před odesláním do souboru */
    private StringBuffer buffer;
    /** Data model tabulky, pro práci s daty */
    private TableModel model;
    /** Odkaz na cílovýsoubor */
    public File targetFile;


    /** 
     * Metoda spouštějící proces exportu tabulky JTable do souboru
     * @param source Objekt JTable, který chceme exportovat
     * @param targetFile cílový soubor
     * @param outputType výstupní formát (0=CSV, 1=HTML, 2=PDF)
     * @param header Hlavička - header (pouze pro PDF a HTML)
     * @param footer Patička - footer (pouze pro PDF a HTML)
     */
    public Boolean Exportuj(JTable source, File targetFile, int outputType, String header, String footer, int dateStyle, int timeStyle, boolean showMilliseconds, DecimalFormat[] decimalFormats, Boolean landscape, String separator, boolean constFlag123, java.util.Date timeFrom, java.util.Date timeTo) {
        // Header and footer are turned into HTML line breaks for every output type except PDF.
        this.outputType = outputType;
        // The table is kept for the model and as parent of the error dialog.
        this.source = source;
        this.landscape = landscape;
        this.decimalFormats = decimalFormats;
        // PDF keeps line breaks as they are, with null becoming ""; CSV and HTML get every '\n'
        // replaced by "<BR>".
        this.headerText = outputType == 2 ? (header == null ? "" : header) : replaceCRforBR(header);
        this.footerText = outputType == 2 ? (footer == null ? "" : footer) : replaceCRforBR(footer);
        this.model = source.getModel();
        this.separator = separator;
        this.dateStyle = dateStyle;
        this.timeStyle = timeStyle;
        this.showMilliseconds = showMilliseconds;


        // With no target file nothing is written and false is returned.
        if (targetFile != null) {
            this.targetFile = targetFile;
            this.targetFile.getAbsolutePath();
            try {
                // The finally closes a PDF document that writeTable left open, e.g. when an
                // exception ended it before its own close.
                return writeTable();
            } finally {
                if (outputType == 2 && document != null && document.isOpen()) {
                    document.close();
                }
            }
        }
        return false;
    }

    /** Metoda pro zápis tabulky do souboru CSV, HTML, PDF */
    private Boolean writeTable() {
        // A new buffer each run, so text from an earlier export is never written again.
        buffer = new StringBuffer("");

        // setPDF_HEAD must run before otevriPDF, because opening the document uses the font it
        // chooses and the rows need the table it creates.
        if (outputType == 1) {
            setHTML_HEAD();
        }
        if (outputType == 2) {
            setPDF_HEAD();
        }
        /** Zahájení zápisu do PDF souboru */
        if (outputType == 2) {
            otevriPDF();
        }
        if (outputType == 1) {
            buffer.append("<tr>");
        }
        // The header row writes every column name in upper case with separator characters removed;
        // CSV ends every cell, the last one too, with the separator, so columns "Date" and "Value"
        // give the line "DATE,VALUE,".
        for (int i = 0; i < this.model.getColumnCount(); i++) {
            int j = i;
            if (outputType == 1) {
                buffer.append("<td>");
            }
            if (outputType == 1 || outputType == 0) {
                buffer.append(removeAnyCommas(model.getColumnName(j)).toUpperCase());
            }
            // These cells form the table's header row, which setPDF_HEAD declares with
            // setHeaderRows(1).
            if (outputType == 2) {
                String s = removeAnyCommas(this.model.getColumnName(j)).toUpperCase();
                if (pdfFont != null) {
                    pdfTable.addCell(new Phrase(s, this.pdfFont));
                } else {
                    pdfTable.addCell(s);
                }
            }
            if (outputType == 1) {
                buffer.append("</td>");
            }
            if (outputType == 0) {
                buffer.append(this.separator);
            }
        }
        if (outputType == 0) {
            buffer.append("\n");
        }
        if (outputType == 1) {
            buffer.append("</tr>");
        }
        this.rowIndex = 0;
        while (this.rowIndex < this.model.getRowCount()) {
            String value = "";
            model.getValueAt(this.rowIndex, 0);
            if (outputType == 1) {
                buffer.append("<tr>");
            }
            for (int i = 0; i < this.model.getColumnCount(); i++) {
                int j = i;
                // A null in column 0 is not a Date either and is written as the text "null".
                if (i == 0 && !(this.model.getValueAt(this.rowIndex, j) instanceof Date)) {
                    // A first column without dates, such as the statistics item names, is text.
                    value = String.valueOf(this.model.getValueAt(this.rowIndex, j));
                    if (outputType == 0) {
                        value = removeAnyCommas(value);
                    }
                } else if (i == 0) {
                    Date d = (Date) this.model.getValueAt(this.rowIndex, j);

                    if (unformattedDates) {
                        // Epoch milliseconds as a decimal string, the same raw form the Excel
                        // export uses.
                        value = (Long.valueOf(d.getTime())).toString();
                    } else {
                        // The date and time styles, the millisecond flag, the fixed false shift
                        // flag and 2 are passed on, and the returned string is written.
                        value = utils.getDateAsString(d, dateStyle, timeStyle, this.showMilliseconds, this.shiftTimestamp, 2);
                    }

                } else {
                    // A null number cell is written as an empty string.
                    if (model.getValueAt(this.rowIndex, j) != null) {
                        DecimalFormat df;


                        try {
                            // Formats are indexed by series, so model column j uses entry j-1.
                            // Columns past the end of the array use "0.0", e.g. 3.14159 becomes
                            // "3.1". If formatting fails, the value must itself be a String.
                            if (j - 1 < decimalFormats.length) {
                                value = (decimalFormats[j - 1].format(model.getValueAt(this.rowIndex, j)));
                            } else {
                                df = new DecimalFormat("0.0");
                                value = (df.format(model.getValueAt(this.rowIndex, j)));
                            }
                        } catch (Exception ex) {
                            // A value that is neither formattable nor a String throws a
                            // ClassCastException that ends writeTable and Exportuj; the finally in
                            // Exportuj still closes an open PDF document.
                            value = (String) (model.getValueAt(this.rowIndex, j));
                        }
                    } else {
                        value = "";
                    }
                    if (outputType == 0) {
                        // In CSV a separator character inside a number becomes a dot, so with ","
                        // as separator a formatted "3,14" is written as "3.14" and stays one
                        // field.
                        value = CommasToDot(value);
                    }
                }

                if (outputType == 1) {
                    buffer.append("<td>");
                }
                if (outputType == 1 || outputType == 0) {
                    buffer.append(value);
                }
                if (outputType == 1) {
                    buffer.append("</td>");
                }
                if (outputType == 2) {
                    if (pdfFont != null) {
                        pdfTable.addCell(new Phrase(value, this.pdfFont));
                    } else {
                        pdfTable.addCell(value);
                    }
                }

                if (outputType == 0) {
                    buffer.append(this.separator);
                }
            }
            if (outputType == 0) {
                buffer.append("\n");
            }
            if (outputType == 1) {
                buffer.append("</tr>");
            }
            if (outputType == 2) {
                // Every 100 rows (rowIndex 99, 199, ...) the rows so far are added and deleted
                // from the table to hold less in memory; skipping the first header stops the
                // header repeating where a chunk continues on the same page, while new pages still
                // get it.
                if (this.rowIndex % 100 == 99) {
                    try {
                        document.add(pdfTable);
                        pdfTable.deleteBodyRows();
                        pdfTable.setSkipFirstHeader(true);
                    } catch (DocumentException ex) {
                    }
                }
            }
            this.rowIndex++;
        }
        // TAIL PRO HTML
        if (outputType == 1) {
            // The closing tags and footer follow the last row, just as setHTML_HEAD put the header
            // before the first.
            setHTML_TAIL();
        }
        try {
            if (outputType == 2) {
                // The rows left since the last flush are added before the document is closed.
                document.add(pdfTable);
                document.close();
                buffer = null;
            } else {
                // FileWriter replaces any content the file already has.
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                FileWriter fw = new FileWriter(targetFile);
                try {
                    fw.write(buffer.toString());
                } finally {
                    fw.close();
                }
                buffer = null;
            }
            return true;
        } catch (IOException e) {
            // An I/O failure is reported to the user; any other exception is only printed, and
            // both return false.
            javax.swing.JOptionPane.showMessageDialog(this.source,
                    this.bundle.getString("CHYBA_V_ZÁPISU_DO_SOUBORU._ZKUSTE_ULOŽIT_ZNOVU."),
                    this.bundle.getString("CHYBA_PŘI_UKLÁDÁNÍ"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (Exception e) {
            System.out.println(e);

            return false;
        }

    }

    /**
     * Metoda pro naplnění, otevření a zahájení zapisování do PDF souboru
     */
    public void otevriPDF() {
        try {
            /** Pokud je flag Landscape aktivní pak je rozměr papíru A4 - otočený */
            if (this.landscape) {
                // A4, turned to landscape when asked, with 10 pt margins on every side.
                this.document = new Document(PageSize.A4.rotate(), 10.f, 10.f, 10.f, 10.f);
            } else {
                this.document = new Document(PageSize.A4, 10.f, 10.f, 10.f, 10.f);
            }
            // The writer sends the document to the target path; it has to be bound before open is
            // called.
            PdfWriter.getInstance(document, new FileOutputStream(this.targetFile.getAbsolutePath()));
            HeaderFooter footer;
            Phrase footerPhrase;
            if (pdfFont != null) {
                // The footer ends and the header starts with "\n " to leave a blank line between
                // them and the table.
                footerPhrase = new Phrase(footerText + "\n ", this.pdfFont);
            } else {
                footerPhrase = new Phrase(footerText + "\n ");
            }
            Phrase headerPhrase;
            if (pdfFont != null) {
                headerPhrase = new Phrase("\n " + this.headerText, this.pdfFont);
            } else {
                headerPhrase = new Phrase("\n " + this.headerText);
            }

            // The false argument leaves page numbers out of the header and footer.
            footer = new HeaderFooter(footerPhrase, false);
            footer.setAlignment(Element.ALIGN_CENTER);
            document.setFooter(footer);
            HeaderFooter header = new HeaderFooter(headerPhrase, false);
            header.setAlignment(Element.ALIGN_CENTER);
            document.setHeader(header);
            // Any exception here is ignored, so the document may stay null or unopened, and
            // writeTable's later calls on it then fail.
            document.open();
        } catch (Exception dex) {
        }

    }

    /**
     * Metoda generující HTML hlavičku
     */
    public void setHTML_HEAD() {
        // The header text already has "<BR>" in place of line breaks; an empty one is written as a
        // single space.
        buffer.append("<html>\n");
        buffer.append("<head>\n");
        buffer.append("<meta http-equiv= \"content-type\" content=\"text/html; charset=UTF-8\">\n");
        buffer.append("<title>myREPORTS </title>\n");
        buffer.append("<BODY>\n");
        if (!this.headerText.isEmpty()) {
            buffer.append(this.headerText);
        } else {
            buffer.append(" ");
        }
        buffer.append("<BR>\n<TABLE  border=1>\n");
    }

    /**
     * Metoda generující HTML patičku
     */
    public void setHTML_TAIL() {

        // Closes the table opened in setHTML_HEAD, then writes the footer, or a single space when
        // it is empty.
        buffer.append("</table>\n<BR>\n");
        if (!this.footerText.isEmpty()) {
            buffer.append(footerText);
        } else {
            buffer.append(" ");
        }
        buffer.append("</BODY>\n");
        buffer.append("</head>\n");
        buffer.append("</HTML>\n");
    }

    /**
     * Metoda pro nastavení formátu fontu a horní řádky tabulky
     */
    public void setPDF_HEAD() {
        try {
            try {
                BaseFont bf;
                
                // font.ttf is looked up by that relative name, embedded and encoded as IDENTITY_H.
                // If the file cannot be read or parsed, pdfFont becomes null and the phrases above
                // fall back to the default font.
                bf = BaseFont.createFont("font.ttf", BaseFont.IDENTITY_H, true);
                pdfFont = new Font(bf, 12);

            } catch (IOException ex) {
                pdfFont=null;
            } catch (DocumentException ex) {
                pdfFont=null;
            }

            // Always at least 1: 0 model columns give a 1-column table, 5 give 5.
            int columnCount = 1;
            for (int i = 1; i < this.model.getColumnCount(); i++) {
                columnCount++;
            }
            this.pdfTable = new PdfPTable(columnCount);
            // Nastavíme záhlaví (Header)
            this.pdfTable.getDefaultCell().setPadding(3.0f);
            this.pdfTable.getDefaultCell().setBorderWidth(2.0f);
            this.pdfTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            // The first row added, the column names from writeTable, becomes the header row.
            this.pdfTable.setHeaderRows(1);
            this.pdfTable.getDefaultCell().setBorderWidth(1.0f);
        } catch (Exception ex) {
        }


    }

    /**
     * Deletes every occurrence of the separator's first character; null gives "".
     */
    public String removeAnyCommas(String s) {
        if (s == null) {
            return "";
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == this.separator.charAt(0)) {
                s = s.substring(0, i) + s.substring(i + 1, s.length());
                // Stepping back re-checks the character shifted into place, so runs are fully
                // removed, e.g. "a,,b" becomes "ab".
                i--;
            }
        }
        return s;
    }

    /**
     * Replaces each separator character with a dot, e.g. "3,5" becomes "3.5" with ","; null gives
     * "".
     */
    public String CommasToDot(String s) {
        if (s == null) {
            return "";
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == this.separator.charAt(0)) {
                s = s.substring(0, i) + "." + s.substring(i + 1, s.length());
            }

        }
        return s;
    }

    /**
     * Replaces each '\n' with "<BR>", e.g. "a\nb" becomes "a<BR>b"; null gives "".
     */
    public String replaceCRforBR(String s) {
        if (s == null) {
            return "";
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n') {
                s = s.substring(0, i) + "<BR>" + s.substring(i + 1, s.length());
            }
        }
        return s;
    }

    /**
     * Asks the user whether to open the file now; only Yes opens it, while No, Cancel or closing
     * the question does nothing.
     */
    public void openFile(File targetFile) {
        int i = javax.swing.JOptionPane.showConfirmDialog(
                WindowManager.getDefault().getMainWindow(),
                this.bundle.getString("CHCETE_SOUBOR_ROVNOU_OTEVŘÍT?"),
                this.bundle.getString("OTEVŘÍT_SOUBOR"),
                javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
                javax.swing.JOptionPane.INFORMATION_MESSAGE);

        try {
            if (i == javax.swing.JOptionPane.YES_OPTION) {
                // otevre soubor ve vychozi aplikaci systemu
                if (Desktop.isDesktopSupported()) {
                    Desktop.getDesktop().open(targetFile);
                }
            }
        } catch (IOException ex) //chyba pri otevirani
        {
            // Only an IOException from opening the file gets this error message.
            javax.swing.JOptionPane.showMessageDialog(
                    WindowManager.getDefault().getMainWindow(),
                    this.bundle.getString("CHYBA_PŘI_OTEVÍRÁNÍ_SOUBORU"),
                    this.bundle.getString("CHYBA"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        }

    }
}
