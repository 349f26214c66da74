/*
 * Stands in for the separate PDF generation library that conversion/export/PdfConverter loads by
 * name, with the member it calls by reflection: saveAsPdf(OutputStream, Pageable, PdfProperties).
 * Each page of the Pageable is printed into a PDF page of its page format's size through iText
 * 2.1.7's Graphics2D, and the PdfProperties' author, title, subject, keywords and producer become
 * the document information.
 */
package com.selnorio.pdfgen;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfString;
import com.selnorio.common.conversion.PdfProperties;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.OutputStream;

public class PdfWriter {

    public void saveAsPdf(OutputStream out, Pageable document, PdfProperties properties) throws Exception {
        Document pdf = new Document();
        com.lowagie.text.pdf.PdfWriter writer = com.lowagie.text.pdf.PdfWriter.getInstance(pdf, out);
        pdf.addAuthor(properties.getAuthor());
        pdf.addTitle(properties.getTitle());
        pdf.addSubject(properties.getSubject());
        pdf.addKeywords(properties.getKeywords());
        DefaultFontMapper fontMapper = new DefaultFontMapper();
        for (int i = 0; i < document.getNumberOfPages(); i++) {
            PageFormat pf = document.getPageFormat(i);
            float w = (float) pf.getWidth();
            float h = (float) pf.getHeight();
            pdf.setPageSize(new Rectangle(w, h));
            if (i == 0) {
                pdf.open();
                // set after open: opening writes the library's own name as the producer
                writer.getInfo().put(PdfName.PRODUCER, new PdfString(properties.getProducer(), PdfObject.TEXT_UNICODE));
            } else {
                pdf.newPage();
            }
            PdfContentByte cb = writer.getDirectContent();
            Graphics2D g2 = cb.createGraphics(w, h, fontMapper);
            try {
                document.getPrintable(i).print(g2, pf, i);
            } finally {
                g2.dispose();
            }
        }
        pdf.close();
    }
}
