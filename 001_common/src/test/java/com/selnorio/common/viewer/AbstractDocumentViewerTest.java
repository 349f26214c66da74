/*
 * Subclasses AbstractDocumentViewer with a printer that reads its Integer source as a page count
 * and pages that draw nothing, then drives page navigation, the zoom limits and the page-range
 * field. Every viewer call runs on the event thread through onEdt, which rethrows the real cause
 * of a failure so that assertion errors reach JUnit. After each test the viewer's GC timer is
 * switched off. WebDocJobsTest reuses BlankViewer and onEdt.
 */
package com.selnorio.common.viewer;

import static org.junit.Assert.assertEquals;

import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.swing.AtFileChooser;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives a small concrete viewer, as a library caller hands one in, over a document of blank
 * pages: page navigation, the zoom limits and the page-range text.
 */
public class AbstractDocumentViewerTest {

    /** A blank page in the default format. */
    static class BlankPage extends AbstractPage {
        BlankPage(PageFormat format) {
            super(format, 1.0, false, null);
        }
        public AbstractPage newInstance() {
            // A copy is a new blank page on the same format.
            return new BlankPage(pageFormat);
        }
        public void draw(Graphics g) {
        }
    }

    /** Reads a source Integer as the number of blank pages of the document. */
    static class BlankPrinter extends AbstractPrinter {
        public void close() {
        }
        public Pageable getPageable(Object source) {
            // Without a given format, pages use a new PageFormat, which is US letter portrait.
            return getPageable(source, new PageFormat());
        }
        public Pageable getPageable(Object source, PageFormat format) {
            Book book = new Book();
            // The source must be an Integer; any other type fails the cast.
            for (int i = 0; i < ((Integer) source).intValue(); i++) {
                book.append(new BlankPage(format), format);
            }
            return book;
        }
    }

    static class BlankViewer extends AbstractDocumentViewer {
        BlankViewer() {
            super(false, false);
        }
        public void showDocument(Object source) {
            loadSource(source, docPrinter);
        }
        protected void initUserPreferenceProperties() {
        }
        protected AbstractPrinter createDocumentPrinter() {
            return new BlankPrinter();
        }
        /**
         * The print dialog, the file chooser and the thumbnails view are null; no test here
         * prints, saves or shows thumbnails.
         */
        protected PrintDialog createPrintDialog() {
            return null;
        }
        protected void addTabSelectionChangeListener(JTabbedPane tabs) {
        }
        protected void populateLeftTabbedPane(JTabbedPane tabs) {
        }
        protected void setLicenseKey() {
        }
        protected void helpActionPerformed(ActionEvent e) {
        }
        protected void aboutActionPerformed(ActionEvent e) {
        }
        protected void saveAsPdfActionPerformed(ActionEvent e) {
        }
        protected AtFileChooser createFileChooser(File directory) {
            return null;
        }
        protected AbstractThumbnailsView createThumbnailsViewPane() {
            return null;
        }
        protected MultiPageView createPageView() {
            return new MultiPageView(this) {
                // Each page view is an anonymous AbstractPageView that adds nothing to it.
                public AbstractPageView createPageView(MultiPageView view, int pageIndex, boolean single) {
                    return new AbstractPageView(view, pageIndex, single) {
                    };
                }
            };
        }
        protected void doTask() {
        }
    }

    /**
     * Set inside load on the event thread and used there by each test and by stopTimer.
     */
    private BlankViewer viewer;

    /** Builds the viewer and shows a document of pageCount pages, on the event thread. */
    private void load(int pageCount) throws Throwable {
        // Building and loading happen on the event thread, as for any Swing component.
        onEdt(() -> {
            viewer = new BlankViewer();
            viewer.showDocument(Integer.valueOf(pageCount));
        });
    }

    static void onEdt(Runnable r) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            // invokeAndWait wraps whatever the runnable threw; rethrowing the cause reports the
            // AssertionError itself.
            throw e.getCause();
        }
    }

    @After
    public void stopTimer() throws Throwable {
        if (viewer != null) {
            // Switching the GC timer off keeps it from running on after the test.
            onEdt(() -> viewer.setGCTimerEnabled(false));
        }
    }

    @Test
    public void navigationEndsAtTheLastPage() throws Throwable {
        load(3);
        onEdt(() -> {
            assertEquals(3, viewer.getPageCount());
            assertEquals(0, viewer.getDisplayedPageIndex());
            // Five steps forward on three pages must stop at the last index, 2.
            for (int i = 0; i < 5; i++) {
                viewer.showNext();
            }
            assertEquals(2, viewer.getDisplayedPageIndex());
            viewer.showPrevious();
            assertEquals(1, viewer.getDisplayedPageIndex());
            viewer.showFirst();
            // showPrevious on the first page must leave index 0.
            viewer.showPrevious();
            assertEquals(0, viewer.getDisplayedPageIndex());
            viewer.showLast();
            assertEquals(2, viewer.getDisplayedPageIndex());
        });
    }

    @Test
    public void zoomStepsStayWithinTheLimits() throws Throwable {
        load(2);
        onEdt(() -> {
            for (int i = 0; i < 60; i++) {
                // After 60 zoom-in steps the zoom must sit exactly at its upper limit, and after
                // 60 zoom-out steps exactly at its lower one.
                viewer.zoominActionPerformed(null);
            }
            assertEquals(viewer.getZoomUpperLimit(), viewer.getCurrentUserSelectedZoom(), 1e-9);
            for (int i = 0; i < 60; i++) {
                viewer.zoomoutActionPerformed(null);
            }
            assertEquals(viewer.getZoomLowerLimit(), viewer.getCurrentUserSelectedZoom(), 1e-9);
        });
    }

    @Test
    public void pageRangeTextSelectsThePagesInTheDocument() throws Throwable {
        load(5);
        onEdt(() -> {
            // Blanks around numbers and dashes are allowed, and page 9 lies past the 5 pages and
            // is dropped. The result is in one-based page numbers.
            viewer.setPrintFieldValue("2 - 3, 5, 9");
            assertEquals(Arrays.asList(2, 3, 5), viewer.getSelectedPagesForSaveAs());
        });
    }
}
