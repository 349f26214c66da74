/*
 * Writes the rows of a JTable's model to a file as CSV, HTML or PDF, with outputType 0, 1 and 2
 * selecting the format. Exportuj copies its arguments into fields and calls writeTable. For CSV
 * and HTML, writeTable builds the whole text in a StringBuffer and writes it at the end; for PDF,
 * it fills a PdfPTable that setPDF_HEAD created and adds it in chunks to the document that
 * otevriPDF opened, so both must run before any cell is added. Column 0 of the model is always
 * read as a Date, and the other columns go through the given DecimalFormats.
 */
package org.renvimex.reports.dialogs;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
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
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.renvimex.reports.charts.mySettingsPanel;
import org.renvimex.reports.main.utils.utils;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

public class Exporter{

    /**
     * Passed on to utils.getDateAsString for every date cell.
     */
    private Boolean zFlag = false;
    /**
     * Always false, and passed unchanged to getDateAsString.
     */
    private final Boolean dateFlag = false;
    /**
     * Read once when the Exporter is created; when true, dates are written as millisecond counts
     * instead of formatted text.
     */
    private final Boolean unformatted = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingsunformatted", false);


    // outputType: 0 csv, 1 html, 2 pdf
    private  int dateStyle = DateFormat.MEDIUM;
    private  int timeStyle = DateFormat.MEDIUM;

    public JTable source;
    public JFileChooser chooser;
    public File csvFile;
    private int outputType = 0;
    private String headerText = "";
    private String footerText = "";
    /**
     * One format per model column, indexed by column number; columns at or beyond its length get a
     * 0.0 format instead.
     */
    private DecimalFormat[] formats;
    private PdfPTable pdfTable;
    /**
     * Unicode font loaded by setPDF_HEAD, or null when font.ttf could not be loaded; PDF cells
     * then use iText's default font.
     */
    private Font font;
    private Boolean landscape;
    private Document document;
    /**
     * Only its first character is used: it separates CSV cells, is stripped from headings, and is
     * replaced in values.
     */
    private String separator=",";
    private boolean extraFlag=false;
 
  private final ResourceBundle bundle =
          ResourceBundle.getBundle("org/renvimex/reports/dialogs/Bundle");


    /**
     * Row currently being written, kept as a field and advanced by the write loop in writeTable.
     */
    private int rowIndex = -1;
    private  StringBuffer buffer;
    private TableModel model;
    public File targetFile;

    public Exporter() {
       
    }

    /**
     * Returns true only when writeTable finished writing; with a null outPutFile nothing is
     * written and false is returned. For PDF the header and footer keep their line breaks, with
     * null becoming empty text; for CSV and HTML every newline becomes <BR>.
     */
    public Boolean Exportuj(JTable source, File outPutFile, int outputType, String headerText,
            String footerText, int dateStyle,int timeStyle, boolean zFlag, DecimalFormat[] formats,
            Boolean landscape, String separator, boolean extraFlag, Date from,Date to) {

        this.outputType = outputType;
        this.source = source;
        this.landscape = landscape;
        this.formats = formats;
        this.headerText = outputType == 2 ? (headerText == null ? "" : headerText) : replaceCRforBR(headerText);
        this.footerText = outputType == 2 ? (footerText == null ? "" : footerText) : replaceCRforBR(footerText);
        this.model = source.getModel();
        this.separator=separator;
        this.extraFlag = extraFlag;
        this.dateStyle = dateStyle;
        this.timeStyle = timeStyle;

        this.zFlag = zFlag;
        if(outPutFile!=null){
            targetFile = outPutFile;
            String outputPathName = outPutFile.getAbsolutePath();
            try {
                return writeTable();
            } finally {
                // Closes a PDF document that is still open after writeTable, for example when
                // writeTable threw before its own close call.
                if (outputType == 2 && document != null && document.isOpen()) {
                    document.close();
                }
            }

        }
        return false;
    }

    /**
     * The switches run in a fixed order: HTML head or PDF table setup, then opening the PDF
     * document, then the heading row, then one row per model row, then the HTML tail and the
     * write. A switch with a single case acts only for that output type.
     */
    private Boolean writeTable() {



        buffer = new StringBuffer("");

        switch (outputType) {
            case 1: setHTML_HEAD();
                break;
            case 2: setPDF_HEAD();
        }

        switch (outputType) {
            case 2: otevriPDF();
        }

        switch (outputType) {
            case 1: buffer.append("<tr>");
        }

        //number of columns
        int nc = model.getColumnCount();

        //add headers
        for (int i = 0; i < nc; i++) {
            switch (outputType) {
                case 1: buffer.append("<td>");
            }
            int index = i;
            //headers
            switch (outputType) {
                case 1:
                // Case 1 falls through to case 0, so HTML and CSV both append the heading,
                // uppercased and with the separator character removed.
                case 0: buffer.append( removeAnyCommas(model.getColumnName(index)).toUpperCase()  );
            }
            switch (outputType) {
                case 2: {
                    String text = removeAnyCommas(model.getColumnName(index)).toUpperCase();
                    if(font!=null){
                        pdfTable.addCell(new Phrase(text,font));
                    }else{
                        pdfTable.addCell(text);
                    }
                }
            }
            switch (outputType) {
                case 1: buffer.append("</td>");
            }
            switch (outputType) {
                // A separator follows every CSV cell, the last one included, so with separator ","
                // and columns Date and A the heading line reads DATE,A, followed by the newline.
                case 0: buffer.append(separator);
            }

        }


        //pokud je csv ukonci radek
        switch (outputType) {
            case 0: buffer.append("\n");
        }
        //ukonci radek pro header v html
        if (outputType == 1) {
            buffer.append("</tr>");
        }

        for (rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
            model.getValueAt(rowIndex, 0);
            if (outputType == 1) {
                buffer.append("<tr>");
            }
            for (int i = 0; i < nc; i++) {
                int index = i;
                String data = "";
                if (i == 0) {
                    //date
                    Date cellDate = (Date) model.getValueAt(rowIndex, index);
                    if(unformatted){
                        data = Long.valueOf(cellDate.getTime()).toString();
                    }else{
                        data = utils.getDateAsString(cellDate, dateStyle, this.timeStyle,zFlag, dateFlag, 2);
                    }
                } else if (model.getValueAt(rowIndex, index) != null) {
                        //data
                        try {
                            // formats is indexed by model column, so formats[0] is never used here
                            // because column 0 is the date.
                            if (index < formats.length) {
                                data = formats[index].format(model.getValueAt(rowIndex, index));
                            } else { //pokud jde o extra sloupec
                                DecimalFormat df = new DecimalFormat("0.0");
                                data = df.format(model.getValueAt(rowIndex, index));
                            }
                        } catch (Exception e) {
                            // When formatting fails the value is written as it is, which requires
                            // it to be a String.
                            data = ((String) model.getValueAt(rowIndex, index));
                        }
                    if (outputType == 0) {
                        // The separator character inside a formatted value becomes a dot so it
                        // cannot split the cell; with separator "," the value 3,5 is written as
                        // 3.5.
                        data = CommasToDot(data); //pri CSV nahrad oddelovac teckou
                    }
                } // end if
                else{
                    // A null cell is written as empty text, still followed by the separator in
                    // CSV.
                    data="";
                }

                switch (outputType) {
                    case 1: buffer.append("<td>");
                }

                switch (outputType) {
                    case 1:
                    case 0: buffer.append(data);
                }

                switch (outputType) {
                    case 1: buffer.append("</td>");
                }

                switch (outputType) {
                    case 2: pdfTable.addCell(font != null ? new Phrase(data, font) : new Phrase(data));
                }

                switch (outputType) {
                    case 0: buffer.append(separator);
                }
            }
            //pokud je vystup csv
            switch (outputType) {
                case 0: buffer.append("\n");
            }
            if(outputType ==1){
                buffer.append("</tr>");
            }
            if (outputType == 2) {
                // After row indices 99, 199 and so on, the rows collected so far are added to the
                // document and dropped from the table, so the table never holds the whole model;
                // skipping the first header keeps the heading row from being repeated where one
                // chunk joins the next.
                if (rowIndex % 100 == 99) {
                    try {
                        document.add(pdfTable);
                        pdfTable.deleteBodyRows();
                        pdfTable.setSkipFirstHeader(true);                        
                    } catch (DocumentException e) {
                    }
                }
            }
        } //ukonci cyklus pres vsechny zaznamy



        //ukonci table
        if (outputType == 1) {
            setHTML_TAIL();
        }

        try {
            if (outputType == 2) {
                // Adds the rows left after the last full chunk of 100 and closes the document,
                // which completes the PDF file.
                document.add(pdfTable); // add the table to the document
                document.close();
                buffer = null;
            } else {
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                // HTML is written as UTF-8 to match its meta charset; CSV goes through FileWriter
                // and so uses the platform's default charset.
                Writer writer = outputType == 1
                        ? new OutputStreamWriter(new FileOutputStream(targetFile), "UTF-8")
                        : new FileWriter(targetFile);
                try {
                    writer.write(buffer.toString());
                } finally {
                    writer.close();
                }
                buffer = null;
            }

            return true;
        } catch (IOException e) {
            // Only write failures show a message to the user; any other exception is printed and
            // also returns false.
            JOptionPane.showMessageDialog(source,
                    bundle.getString("CHYBA_V_ZÁPISU_DO_SOUBORU._ZKUSTE_ULOŽIT_ZNOVU."),
                    bundle.getString("CHYBA_PŘI_UKLÁDÁNÍ"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (Exception e) {
            System.out.println(e);
            return false;
        }

    }

    /**
     * Creates an A4 document, rotated to landscape when requested, with 10 point margins, and
     * connects a PdfWriter to targetFile. Header and footer are attached before open so they apply
     * from the first page, and the false argument leaves pages unnumbered. The added line breaks
     * put space between these texts and the page body.
     */
    public void otevriPDF() {
        try {

            if(landscape){
                document = new Document(PageSize.A4.rotate(), 10,10, 10, 10);
            }else{
                document = new Document(PageSize.A4, 10,10, 10, 10);
            }

            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(targetFile.getAbsolutePath()));

            com.lowagie.text.Phrase phrase1;
            if(font!=null){
                phrase1 = new com.lowagie.text.Phrase(footerText + "\n ",font);
            }else{
                phrase1 = new com.lowagie.text.Phrase(footerText + "\n ");
            }
            com.lowagie.text.Phrase phrase2;


            if(font!=null){
                phrase2 = new com.lowagie.text.Phrase("\n " + headerText,font);
            }else{
                phrase2 = new com.lowagie.text.Phrase("\n " + headerText);
            }

            HeaderFooter footer = new HeaderFooter(phrase1, false);
            footer.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
            document.setFooter(footer);

            HeaderFooter header = new HeaderFooter(phrase2, false);
            header.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
            document.setHeader(header);

            document.open();

        } catch (Exception e) {
        }
    }

        /**
         * Starts the HTML page with the header text, or a single space when it is empty, then
         * opens the table that writeTable fills.
         */
        public void setHTML_HEAD(){
            buffer.append("<html>\n");
            buffer.append( "<head>\n");
            buffer.append("<meta http-equiv= \"content-type\" content=\"text/html; charset=UTF-8\">\n");
            buffer.append("<title>myREPORTS </title>\n");
            buffer.append("<BODY>\n");
            if (!headerText.isEmpty()) {
                buffer.append(headerText);
            } else {
                buffer.append(" ");
            }
            buffer.append("<BR>\n");
            buffer.append("<TABLE  border=1>\n");
        }

    /**
     * Closes the table, appends the footer text or a space when it is empty, and then appends the
     * closing tags.
     */
    public void setHTML_TAIL(){
        buffer.append("</table>\n<BR>\n");
        if (!footerText.isEmpty()) {
            buffer.append(footerText);
        } else {
            buffer.append(" ");
        }
        buffer.append("</BODY>\n");
        buffer.append("</head>\n");
        buffer.append("</HTML>\n");
    }

    public void setPDF_HEAD(){

        try {
                    try {
                        // IDENTITY_H with embedding lets the PDF show any Unicode text. If the
                        // file cannot be read or parsed, font stays null and cells use the default font.
                        BaseFont bf = BaseFont.createFont("font.ttf",
                                BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                        font = new Font(bf,12);
                    } catch (IOException ex) {
                        font = null;
                    } catch (DocumentException ex) {
                        font = null;
                    }

            // nc ends equal to the model's column count, with a minimum of 1, so a model with 4
            // columns gives a 4-column table.
            int nc = 1;
            for (int i = 1; i < model.getColumnCount(); i++) {
                nc++;
            }
            // table with nc columns
            pdfTable = new PdfPTable(nc);
            pdfTable.getDefaultCell().setPadding(3);
            pdfTable.getDefaultCell().setBorderWidth(2);
            pdfTable.getDefaultCell().setHorizontalAlignment(com.lowagie.text.Element.ALIGN_CENTER);

            //nastavi hlavicku, ktera se opakuje po kazdem zalomeni strany
            pdfTable.setHeaderRows(1);
            // This later call sets the default cell border to 1, so cells are drawn with 1, not 2.
            pdfTable.getDefaultCell().setBorderWidth(1);

        } catch (Exception e) {
        }
    }

    //pri exportu do csv
    public String removeAnyCommas(String in) {
        // Deletes every occurrence of the separator's first character; after a deletion i steps
        // back, so the character moved into that place is checked too, and ";;A" with ";" becomes
        // "A". Null gives empty text.
        if (in == null) {
            return "";
        }
        for (int i = 0; i < in.length(); i++) {
            if (in.charAt(i) == separator.charAt(0)) {
                in = in.substring(0, i) + in.substring(i + 1, in.length());
                i--;
            }
        }
        return in;
    }

    public String CommasToDot(String in) {
        // Replaces each occurrence of the separator's first character with a dot, keeping the
        // length unchanged; null gives empty text.
        if (in == null) {
            return "";
        }
        for (int i = 0; i < in.length(); i++) {
            if (in.charAt(i) == separator.charAt(0)) {
                in = in.substring(0, i) + "." + in.substring(i + 1, in.length());
            }
        }
        return in;
    }

    public String replaceCRforBR(String in) {
        // Turns each newline into <BR> for HTML output, so a, newline, b becomes a<BR>b; the scan
        // then passes over the inserted tag, which holds no newline. Null gives empty text.
        if (in == null) {
            return "";
        }
        for (int i = 0; i < in.length(); i++) {
            if (in.charAt(i) == '\n') {
                in = in.substring(0, i) + "<BR>" + in.substring(i + 1, in.length());
            }
        }
        return in;
    }


    public void openFile(File f) {
        // Asks on the main window whether to open f; only Yes, result 0, opens it, and only where
        // java.awt.Desktop is supported, otherwise nothing happens. A failure while opening is
        // shown as an error message.
        int dialogResult = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                bundle.getString("CHCETE_SOUBOR_ROVNOU_OTEVŘÍT?"),
                bundle.getString("OTEVŘÍT_SOUBOR"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
        try {
            //awt použít
            if (dialogResult == 0) {
                if (Desktop.isDesktopSupported()) {
                    Desktop.getDesktop().open(f);
                }
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    bundle.getString("CHYBA_PŘI_OTEVÍRÁNÍ_SOUBORU"),
                    bundle.getString("CHYBA"),
                    JOptionPane.ERROR_MESSAGE);
        }

    }
}
