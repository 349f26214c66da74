/*
 * Writes two marked pages through ConversionFactory as PDF, JPEG, GIF, BMP, TIFF and PostScript,
 * then reads each output back with iText, ImageIO or plain text. The checks cover page count, page
 * size, pixels inside and outside the mark, page text and the PDF document properties, all going
 * through the shared pages and assertMarked.
 */
package com.selnorio.common.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.selnorio.common.page.AbstractPage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.junit.Test;

/** The formats ConversionFactory writes, read back (PNG: ConversionFactoryTest). */
public class ConversionFormatsTest {

    /** A Letter page with a black square at 20..119 and its name as text. */
    public static class MarkedPage extends AbstractPage {
        /**
         * Drawn as text at (200,200), so the PDF test can find each page by its words.
         */
        String name;

        public MarkedPage(String name) {
            // The default PageFormat gives the 612 by 792 size assertMarked expects.
            super(new PageFormat(), 1.0, false, null);
            this.name = name;
        }

        public AbstractPage newInstance() {
            MarkedPage page = new MarkedPage(name);
            copyAttributes(page);
            return page;
        }

        public void draw(Graphics g) {
            g.setColor(Color.black);
            g.fillRect(20, 20, 100, 100);
            g.drawString(name, 200, 200);
        }
    }

    /**
     * Shared by all tests; two pages let the multi-page formats be checked for a second page and
     * its order.
     */
    private static final AbstractPage[] PAGES = {new MarkedPage("first page"), new MarkedPage("second page")};

    /**
     * (60,60) falls inside the black square drawn from 20 to 119 and (300,600) on blank paper away
     * from the square and the text. The mask drops alpha, and the thresholds accept near black and
     * near white instead of exact colours.
     */
    private static void assertMarked(BufferedImage image) {
        assertEquals(612, image.getWidth());
        assertEquals(792, image.getHeight());
        assertTrue((image.getRGB(60, 60) & 0xffffff) < 0x404040);
        assertTrue((image.getRGB(300, 600) & 0xffffff) > 0xc0c0c0);
    }

    @Test
    public void writesAPageableAsPdfWithItsPagesAndProperties() throws Exception {
        // The Book pairs each page with its own format, the form saveAsPdf takes.
        Book book = new Book();
        for (AbstractPage page : PAGES) {
            book.append(page, page.getPageFormat());
        }
        PdfProperties props = new PdfProperties();
        props.setAuthor("Ann Author");
        props.setTitle("The Title");
        props.setSubject("The Subject");
        props.setKeywords("one two");
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        ConversionFactory.saveAsPdf(out, book, props);

        PdfReader reader = new PdfReader(out.toByteArray());
        // Two pages must come out, the first as wide as the 612-point page, and text taken from
        // page 2 shows the pages kept their order.
        assertEquals(2, reader.getNumberOfPages());
        assertEquals(612f, reader.getPageSize(1).getWidth(), 0.01f);
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(2).contains("second page"));
        assertEquals("Ann Author", reader.getInfo().get("Author"));
        assertEquals("The Title", reader.getInfo().get("Title"));
        assertEquals("The Subject", reader.getInfo().get("Subject"));
        assertEquals("one two", reader.getInfo().get("Keywords"));
        // The test never sets the producer, so whatever getProducer returns must reach the
        // document info.
        assertEquals(props.getProducer(), reader.getInfo().get("Producer"));
    }

    @Test
    public void writesJpegGifAndBmpImagesOfAPage() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // saveAsJPEG writes to an ImageOutputStream, here one that caches in memory and writes
        // into the jpeg buffer.
        MemoryCacheImageOutputStream ios = new MemoryCacheImageOutputStream(jpeg);
        ConversionFactory.saveAsJPEG(PAGES[0], ios, 0.9f);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // With 1.0 and false as their last arguments, GIF and BMP images must still measure 612 by
        // 792.
        ConversionFactory.saveAsGIF(PAGES[0], gif, 1.0, false);
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        ConversionFactory.saveAsBMP(PAGES[0], bmp, 1.0, false);

        for (ByteArrayOutputStream out : new ByteArrayOutputStream[]{jpeg, gif, bmp}) {
            assertMarked(ImageIO.read(new ByteArrayInputStream(out.toByteArray())));
        }
        // The leading 'B' 'M' bytes show a BMP file was written, not just any image ImageIO can
        // read.
        assertEquals('B', bmp.toByteArray()[0]);
        assertEquals('M', bmp.toByteArray()[1]);
    }

    @Test
    public void writesAllPagesIntoOneTiffInColourOrBilevel() throws Exception {
        ByteArrayOutputStream packBits = new ByteArrayOutputStream();
        // Both the three-argument saveAsTIFF and the five-argument one given 4 and 150 must put
        // every page into one file.
        ConversionFactory.saveAsTIFF(PAGES, packBits, true);
        ByteArrayOutputStream group4 = new ByteArrayOutputStream();
        ConversionFactory.saveAsTIFF(PAGES, group4, true, 4, 150);

        for (ByteArrayOutputStream out : new ByteArrayOutputStream[]{packBits, group4}) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("TIFF").next();
            try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()))) {
                reader.setInput(in);
                // getNumImages(true) scans the whole stream, so both pages must be present, and
                // each must keep the page size and marks.
                assertEquals(2, reader.getNumImages(true));
                assertMarked(reader.read(0));
                assertMarked(reader.read(1));
            }
        }
    }

    @Test
    public void writesPostScript() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        ConversionFactory.saveAsPostScript(PAGES, out);

        // ISO-8859-1 maps every byte to one char, so the PostScript can be searched as text
        // whatever bytes it holds.
        String ps = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(ps.startsWith("%!PS"));
        // %%Page: 2 2 is the DSC comment for the second page, so both pages were written.
        assertTrue(ps.contains("%%Page: 2 2"));
    }
}
