/*
 * Builds a modal print dialog from five panes and answers every PrintDialog query by reading or
 * setting the pane that owns that choice; copies and collate are kept in controls of the dialog's
 * own. setupContentPane creates the panes, stacks them in one column and wires the buttons so that
 * each hides the dialog and then tells the dialog's own action listeners. showPrintDialog clears
 * the OK flag and may stop early, either when no printer exists or when the default printer is
 * accepted. Otherwise it repacks, shows the dialog and blocks until the dialog is hidden, then
 * returns the button pane's OK flag. Paper, page range and the buttons are all reached through
 * pageComponent, so it must exist before any of them is used.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.AtPrintServiceObject;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtInsetsPanel;
import com.selnorio.common.swing.OkCancelButtonPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The modal print dialog: printer, job name, copies and collate, print quality and sides, page
 * handling, paper, page range and preview, with OK and Cancel.
 * <P>
 * It is built from PrinterSelectionPane, JobControlPane, PrintRequestAttributePane,
 * PageHandlingPane and PageComponent; each PrintDialog member reads or sets the pane that holds
 * that choice. Both buttons hide the dialog, and showPrintDialog tells them apart.
 */
public class AtPrintDialog extends JDialog implements PrintDialog
{
    /**
     * Each pane is created in setupContentPane, and the PrintDialog members below read these
     * fields, so the fields are null until that method has run.
     */
    protected PrinterSelectionPane printerSelectionPane;
    protected JobControlPane jobControlPane;
    protected PrintRequestAttributePane printRequestAttributePane;
    protected PageHandlingPane pageHandlingPane;
    protected PageComponent pageComponent;

    /**
     * Copies and collate live in the dialog rather than in a pane, and they sit beside the job
     * name in one row.
     */
    protected JLabel copiesLabel;
    protected JSpinner copiesSpinner;
    protected JCheckBox collateCheck;

    /**
     * When true, showPrintDialog reports an error and returns false before showing anything if the
     * printer pane finds no print service.
     */
    protected boolean mustHavePrintService = false;

    /** Listeners told of OK and Cancel, after the dialog has been hidden. */
    protected final Vector actionListeners = new Vector();

    /**
     * @param owner the owner frame, or null
     * @param title the dialog title
     * @param allowAll whether "all pages" can be chosen
     * @param printCurrentPage whether "current page" can be chosen
     * @param collate whether copies are collated at first
     * @param mediaSizeName the paper selected at first, or null
     */
    public AtPrintDialog(Frame owner, String title, boolean allowAll, boolean printCurrentPage, boolean collate, MediaSizeName mediaSizeName)
    {
        // The third argument makes the dialog modal, which is what lets showPrintDialog block on
        // setVisible(true) until a button hides it.
        super(owner, title, true);
        setupContentPane(owner, allowAll, printCurrentPage, collate, mediaSizeName);
    }

    public AtPrintDialog(Dialog owner, String title, boolean allowAll, boolean printCurrentPage, boolean collate, MediaSizeName mediaSizeName)
    {
        super(owner, title, true);
        setupContentPane(owner, allowAll, printCurrentPage, collate, mediaSizeName);
    }

    /**
     * Builds and lays out the panes, sizes the dialog, centres it on the owner and registers the
     * button and window listeners.
     */
    protected void setupContentPane(Component owner, boolean allowAll, boolean printCurrentPage, boolean collate, MediaSizeName mediaSizeName)
    {
        //[0,0] printer
        //[0,1] job name, copies, collate
        //[0,2] print quality and sides
        //[0,3] page handling
        //[0,4] paper, range and preview, with OK and Cancel
        printerSelectionPane = new PrinterSelectionPane(this, DocFlavor.SERVICE_FORMATTED.PAGEABLE, new HashPrintRequestAttributeSet(), true);
        jobControlPane = new JobControlPane();
        printRequestAttributePane = new PrintRequestAttributePane();
        pageHandlingPane = new PageHandlingPane();
        // PageComponent receives the initial paper, and it holds the paper, range and button panes
        // that the getters below fetch.
        pageComponent = new PageComponent(this, mediaSizeName);

        copiesLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("COPIES"));
        // The count starts at 1, with a minimum of 1 and a step of 1; Integer.MAX_VALUE leaves no
        // practical upper limit.
        copiesSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
        // Without this the field is sized for the largest count.
        ((JSpinner.DefaultEditor) copiesSpinner.getEditor()).getTextField().setColumns(3);
        // The collate argument only sets the starting state of the check box.
        collateCheck = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("COLLATE"), collate);
        JPanel jobPane = new JPanel(new GridBagLayout());
        // Only the job control pane has horizontal weight, so it takes any extra width while the
        // copies controls keep their preferred sizes.
        jobPane.add(jobControlPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jobPane.add(copiesLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        jobPane.add(copiesSpinner, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jobPane.add(collateCheck, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

        // These calls go through getRangeSelectionPane, which reads pageComponent, so they must
        // stay after pageComponent is created.
        setPrintAllPagesEnabled(allowAll);
        setPrintCurrentPageEnabled(printCurrentPage);

        // The five parts share column 0 in rows 0 to 4, with 5 pixels of inset around them.
        AtInsetsPanel insetsPanel = new AtInsetsPanel(new GridBagLayout());
        insetsPanel.setInsets(new Insets(5, 5, 5, 5));
        insetsPanel.add(printerSelectionPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        insetsPanel.add(jobPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
        insetsPanel.add(printRequestAttributePane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        insetsPanel.add(pageHandlingPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Only this row has a vertical weight of 1.0, so any extra height from resizing goes to
        // the paper, range and button area.
        insetsPanel.add(pageComponent, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        Container contentPane = getContentPane();
        // Emptying the content pane first leaves the insets panel as its only child, and weights
        // of 1.0 both ways make that panel fill it.
        contentPane.removeAll();
        contentPane.setLayout(new GridBagLayout());
        contentPane.add(insetsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // pack sizes the dialog to the panes' preferred sizes before it is placed;
        // setLocationRelativeTo with a null owner centres it on the screen.
        pack();
        setLocationRelativeTo(owner);

        // OK and Cancel both hide the dialog first; the dialog's own listeners hear them after.
        getOkCancelButtonPane().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Hiding the modal dialog makes the setVisible(true) call in showPrintDialog
                // return, so that method reads the OK flag only after this runs. Listeners are
                // told afterwards and find the dialog already closed.
                setVisible(false);
                notifyActionListeners(e);
            }
        });
        // Closing the window counts as Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                getOkCancelButtonPane().cancel();
            }
        });
    }

    protected void notifyActionListeners(ActionEvent e)
    {
        // The loop iterates over a copy, so a listener that adds or removes listeners while it is
        // being told does not disturb the loop. Listeners run in the order they were added.
        Vector listeners = (Vector) actionListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            ((ActionListener) listeners.get(i)).actionPerformed(e);
    }

    public void refresh()
    {
        // Asks each pane to update its contents, in layout order from the printer pane down to the
        // page component.
        printerSelectionPane.refresh();
        jobControlPane.refresh();
        printRequestAttributePane.refresh();
        pageHandlingPane.refresh();
        pageComponent.refresh();
    }

    //== Panes

    public PrinterSelectionPane getPrinterSelectionPane()
    {
        return printerSelectionPane;
    }

    public PageHandlingPane getPageHandlingPane()
    {
        return pageHandlingPane;
    }

    public RangeSelectionPane getRangeSelectionPane()
    {
        // The range, button and paper panes are not fields of this dialog; each call fetches them
        // from pageComponent.
        return pageComponent.getRangeSelectionPane();
    }

    public OkCancelButtonPane getOkCancelButtonPane()
    {
        return pageComponent.getOkCancelButtonPane();
    }

    protected PaperSelectionPane getPaperSelectionPane()
    {
        return pageComponent.getPaperSelectionPane();
    }

    //== Showing

    /**
     * Shows the dialog without the extended options and without asking about the default printer.
     */
    public boolean showPrintDialog()
    {
        // The one-argument overload this calls passes true for allowExtendedOptions, so the print
        // quality and sides pane is shown.
        return showPrintDialog(false);
    }

    public boolean showPrintDialog(boolean askAboutDefaultPrintService)
    {
        // This overload always shows the print quality and sides pane.
        return showPrintDialog(true, askAboutDefaultPrintService);
    }

    /**
     * Blocks until OK, Cancel or closing the window hides the dialog.
     *
     * @param allowExtendedOptions whether the print quality and sides are shown
     * @param askAboutDefaultPrintService whether the user is first asked to print on the default
     *        printer; Yes then accepts at once with that printer, No shows the dialog, and Cancel
     *        or closing the question cancels
     * @return true when OK was pressed; false on Cancel, and at once when a print service is
     *         required and none is found
     */
    public boolean showPrintDialog(boolean allowExtendedOptions, boolean askAboutDefaultPrintService)
    {
        OkCancelButtonPane okCancelButtonPane = getOkCancelButtonPane();
        // Cleared first, so an OK from an earlier showing is not reported again.
        okCancelButtonPane.setOkPressed(false);
        // This check comes before any question or showing, so when there is no printer the user
        // sees only the error message and false comes back.
        if (isMustHavePrintService() && !printerSelectionPane.hasPrintServices())
        {
            JOptionPane.showMessageDialog(getOwner(), AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_NO_PRINT_SERVICE"),
                    AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // lookupDefaultPrintService returns null when the platform has no default printer; the
        // question is then skipped and the dialog is shown as usual.
        PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
        if (askAboutDefaultPrintService && defaultPrintService != null)
        {
            // The question names the default printer by appending its name to the resource text,
            // and it uses the dialog title as its own title.
            int answer = JOptionPane.showConfirmDialog(getOwner(),
                    AtCommonResource.MESSAGE_RESOURCE.getText("USE_DEFAULT_PRINTER") + " " + defaultPrintService.getName(),
                    getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes selects the default printer and sets the OK flag directly, and the dialog itself
            // is never made visible.
            if (answer == JOptionPane.YES_OPTION)
            {
                setPrintServiceSelected(defaultPrintService);
                okCancelButtonPane.setOkPressed(true);
                return true;
            }
            // Any answer other than No, that is Cancel or closing the question
            // (JOptionPane.CLOSED_OPTION), ends here with false.
            if (answer != JOptionPane.NO_OPTION)
                return false;
        }
        // The quality and sides pane is shown or hidden on each call, so the same dialog can be
        // shown with it once and without it the next time.
        printRequestAttributePane.setVisible(allowExtendedOptions);
        // Panes shown or hidden since the last packing change the size; the centre is kept.
        Rectangle before = getBounds();
        pack();
        // For example, if the dialog was at x 100 with width 400 (centre 300) and the width after
        // pack is 500, x becomes 100 + (400 - 500) / 2 = 50, so the centre stays at 300; y is
        // moved the same way.
        setLocation(before.x + (before.width - getWidth()) / 2, before.y + (before.height - getHeight()) / 2);
        // The call blocks here, because the dialog is modal, until the button listener hides it.
        setVisible(true);
        // Returns the OK flag as the button pane holds it once the dialog has been hidden.
        return okCancelButtonPane.isOkPressed();
    }

    public boolean isMustHavePrintService()
    {
        return mustHavePrintService;
    }

    public void setMustHavePrintService(boolean mustHavePrintService)
    {
        this.mustHavePrintService = mustHavePrintService;
    }

    //== Listeners

    public void addActionListener(ActionListener listener)
    {
        // Duplicates are not filtered, so a listener added twice is told twice.
        actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener)
    {
        actionListeners.remove(listener);
    }

    public void removeAllActionListeners()
    {
        actionListeners.clear();
    }

    //== Printer

    /**
     * Runs the print service lookup again with these attributes.
     */
    public void setPrintRequestAttributeSet(PrintRequestAttributeSet printRequestAttributeSet)
    {
        printerSelectionPane.setPrintRequestAttributeSet(printRequestAttributeSet);
    }

    /**
     * @return the chosen print service, or null when there is none
     */
    public PrintService getSelectedPrintService()
    {
        // Null is passed on when the printer pane has no selected service object.
        AtPrintServiceObject psObject = printerSelectionPane.getSelectedPrintServiceObject();
        return (psObject == null) ? null : psObject.getPrintService();
    }

    public void setPrintServiceSelected(PrintService printService)
    {
        printerSelectionPane.setPrintServiceSelected(printService);
    }

    public void setPrintServiceSelected(String printerName)
    {
        printerSelectionPane.setPrintServiceSelected(printerName);
    }

    public void setPrinterSelectionEnabled(boolean flag)
    {
        printerSelectionPane.setPrinterSelectionEnabled(flag);
    }

    public boolean isPrinterSelectionEnabled()
    {
        return printerSelectionPane.isPrinterSelectionEnabled();
    }

    public String getPrinterStatus()
    {
        return printerSelectionPane.getPrinterStatus();
    }

    public int getQueueJobCount()
    {
        return printerSelectionPane.getQueueJobCount();
    }

    public void setStatusPropertyEnabled(boolean flag)
    {
        printerSelectionPane.setStatusPropertyEnabled(flag);
    }

    public void setJobsPropertyEnabled(boolean flag)
    {
        printerSelectionPane.setJobsPropertyEnabled(flag);
    }

    //== Job name, copies and collate

    public String getPrintJobName()
    {
        return jobControlPane.getPrintJobName();
    }

    public void setPrintJobName(String jobName)
    {
        jobControlPane.setPrintJobName(jobName);
    }

    public void setPrintJobNamePropertyEnabled(boolean flag)
    {
        jobControlPane.setPrintJobNamePropertyEnabled(flag);
    }

    public void setPrintJobNamePropertyVisible(boolean flag)
    {
        jobControlPane.setPrintJobNamePropertyVisible(flag);
    }

    public int getCopies()
    {
        // The model was built from int arguments, so the value is an Integer, and intValue reads
        // it.
        return ((Number) copiesSpinner.getValue()).intValue();
    }

    /**
     * A count below 1 shows and reads as 1.
     */
    public void setCopies(int count)
    {
        // Clamping keeps the value at or above the model's minimum of 1. For example, setCopies(0)
        // and setCopies(-3) both store 1, while setCopies(4) stores 4.
        copiesSpinner.setValue(Integer.valueOf(count < 1 ? 1 : count));
    }

    public void setCopiesEnabled(boolean flag)
    {
        // The label is disabled along with the spinner, so the whole row looks inactive.
        copiesLabel.setEnabled(flag);
        copiesSpinner.setEnabled(flag);
    }

    public boolean isCollate()
    {
        return collateCheck.isSelected();
    }

    public void setCollate(boolean flag)
    {
        collateCheck.setSelected(flag);
    }

    public void setCollateEnabled(boolean flag)
    {
        collateCheck.setEnabled(flag);
    }

    public boolean isCollateEnabled()
    {
        return collateCheck.isEnabled();
    }

    //== Print quality and sides

    public void setPrintQuality(String quality)
    {
        // Both the String and the PrintQuality forms go to the pane; getPrintQuality returns
        // whatever the pane currently holds.
        printRequestAttributePane.setPrintQuality(quality);
    }

    public void setPrintQuality(PrintQuality quality)
    {
        printRequestAttributePane.setPrintQuality(quality);
    }

    public PrintQuality getPrintQuality()
    {
        return printRequestAttributePane.getPrintQuality();
    }

    public void setMediaSide(String mediaSide)
    {
        printRequestAttributePane.setMediaSide(mediaSide);
    }

    public void setMediaSide(Sides mediaSide)
    {
        printRequestAttributePane.setMediaSide(mediaSide);
    }

    public Sides getSideToPrint()
    {
        // Returns the sides held by the same pane that setMediaSide writes.
        return printRequestAttributePane.getMediaSide();
    }

    //== Page handling

    public boolean isFitToPage()
    {
        // These options are the page handling pane's own check boxes, read and written directly,
        // so the values always match what the user sees.
        return pageHandlingPane.getFitToPageCheck().isSelected();
    }

    public void setFitToPage(boolean flag)
    {
        pageHandlingPane.getFitToPageCheck().setSelected(flag);
    }

    public void setFitToPageEnabled(boolean flag)
    {
        pageHandlingPane.getFitToPageCheck().setEnabled(flag);
    }

    public boolean isChoosePaperSourceByPageSize()
    {
        return pageHandlingPane.getChoosePaperSourceByPageSizeCheck().isSelected();
    }

    public void setChoosePaperSourceByPageSize(boolean flag)
    {
        pageHandlingPane.getChoosePaperSourceByPageSizeCheck().setSelected(flag);
    }

    public void setChoosePaperSourceByPageSizeEnabled(boolean flag)
    {
        pageHandlingPane.getChoosePaperSourceByPageSizeCheck().setEnabled(flag);
    }

    public void setChoosePaperSourceByPageSizeVisible(boolean flag)
    {
        pageHandlingPane.getChoosePaperSourceByPageSizeCheck().setVisible(flag);
    }

    public boolean isUsePrinterMargins()
    {
        return pageHandlingPane.getUsePrinterMarginsCheck().isSelected();
    }

    public void setUsePrinterMargins(boolean flag)
    {
        pageHandlingPane.getUsePrinterMarginsCheck().setSelected(flag);
    }

    public void setUsePrinterMarginsEnabled(boolean flag)
    {
        pageHandlingPane.getUsePrinterMarginsCheck().setEnabled(flag);
    }

    public void setPageScaling(int printToScale)
    {
        // Scaling goes through the pane's own methods rather than through a check box.
        pageHandlingPane.setPageScaling(printToScale);
    }

    public int getPageScaling()
    {
        return pageHandlingPane.getPageScaling();
    }

    public void setPageScalingLabel(String scalingLabel)
    {
        pageHandlingPane.getPageScalingLabel().setText(scalingLabel);
    }

    public String getPageScalingLabel()
    {
        return pageHandlingPane.getPageScalingLabel().getText();
    }

    public void setAutoRotateAndCenterSelected(boolean autoRotateAndCenter)
    {
        pageHandlingPane.getAutoRotateAndCenterCheck().setSelected(autoRotateAndCenter);
    }

    public boolean isAutoRotateAndCenter()
    {
        return pageHandlingPane.getAutoRotateAndCenterCheck().isSelected();
    }

    public void setPageHandlingPaneEnabled(boolean printPaneEnabled)
    {
        // This enables or disables the pane component itself.
        pageHandlingPane.setEnabled(printPaneEnabled);
    }

    public void setPageHandlingPaneVisible(boolean printPaneVisible)
    {
        pageHandlingPane.setVisible(printPaneVisible);
    }

    //== Paper, orientation and margins

    public PageFormat getSelectedPageFormat()
    {
        // Paper, orientation and margins all come from the paper selection pane inside
        // pageComponent.
        return getPaperSelectionPane().getSelectedPageFormat();
    }

    /**
     * Takes paper, orientation and margins from the page format; null changes nothing.
     */
    public void setSelectedMedia(PageFormat aPageFormat)
    {
        if (aPageFormat != null)
            getPaperSelectionPane().setSelectedPageFormat(aPageFormat);
    }

    /**
     * The same as setSelectedMedia.
     */
    public void setMediaSizeSelected(PageFormat aPageFormat)
    {
        setSelectedMedia(aPageFormat);
    }

    public void setMediaNameSelected(MediaSizeName mediaSizeName)
    {
        getPaperSelectionPane().setSelectedPaper(mediaSizeName);
    }

    public void setMediaSizeSelected(MediaSize mediaSizeName)
    {
        // Only the size's name is passed on, so the paper is chosen by its name.
        setMediaNameSelected(mediaSizeName.getMediaSizeName());
    }

    public MediaSizeName getSelectedMediaSizeName()
    {
        // The object selected in the paper pane supplies both the name returned here and the
        // MediaSize returned below.
        return getPaperSelectionPane().getSelectedPaper().getMediaSizeName();
    }

    public MediaSize getSelectedMediaSize()
    {
        AtMediaSizeObject paper = getPaperSelectionPane().getSelectedPaper();
        return paper.getMediaSize();
    }

    public void setPaperSelectionIndex(int index)
    {
        // The index is passed unchanged to the paper pane, which decides how it is interpreted.
        getPaperSelectionPane().setSelectedPaperIndex(index);
    }

    public void setPaperComboEnabled(boolean flag)
    {
        getPaperSelectionPane().setPaperComboEnabled(flag);
    }

    public boolean isPaperComboEnabled()
    {
        return getPaperSelectionPane().isPaperComboEnabled();
    }

    /**
     * @return PageFormat.PORTRAIT or PageFormat.LANDSCAPE
     */
    public int getOrientation()
    {
        return getPaperSelectionPane().getPaperOrientation();
    }

    public void setOrientationRadioButtonsEnabled(boolean flag)
    {
        getPaperSelectionPane().setOrientationEnabled(flag);
    }

    public void setPortraitOrientationRadioButtonEnabled(boolean flag)
    {
        getPaperSelectionPane().setPortraitEnabled(flag);
    }

    public void setLandscapeEnabled(boolean flag)
    {
        getPaperSelectionPane().setLandscapeEnabled(flag);
    }

    /** Margins are in 1/72 inch, for the page as it is seen. */
    public double getLeftMargin()
    {
        return getPaperSelectionPane().getLeftMargin();
    }

    public double getRightMargin()
    {
        return getPaperSelectionPane().getRightMargin();
    }

    public void setRightMargin(double rightMargin)
    {
        getPaperSelectionPane().setRightMargin(rightMargin);
    }

    public double getTopMargin()
    {
        return getPaperSelectionPane().getTopMargin();
    }

    public void setTopMargin(double topMargin)
    {
        getPaperSelectionPane().setTopMargin(topMargin);
    }

    public double getBottomMargin()
    {
        return getPaperSelectionPane().getBottomMargin();
    }

    public void setBottomMargin(double bottomMargin)
    {
        getPaperSelectionPane().setBottomMargin(bottomMargin);
    }

    //== Page range

    /**
     * The same as setRangeSelectionType.
     */
    public void setRange(int rangeSelectionType)
    {
        setRangeSelectionType(rangeSelectionType);
    }

    public void setRangeSelectionType(int rangeSelectionType)
    {
        getRangeSelectionPane().setRangeSelectionType(rangeSelectionType);
    }

    public int getRangeSelectionType()
    {
        return getRangeSelectionPane().getRangeSelectionType();
    }

    public void setTotalPageCount(int pageCount)
    {
        // The range pane uses this count when it turns the range text into page indices.
        getRangeSelectionPane().setTotalPageCount(pageCount);
    }

    public void setRangeOfPages(String range)
    {
        getRangeSelectionPane().setRangeOfPageString(range);
    }

    /**
     * The pages chosen, as one-based page numbers.
     *
     * @param pageCount the number of pages of the document
     * @param currentPage the one-based number of the page shown
     * @return every page for all pages; the current page; or the pages of the range text within
     *         1..pageCount, null when that text is malformed
     */
    public int[] getRange(int pageCount, int currentPage)
    {
        int rangeSelectionType = getRangeSelectionType();
        // CURRENT_PAGE and RANGE_OF_PAGES come from PrintDialog; any other type, including all
        // pages, falls through to the full list at the end.
        if (rangeSelectionType == CURRENT_PAGE)
            return new int[] { currentPage };
        if (rangeSelectionType == RANGE_OF_PAGES)
        {
            // The count is set first, so the range text is read against this document's page count
            // rather than a count left from an earlier call.
            setTotalPageCount(pageCount);
            int[] pages = getRangeSelectionPane().getRangeOfPages();
            // The pane returns zero-based indices, which are raised here to one-based numbers; for
            // example, [0, 2, 3] becomes [1, 3, 4]. A null result skips the loop and is returned
            // as it is.
            for (int i = 0; pages != null && i < pages.length; i++)
                pages[i]++;
            return pages;
        }
        // For example, a pageCount of 3 gives [1, 2, 3] and a pageCount of 0 gives an empty array;
        // a negative count makes new int[] throw NegativeArraySizeException.
        int[] pages = new int[pageCount];
        for (int i = 0; i < pageCount; i++)
            pages[i] = i + 1;
        return pages;
    }

    public void setPrintAllPagesEnabled(boolean flag)
    {
        // The range pane decides how each choice is enabled; these members only pass the flag on
        // or read it back.
        getRangeSelectionPane().setPrintAllPagesEnabled(flag);
    }

    public boolean isPrintAllPagesEnabled()
    {
        return getRangeSelectionPane().isPrintAllPagesEnabled();
    }

    public boolean isPrintAllPages()
    {
        return getRangeSelectionPane().isPrintAllPages();
    }

    public void setPrintCurrentPageEnabled(boolean flag)
    {
        getRangeSelectionPane().setPrintCurrentPageEnabled(flag);
    }

    public boolean isPrintCurrentPageEnabled()
    {
        return getRangeSelectionPane().isPrintCurrentPageEnabled();
    }

    public boolean isPrintCurrentPage()
    {
        return getRangeSelectionPane().isPrintCurrentPage();
    }

    public void setPrintRangeOfPagesEnabled(boolean flag)
    {
        getRangeSelectionPane().setPrintRangeOfPagesEnabled(flag);
    }

    public boolean isPrintRangeOfPages()
    {
        return getRangeSelectionPane().isPrintRangeOfPages();
    }

    public boolean isPrintRangeOfPagesEnabled()
    {
        return getRangeSelectionPane().isPrintRangeOfPagesEnabled();
    }

    //== Buttons

    public void setOkButtonText(String name)
    {
        // Button texts and tooltips are set on the button pane's own buttons, which are found
        // through pageComponent.
        getOkCancelButtonPane().getOkButton().setText(name);
    }

    public void setOkButtonTooltip(String name)
    {
        getOkCancelButtonPane().getOkButton().setToolTipText(name);
    }

    public void setCancelButtonText(String name)
    {
        getOkCancelButtonPane().getCancelButton().setText(name);
    }

    public void setCancelButtonTooltip(String name)
    {
        getOkCancelButtonPane().getCancelButton().setToolTipText(name);
    }
}
