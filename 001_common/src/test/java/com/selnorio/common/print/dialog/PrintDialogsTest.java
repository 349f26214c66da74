/*
 * Drives the print and page setup dialogs, and the panes they are built from, and checks that what
 * is chosen comes back to the caller. A modal dialog is opened on the test thread and blocks it,
 * so whenShown first starts a helper thread. That thread waits for the window to appear and then,
 * on the event thread, sets fields and presses OK or closes the window, which lets the blocked
 * show call return. The remaining tests call the dialogs and panes directly without showing them.
 */
package com.selnorio.common.print.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.report.printer.AbstractReportPrinter;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The print and page setup dialogs: what is chosen in them comes back to their callers. Needs a
 * display (xvfb-run).
 */
public class PrintDialogsTest {

    /** A report printer with no pages, enough to run its setup dialogs. */
    static class ReportPrinter extends AbstractReportPrinter {
        protected Vector createPages(int layout) { return new Vector(); }
        public Pageable getPageable(Object o) { return null; }
        public Pageable getPageable(Object o, int preferredPaperWidth) { return null; }
        public Pageable getPageable(Object o, PageFormat pf) { return null; }
        /**
         * Exposes the protected paperDialog field; whenShown polls it through this accessor and
         * treats null as not yet shown.
         */
        PaperSelectionDialog paperDialog() { return paperDialog; }
        /**
         * Exposes getModifiedPrintAttributeSet so the test can see which attributes of a request
         * the printer's own settings replace.
         */
        PrintRequestAttributeSet modified(PrintRequestAttributeSet request) { return getModifiedPrintAttributeSet(request); }
    }

    /**
     * Once the window that find() returns shows, runs the action on the event thread. The caller
     * then opens the modal window, which blocks until the action closes it.
     */
    private static void whenShown(final Callable<Window> find, final Runnable action) {
        // The polling needs its own thread because the caller is blocked in the modal show call
        // that it makes right after whenShown returns.
        new Thread() {
            public void run() {
                try {
                    // The wait is bounded at 20 seconds, about 400 polls of 50 ms; after that the
                    // action runs anyway, so the wait itself cannot hang.
                    long end = System.currentTimeMillis() + 20000;
                    while ((find.call() == null || !find.call().isShowing()) && System.currentTimeMillis() < end)
                        Thread.sleep(50);
                    // invokeAndWait puts the action on the event thread, behind the events of the
                    // dialog that has just shown.
                    SwingUtilities.invokeAndWait(action);
                } catch (Exception e) {
                    // run cannot throw checked exceptions, so they are wrapped; the failure ends
                    // this helper thread and does not reach JUnit.
                    throw new RuntimeException(e);
                }
            }
        }.start();
    }

    @Test
    public void pageSetupGivesThePrinterTheChosenPageFormat() {
        final ReportPrinter printer = new ReportPrinter();
        whenShown(new Callable<Window>() {
            public Window call() { return printer.paperDialog(); }
        }, new Runnable() {
            public void run() {
                PageComponent page = printer.paperDialog().getPageComponent();
                // ISO A5 turned to landscape gives the width 595 and height 420 checked below.
                page.getPaperSelectionPane().setSelectedPaper(MediaSizeName.ISO_A5);
                page.getPaperSelectionPane().setPaperOrientation(PageFormat.LANDSCAPE);
                // 36 points is half an inch, which the imageable Y below must equal.
                page.getPaperSelectionPane().setTopMargin(36);
                page.getOkCancelButtonPane().getOkButton().doClick();
            }
        });
        // showPrintSetup blocks until the action presses OK, and reports true for OK.
        assertTrue(printer.showPrintSetup(true));
        PageFormat pf = printer.getPageFormat();
        assertEquals(PageFormat.LANDSCAPE, pf.getOrientation());
        assertEquals(595, pf.getWidth(), 0);
        assertEquals(420, pf.getHeight(), 0);
        assertEquals(36, pf.getImageableY(), 0);
        // 72 points, one inch, comes from a margin the action left unchanged.
        assertEquals(72, pf.getImageableX(), 0);
    }

    @Test
    public void printDialogReturnsTheChoicesOnOkAndFalseOnClose() {
        final AtPrintDialog dialog = new AtPrintDialog((Frame) null, "print", true, true, true, MediaSizeName.NA_LETTER);
        // A copy count below one is not kept: getCopies still reports 1 afterwards.
        dialog.setCopies(0);
        assertEquals(1, dialog.getCopies());
        whenShown(new Callable<Window>() {
            public Window call() { return dialog; }
        }, new Runnable() {
            public void run() {
                dialog.setCopies(3);
                dialog.setCollate(false);
                dialog.setPrintJobName("job");
                dialog.setPrintQuality("DRAFT");
                dialog.setMediaNameSelected(MediaSizeName.ISO_A4);
                dialog.getRangeSelectionPane().setRangeSelectionType(PrintAttributes.RANGE_OF_PAGES);
                dialog.getRangeSelectionPane().setRangeOfPageString("2-3, 9");
                dialog.getOkCancelButtonPane().getOkButton().doClick();
            }
        });
        // Blocks until the action presses OK; true means the dialog was confirmed.
        assertTrue(dialog.showPrintDialog(true, false));
        assertEquals(3, dialog.getCopies());
        assertFalse(dialog.isCollate());
        assertEquals("job", dialog.getPrintJobName());
        assertEquals(PrintQuality.DRAFT, dialog.getPrintQuality());
        assertEquals(MediaSizeName.ISO_A4, dialog.getSelectedMediaSizeName());
        // 595 points is the width of the ISO A4 paper chosen in the action.
        assertEquals(595, dialog.getSelectedPageFormat().getWidth(), 0);
        // Page numbers past the page count are dropped.
        assertArrayEquals(new int[] { 2, 3 }, dialog.getRange(5, 1));

        // Closing the window is a cancel, and an OK from the earlier showing is not reported.
        whenShown(new Callable<Window>() {
            public Window call() { return dialog; }
        }, new Runnable() {
            public void run() {
                // Dispatching WINDOW_CLOSING runs the dialog's close handling as if the window's
                // close box were clicked.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
        assertFalse(dialog.showPrintDialog(true, false));
    }

    @Test
    public void theChosenQualityAndSidesReplaceThoseOfTheRequest() {
        ReportPrinter printer = new ReportPrinter();
        printer.setPrintQuality(PrintQuality.DRAFT);
        printer.setSideToPrint(Sides.DUPLEX);
        PrintRequestAttributeSet request = new HashPrintRequestAttributeSet();
        request.add(PrintQuality.HIGH);
        request.add(Sides.ONE_SIDED);
        request.add(new Copies(2));
        // Quality and sides set on the printer win over those in the request, while Copies, which
        // the printer does not set, passes through unchanged.
        PrintRequestAttributeSet modified = printer.modified(request);
        assertEquals(PrintQuality.DRAFT, modified.get(PrintQuality.class));
        assertEquals(Sides.DUPLEX, modified.get(Sides.class));
        assertEquals(new Copies(2), modified.get(Copies.class));
    }

    @Test
    public void rangeTypeDecidesThePagesPrinted() {
        // With no range type set, getRange(3, 2) gives every page 1 to 3; the second argument is
        // the current page, which only CURRENT_PAGE uses. These are one-based page numbers, unlike
        // the pane's indexes below.
        AtPrintDialog dialog = new AtPrintDialog((Frame) null, "print", true, true, true, null);
        assertArrayEquals(new int[] { 1, 2, 3 }, dialog.getRange(3, 2));
        dialog.setRangeSelectionType(PrintAttributes.CURRENT_PAGE);
        assertArrayEquals(new int[] { 2 }, dialog.getRange(3, 2));
        // setRange takes a selection type, like setRangeSelectionType; an unknown one changes nothing.
        dialog.setRange(PrintAttributes.ALL_PAGES);
        dialog.setRangeSelectionType(7);
        assertTrue(dialog.isPrintAllPages());
    }

    @Test
    public void pageRangeTextGivesPageIndexes() {
        // getRangeOfPages returns zero-based indexes, so page 1 of the text becomes index 0.
        RangeSelectionPane pane = new RangeSelectionPane(null);
        pane.setRangeOfPageString("1-3,5");
        assertArrayEquals(new int[] { 0, 1, 2, 4 }, pane.getRangeOfPages());
        // Blanks around numbers are ignored and the order of the text is kept; page 0 has no index
        // and is dropped, so the result is 3, 0, 1.
        pane.setRangeOfPageString(" 4 , 0-2 ");
        assertArrayEquals(new int[] { 3, 0, 1 }, pane.getRangeOfPages());
        // Once the total is 4 pages, the range 3 to 6 is cut at 4 and page 8 is dropped, leaving
        // indexes 2 and 3.
        pane.setTotalPageCount(4);
        pane.setRangeOfPageString("3-6,8");
        assertArrayEquals(new int[] { 2, 3 }, pane.getRangeOfPages());
        String[] bad = { "1-x", "-3", "3-", "2,,4", "1,", "", "1-2-3" };
        for (int i = 0; i < bad.length; i++) {
            // Each malformed text yields null rather than a partial list.
            pane.setRangeOfPageString(bad[i]);
            assertNull(bad[i], pane.getRangeOfPages());
        }
    }

    @Test
    public void landscapeMarginsStayOnTheirSidesOfThePage() {
        PageFormat in = new PageFormat();
        Paper paper = new Paper();
        paper.setSize(595, 842); // A4
        // Margins of 10 left, 20 top, 30 right and 40 bottom differ on every side, so any swap of
        // sides when turning landscape would change the imageable values compared below.
        paper.setImageableArea(10, 20, 595 - 10 - 30, 842 - 20 - 40);
        in.setPaper(paper);
        in.setOrientation(PageFormat.LANDSCAPE);

        PaperSelectionPane pane = new PaperSelectionPane(null, true, null);
        pane.setSelectedPageFormat(in);
        // The pane recognises the 595 by 842 paper as ISO A4.
        assertEquals(MediaSizeName.ISO_A4, pane.getSelectedPaper().getMediaSizeName());
        assertEquals(PageFormat.LANDSCAPE, pane.getPaperOrientation());
        PageFormat out = pane.getSelectedPageFormat();
        // The landscape imageable area must come back from the pane within 1e-6 points.
        assertEquals(in.getImageableX(), out.getImageableX(), 1e-6);
        assertEquals(in.getImageableY(), out.getImageableY(), 1e-6);
        assertEquals(in.getImageableWidth(), out.getImageableWidth(), 1e-6);
        assertEquals(in.getImageableHeight(), out.getImageableHeight(), 1e-6);
    }

    @Test
    public void pageSelectionDialogGivesTheChosenIndexes() {
        Vector items = new Vector();
        items.add("page 1");
        items.add("page 2");
        items.add("page 3");
        // The test shares the dialog's package, so the itemList and okCancelButtonPane fields can
        // be reached directly in the action.
        final PageSelectionDialog dialog = new PageSelectionDialog((Frame) null, "pages", true, items);
        whenShown(new Callable<Window>() {
            public Window call() { return dialog; }
        }, new Runnable() {
            public void run() {
                dialog.itemList.setSelectedIndices(new int[] { 0, 2 });
                dialog.okCancelButtonPane.getOkButton().doClick();
            }
        });
        // setVisible on the modal dialog blocks until the action presses OK.
        dialog.setVisible(true);
        assertTrue(dialog.isOkPressed());
        // The indexes are zero-based positions in the item vector.
        assertArrayEquals(new int[] { 0, 2 }, dialog.getSelectedIndexes());
    }
}
