/*
 * Runs the converter, the silent print job and the browser viewer end to end against two PNG
 * images served from a loopback HttpServer. Each job is set up through string attributes such as
 * DOC_LIST, DOC_TYPE and DOC_LISTENER. The jobs create the Events listener from its class name,
 * and it collects each DocEvent into the shared EVENTS list, which is cleared before each test and
 * polled by await. ImagePrinter turns each fetched document into one image page, so the two
 * documents give two pages. The print tests need a default print service that writes PDFs into the
 * PRINTED folder.
 */
package com.selnorio.common.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.conversion.AbstractWebDocConverter;
import com.selnorio.common.conversion.DocConverter;
import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.SilentPrint;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.print.generic.AbstractBrowserPrintThread;
import com.selnorio.common.print.generic.AbstractSilentPrintFromWebBrowser;
import com.selnorio.common.swing.AbstractWebApplet;
import com.selnorio.common.utils.DataCommUtil;
import com.selnorio.common.web.WebDoc;
import com.selnorio.common.web.WebInterface;
import com.selnorio.common.web.WebPrintContext;
import com.selnorio.common.web.WebPrintContextImpl;
import com.sun.net.httpserver.HttpServer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.MediaSizeName;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plays the caller of the web document jobs, with the smallest subclass of each abstract entry
 * class: a red and a blue image served on a loopback port are converted, printed without a dialog
 * and shown in the browser viewer.
 */
public class WebDocJobsTest {

    /** The folder the CUPS PDF printer (cups-pdf) writes each job to. */
    private static final File PRINTED = new File(System.getProperty("cups.pdf.dir", System.getenv("HOME") + "/PDF"));

    /**
     * A CopyOnWriteArrayList because jobs may add events from their own threads while the test
     * thread iterates in event and await.
     */
    static final List<DocEvent> EVENTS = new CopyOnWriteArrayList<DocEvent>();

    /** Named by the DOC_LISTENER parameter; the jobs create it from its class name. */
    public static class Events implements DocListener {
        /**
         * Public and static, with the implicit no-argument constructor, so a job can create it
         * from its class name.
         */
        public void activityPerformed(DocEvent event) {
            EVENTS.add(event);
        }
    }

    /**
     * A page that draws its image at natural size in the top-left corner.
     */
    static class ImagePage extends AbstractPage {
        final BufferedImage image;

        ImagePage(BufferedImage image, PageFormat format) {
            super(format, 1.0, false, null);
            this.image = image;
        }
        /**
         * The copy shares the same image.
         */
        public AbstractPage newInstance() {
            return new ImagePage(image, pageFormat);
        }
        public void draw(Graphics g) {
            g.drawImage(image, 0, 0, null);
        }
    }

    /** Reads a document, or each of a list of documents, as one image page. */
    static class ImagePrinter extends AbstractPrinter {
        public void close() {
        }
        public Pageable getPageable(Object source) throws AtException {
            // Without a given format, the printer's default page format is used.
            return getPageable(source, getDefaultPageFormat());
        }
        public Pageable getPageable(Object source, PageFormat format) throws AtException {
            Book book = new Book();
            // A List source is a list of documents; any other source is one document, wrapped in a
            // singleton list.
            for (Object doc : source instanceof List ? (List<?>) source : Collections.singletonList(source)) {
                try {
                    // Each document is loaded through DataCommUtil with the printer's password
                    // provider.
                    byte[] data = DataCommUtil.getByteData(doc, getPasswordProvider());
                    ImagePage page = new ImagePage(ImageIO.read(new ByteArrayInputStream(data)), format);
                    // Page indexes follow the book's page count, so the first document's page is 0
                    // and the second is 1.
                    page.setPageIndex(book.getNumberOfPages());
                    book.append(page, format);
                } catch (IOException e) {
                    // An IOException while reading becomes the AtException the method declares.
                    throw new AtException(e);
                }
            }
            return book;
        }
    }

    static class Converter extends DocConverter {
        protected WebInterface createTarget() {
            return new AbstractWebDocConverter(this) {
                protected AbstractPrinter getPrinter() {
                    return new ImagePrinter();
                }
                protected void setLicenseKey(String key) {
                }
                // convert calls start directly; the tests read the output right after it returns,
                // with SINGLE_THREADED set so the work is done by then.
                public void convert() {
                    start();
                }
            };
        }
    }

    static class Printing extends SilentPrint {
        protected WebInterface createTarget() {
            return new AbstractSilentPrintFromWebBrowser(this) {
                protected WebPrintContext createWebPrintContext(CommonAttributeReader attributes) {
                    // The print context is built from the applet context, the parsed attributes
                    // and the context owner.
                    return new WebPrintContextImpl(getContext(), attributes, getContextOwner());
                }
                protected AbstractBrowserPrintThread createSilentPrintThread(WebPrintContext context) {
                    // The print thread reads its documents with ImagePrinter, like the converter
                    // does.
                    return new AbstractBrowserPrintThread(context) {
                        protected AbstractPrinter getPrinter() {
                            return new ImagePrinter();
                        }
                    };
                }
                protected void setLicenseKey(String key) {
                }
                protected PrintDialog createPrintDialog() {
                    // The dialog used when SHOW_PRINT_DIALOG is true, starting on ISO A4;
                    // theMarginsChosenInThePrintDialogReachThePrintJob finds it among the open
                    // windows.
                    return new AtPrintDialog((Frame) null, "Print", true, false, true, MediaSizeName.ISO_A4);
                }
                protected void downloadPrintDialogCustomParams() {
                }
            };
        }
    }

    /** Shows the documents of its DOC_LIST, one after the other, in one viewer. */
    static class ViewerApplet extends AbstractWebApplet {
        protected WebInterface createTarget() {
            return new AbstractViewerForBrowser(this) {
                protected void setLicenseKey(String key) {
                }
                protected AbstractPrinter createPrinter() {
                    return new ImagePrinter();
                }
                protected AbstractDocumentViewer createViewPane() {
                    createCustomPasswordProvider();
                    // The viewer loads this DOC_LIST_OBJ attribute whatever source showDocument is
                    // given, and ImagePrinter makes one page per listed document, which gives the
                    // two pages the viewer test expects.
                    final Object docs = webDoc.getAttribute("DOC_LIST_OBJ");
                    return new AbstractDocumentViewerTest.BlankViewer() {
                        protected AbstractPrinter createDocumentPrinter() {
                            return new ImagePrinter();
                        }
                        public void showDocument(Object source) {
                            loadSource(docs, docPrinter);
                        }
                    };
                }
            };
        }
    }

    /**
     * Set once by serveDocuments and shared by all tests; the server is stopped by stopServer.
     */
    private static HttpServer server;
    /**
     * A DOC_LIST of the red and the blue image URL, each in brackets, red first.
     */
    private static String docs;
    private static String missing;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void serveDocuments() throws IOException {
        // Port 0 lets the system pick a free port, read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (Color color : new Color[] {Color.RED, Color.BLUE}) {
            BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, 200, 100);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            // Each image gets its own path made from its colour's RGB value; png is fully written
            // before the server starts, so the handler only sends it.
            server.createContext("/" + color.getRGB() + ".png", exchange -> {
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            });
        }
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Brackets mark each item of a DOC_LIST, as WebUtil splits it.
        docs = "[" + base + Color.RED.getRGB() + ".png][" + base + Color.BLUE.getRGB() + ".png]";
        // No context matches this path, so the server answers 404.
        missing = base + "missing.png";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void clearEvents() {
        // Without this, events left from an earlier test would be found by event and await.
        EVENTS.clear();
    }

    private File convert(String docList, String docType, Object output) {
        Converter converter = new Converter();
        converter.setAttribute("DOC_LIST", docList);
        converter.setAttribute("DOC_TYPE", docType);
        // Makes the conversion finish inside convert, since the result is read right after it.
        converter.setAttribute("SINGLE_THREADED", "true");
        converter.setAttribute("OUTPUT_DIRECTORY", folder.getRoot().getPath());
        // OUTPUT_STREAM is either a file name inside the temporary folder or an OutputStream to
        // write to; with null the converter names the files itself.
        converter.setAttribute("OUTPUT_STREAM", output);
        converter.setAttribute("DOC_LISTENER", Events.class.getName());
        converter.convert();
        // Returns the output file only when a name was given.
        return output instanceof String ? new File(folder.getRoot(), (String) output) : null;
    }

    /** Reads back an image file of the given format and image count, and returns its last image. */
    private static BufferedImage lastImage(File file, String format, int count) throws IOException {
        // The first stream only selects a reader; a fresh stream becomes its input.
        ImageReader reader = ImageIO.getImageReaders(ImageIO.createImageInputStream(file)).next();
        reader.setInput(ImageIO.createImageInputStream(file));
        assertEquals(format, reader.getFormatName().toLowerCase());
        // getNumImages(true) lets the reader scan the whole file to count the images.
        assertEquals(count, reader.getNumImages(true));
        // Index count - 1 is the last image; with the two documents that is the blue one.
        return reader.read(count - 1);
    }

    @Test
    public void convertsTheDocumentListToOnePdfOneTiffAndAGifPerPage() throws Exception {
        // Two documents give a two-page PDF.
        assertEquals(2, new PdfReader(convert(docs, "PDF", "out.pdf").getPath()).getNumberOfPages());
        // The TIFF holds both pages and the second is blue; pixel (10, 10) lies inside the 200 by
        // 100 image drawn at the page's corner.
        assertEquals(Color.BLUE.getRGB(), lastImage(convert(docs, "TIF", "out.tif"), "tif", 2).getRGB(10, 10));
        // Without an output name, GIF is written as one file per page in the output directory, and
        // page_2_1.gif holds the second, blue page.
        convert(docs, "GIF", null);
        assertEquals(Color.BLUE.getRGB(), lastImage(new File(folder.getRoot(), "page_2_1.gif"), "gif", 1).getRGB(10, 10));
        // each format keeps its own writer, whatever was converted before
        lastImage(convert(docs, "TIF", "again.tif"), "tif", 2);
    }

    @Test
    public void aPngPageGoesToTheOutputStreamGiven() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The stream receives a PNG whose pixel is red, the first document's page.
        convert(docs, "PNG", png);
        assertEquals(Color.RED.getRGB(), ImageIO.read(new ByteArrayInputStream(png.toByteArray())).getRGB(10, 10));
    }

    @Test
    public void aDocumentThatAnswers404IsReportedToTheDocListener() {
        // The missing URL answers 404, so loading fails.
        File pdf = convert("[" + missing + "]", "PDF", "missing.pdf");
        // The failure must arrive as a DOC_ERROR event whose details name the URL, and no PDF may
        // be written.
        DocEvent failed = event(DocConstants.DOC_ERROR);
        assertNotNull("no failure event in " + EVENTS, failed);
        assertTrue(String.valueOf(failed.getDetails()), String.valueOf(failed.getDetails()).contains(missing));
        assertFalse(pdf.exists());
    }

    /** Prints the two documents in one job of two copies each, on A4 with half-inch margins. */
    private static void print(String jobName, boolean showPrintDialog) {
        Printing printing = new Printing();
        printing.setAttribute("DOC_LIST", docs);
        printing.setAttribute("DOC_LISTENER", Events.class.getName());
        printing.setAttribute("JOB_NAME", jobName);
        // Both documents go into one job, so two copies of two pages give the four pages checked
        // later.
        printing.setAttribute("SINGLE_PRINT_JOB", "true");
        printing.setAttribute("COPIES", "2");
        // Four margins of 36 points, half an inch each, then the A4 width and height in points.
        printing.setAttribute("PAPER", "(36,36,36,36,595.28,841.89)");
        printing.setAttribute("SHOW_PRINT_DIALOG", String.valueOf(showPrintDialog));
        // start launches the job; the tests wait for its events or output rather than assuming it
        // has finished.
        printing.start();
    }

    /** The first event of the given type the listener got, or null. */
    private static DocEvent event(int type) {
        // Streaming a CopyOnWriteArrayList works on a snapshot, so events added meanwhile cannot
        // break the search.
        return EVENTS.stream().filter(e -> e.getType() == type).findFirst().orElse(null);
    }

    private static <T> T await(String what, Supplier<T> found) throws InterruptedException {
        // Polls every 100 ms up to 600 times, about a minute, then fails with the events seen so
        // far.
        for (int i = 0; i < 600; i++) {
            T t = found.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + what + ", events " + EVENTS);
    }

    @Test
    public void printsTheDocumentsSilentlyWithTheRequestedCopiesAndPaper() throws Exception {
        // Checked first, so a machine without a print service gets this message instead of a
        // timeout.
        assertNotNull("no print service; start cupsd with a cups-pdf printer", PrintServiceLookup.lookupDefaultPrintService());
        // Files already in the folder are remembered so that only the new job's file counts.
        Set<String> before = listing();
        print("silent", false);
        File printed = await("printed PDF in " + PRINTED, () -> {
            for (String name : listing()) {
                // The job name given to print appears as the file name's prefix; an empty file is
                // not yet written.
                if (!before.contains(name) && name.startsWith("silent") && new File(PRINTED, name).length() > 0) {
                    return new File(PRINTED, name);
                }
            }
            return null;
        });
        Thread.sleep(1000); // cups-pdf may still be writing
        PdfReader pdf = new PdfReader(printed.getPath());
        // Two documents times two copies in the single job.
        assertEquals(4, pdf.getNumberOfPages());
        // A4 is 595.28 by 841.89 points, matched within one point.
        assertEquals(595, pdf.getPageSize(1).getWidth(), 1);
        assertEquals(842, pdf.getPageSize(1).getHeight(), 1);
    }

    @Test
    public void theMarginsChosenInThePrintDialogReachThePrintJob() throws Throwable {
        // start returns while the dialog shows, so await can find the dialog among all windows
        // from the test thread.
        print("dialog", true);
        AtPrintDialog dialog = await("print dialog", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof AtPrintDialog && w.isShowing()) {
                    return (AtPrintDialog) w;
                }
            }
            return null;
        });
        // The margins are changed and OK is pressed on the event thread; the left margin keeps the
        // 36 from PAPER.
        AbstractDocumentViewerTest.onEdt(() -> {
            dialog.setTopMargin(72);
            dialog.setBottomMargin(18);
            dialog.setRightMargin(54);
            dialog.getOkCancelButtonPane().getOkButton().doClick();
        });
        // The DOC_PAGEABLE event carries the WebDoc whose PAPER attribute now holds the dialog's
        // choices.
        DocEvent pages = await("pages event", () -> event(DocConstants.DOC_PAGEABLE));
        // Traced from the dialog, the order is top, left, bottom, right, width, height: top 72,
        // the unchanged left 36, bottom 18, right 54, then A4 rounded to 595 by 842.
        assertEquals("(72.0,36.0,18.0,54.0,595.0,842.0)", ((WebDoc) pages.getWebDoc()).getAttribute("PAPER"));
        // Waiting for JOB_FINISHED keeps this job from running into the next test.
        await("end of printing", () -> event(DocConstants.JOB_FINISHED));
    }

    private static Set<String> listing() {
        String[] names = PRINTED.list();
        // list() gives null when the folder does not exist, which becomes an empty set.
        return new HashSet<String>(names == null ? Arrays.<String>asList() : Arrays.asList(names));
    }

    @Test
    public void browserViewerShowsBothDocumentsAndPageTwoAfterNext() throws Throwable {
        ViewerApplet applet = new ViewerApplet();
        // A stub whose only parameter is DOC_LIST; it returns null for the document and code base
        // and for the applet context.
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }
            public URL getDocumentBase() {
                return null;
            }
            public URL getCodeBase() {
                return null;
            }
            public String getParameter(String name) {
                return name.equals("DOC_LIST") ? docs : null;
            }
            public AppletContext getAppletContext() {
                return null;
            }
            public void appletResize(int width, int height) {
            }
        });
        // init and start build the viewer on the event thread.
        AbstractDocumentViewerTest.onEdt(() -> {
            applet.init();
            applet.start();
        });
        // The viewer is the first component of the applet's content pane.
        AbstractDocumentViewer viewer = (AbstractDocumentViewer) applet.getContentPane().getComponent(0);
        AbstractDocumentViewerTest.onEdt(() -> { // after the document the viewer was told to show later
            assertEquals(2, viewer.getPageCount());
            viewer.showNext();
            assertEquals(1, viewer.getDisplayedPageIndex());
            // Stops the viewer's GC timer, as stopTimer does in AbstractDocumentViewerTest.
            viewer.setGCTimerEnabled(false);
        });
    }
}
