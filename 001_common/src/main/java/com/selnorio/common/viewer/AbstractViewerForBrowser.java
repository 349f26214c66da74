/*
 * Builds a browser-hosted document viewer from the attributes held in webDoc and can print the
 * loaded document silently. start() picks the document, copies credential, proxy and license
 * attributes into fields, creates the concrete viewer through createViewPane(), applies the
 * VIEWER_CONTROLS list and schedules showDocument on the event dispatch thread. silentPrint()
 * prints through a nested holder to the default print service, records the outcome as WebDoc
 * attributes, reports to the server and then asks the page to close its window. The fields start()
 * fills (viewPane, document, password, proxy values) are read later by silentPrint,
 * createCustomPasswordProvider and destroy, so start() has to run first. Subclasses supply the
 * license handling, the viewer and the printer.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocUtil;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtWidget;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import com.selnorio.common.utils.DataUtil;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.PrintUtil;
import com.selnorio.common.utils.StringUtil;
import com.selnorio.common.web.CallBackReply;
import com.selnorio.common.web.WebContext;
import com.selnorio.common.web.WebDoc;
import com.selnorio.common.web.WebDocAttributeParser;
import com.selnorio.common.web.WebInterface;
import com.selnorio.common.web.WebViewContext;
import com.selnorio.common.web.WebViewContextImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Date;
import java.util.List;

import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public abstract class AbstractViewerForBrowser extends WebDocAttributeParser {

    /**
     * Control names parsed from VIEWER_CONTROLS in start(); customizeViewPane treats a null or
     * empty list as leaving every control as the viewer created it.
     */
    protected List viewerControls;
    /**
     * Document source chosen in start(); a String source is replaced by the result of
     * StringUtil.getWhiteSpaceEnabledURL, so it can differ from the raw DOCUMENT attribute.
     */
    protected Object document;
    /**
     * Copied from WebDoc attributes in start() and passed to the password dialog only when
     * createCustomPasswordProvider runs, so their values at that moment are the ones used.
     */
    protected String password;
    protected String urlAuthId;
    protected String urlAuthPassword;
    protected String proxyHost;
    protected String proxyPort;
    protected String proxySet;
    protected String licenseKey;

    /**
     * Concrete viewer made in start(); it is not assigned when start() returns early for a missing
     * document, and silentPrint and destroy both dereference it.
     */
    protected AbstractDocumentViewer viewPane;
    /**
     * Assigned only in createCustomPasswordProvider; start() calls setOwner on it right after
     * createViewPane, so it has to exist by that point.
     */
    protected DocPasswordProviderDialog pswdProvider;

    public AbstractViewerForBrowser(WebInterface webAppletContext) {
        super(webAppletContext);
    }

    /**
     * Supplies a WebDoc as the attribute reader for this viewer.
     */
    protected DefaultCommonAttributeReader createWebDoc() {
        return new WebDoc();
    }

    /**
     * Routes through createWebViewContext, so a subclass overriding that single hook also changes
     * the context built here.
     */
    protected WebContext createWebContext(DefaultCommonAttributeReader webDoc) {
        return createWebViewContext(webDoc);
    }

    /**
     * Runs in a fixed order: choose the document, clear and lay out the container, read
     * parameters, set the license, stop with a message if there is no document, else build, add
     * and customize the viewer and defer the load.
     */
    public void start() {

        webContext.debug("BEGIN-----viewer start() -----");
        webContext.debug("PdfViewer4Browser.self.start() inited=" + inited);
        // DOC_LIST_OBJ takes precedence over DOCUMENT: for a list [a.pdf, b.pdf], a.pdf is copied
        // into DOCUMENT and shown, and b.pdf is not opened here.
        List docList = (List) webDoc.getAttribute("DOC_LIST_OBJ");
        if (docList != null && docList.size() > 0) {
            webDoc.setAttribute("DOCUMENT", docList.get(0));
        }
        webContext.debug("---TEST: - if doc can be opened---");
        Object docObj = webDoc.getAttribute("DOCUMENT");
        document = docObj;
        webContext.debug("docObj=" + docObj);

        Container container = (Container) getComponent();
        // The container is cleared before the null-document check, so a repeated start() never
        // leaves the previous viewer on screen.
        container.removeAll();//remove contents anyway

        //layout
        container.setLayout(new BorderLayout(0, 0));
        webContext.debug("removed views");

        // getDocParameter tries the parameter first and falls back to the WebDoc attribute of the
        // same name.
        String controls = getDocParameter("VIEWER_CONTROLS");
        webContext.debug("controls=" + controls + ", controls.length=" + ((controls != null) ? controls.length() : 0));
        webContext.debug("VIEWER_CONTROLS=" + controls);

        // The controls string is turned into a list here and kept for customizeViewPane, which
        // runs after the viewer exists.
        viewerControls = DocUtil.getSimpleList(controls);
        webContext.debug("viewerControlList=" + viewerControls);

        /** Parameters for custom password prompt dialog **/
        password = webDoc.getStringAttribute("PASSWORD");
        licenseKey = webDoc.getStringAttribute("LICENSE_KEY");
        urlAuthId = webDoc.getStringAttribute("URL_AUTH_ID");
        urlAuthPassword = webDoc.getStringAttribute("URL_AUTH_PASSWORD");
        proxyHost = webDoc.getStringAttribute("PROXY_HOST");
        proxyPort = webDoc.getStringAttribute("PROXY_PORT");
        proxySet = webDoc.getStringAttribute("PROXY_SET");
        webContext.debug("got all params");
        //setup license
        setLicenseKey(licenseKey);

        // Only String sources get the whitespace adjustment; docObj keeps the raw value while the
        // document field holds the adjusted one.
        if (docObj instanceof String) {
            webContext.debug("B4 getWhiteSpaceEnabledURL() document=" + document);
            document = StringUtil.getWhiteSpaceEnabledURL((String) document);
            webContext.debug("after getWhiteSpaceEnabledURL() document=" + document);
        }
        webContext.debug("doc=" + docObj);

        // Returning here leaves viewPane unassigned and shows the resource message with "No
        // document" appended.
        if (docObj == null) {
            showNoDocError(webContext, "No document");
            return;
        }

        // createViewPane must run before setOwner, which hands the new viewer to the password
        // dialog.
        viewPane = createViewPane();
        pswdProvider.setOwner(viewPane);

        viewPane.setAttribute("LICENSE_KEY", webDoc.getAttribute("LICENSE_KEY"));
        viewPane.setAttribute("LICENSE_KEY", licenseKey);

        // CENTER of the BorderLayout set above, so the viewer fills the whole container.
        container.add(viewPane, BorderLayout.CENTER);
        container.validate();
        container.invalidate();

        // Both window lookups are only logged; neither result is used afterwards.
        Window viewerWin = AtComponentUtil.getWindowForComponent(viewPane);
        webContext.debug("after viewPane added - window for viewer: " + viewerWin);
        viewerWin = SwingUtilities.getWindowAncestor(viewPane);
        webContext.debug("after viewPane added - window for viewer: " + viewerWin);

        // Controls are customized before the deferred load, so their visibility is settled before
        // the document appears.
        customizeViewPane(viewPane);
        webContext.debug("customizeViewPane() done");

        // The value handed to showDocument is the document field, which may hold the
        // whitespace-adjusted URL that createCustomPasswordProvider also reads.
        final Object docSource = document;
        //show the document later on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // The fit-to-width property is added before showDocument so it applies to this
                // load.
                viewPane.addOnLoadProperty(com.selnorio.common.viewer.AbstractDocumentViewer.PROPERTY_ON_LOAD_FIT_TO_WIDTH);
                webContext.debug("docSource=" + docSource);
                viewPane.showDocument(docSource);
                webContext.debug("showPdf(" + docSource + ") done");
                webContext.debug("END --- viewer start() ----");
            }
        });
    }

    /**
     * Example: with no VIEWER_CONTROLS parameter, getStringParameter gives null and the WebDoc
     * attribute VIEWER_CONTROLS is returned instead.
     */
    protected String getDocParameter(String key) {
        String s = getStringParameter(key, null);
        webContext.debug("getDocParameter(" + key + ") => \"" + s + "\", s.length=" + ((s != null) ? s.length() : 0));
        if (s == null) {
            s = webDoc.getStringAttribute(key);
        }
        webContext.debug("return " + key + "=\"" + s + "\" s.len=" + ((s != null) ? s.length() : 0));
        return s;
    }

    //no document label
    protected void showNoDocError(WebContext context, String error) {
        // Builds the HTML body from the resource text plus an optional paragraph: error "No
        // document" gives <html><body>TEXT<p>No document</p></body></html>, while null adds no
        // paragraph.
        String noDocMsg = AtCommonResource.MESSAGE_RESOURCE.getText("NO_DOCUMENTS_TO_PRINT");
        context.debug("noDocMsg=" + noDocMsg);
        String msg = "<html><body>" + noDocMsg;
        if (error != null) {
            msg += "<p>";
            msg += error;
            msg += "</p>";
        }
        msg += "</body></html>";
        context.debug("msg={" + msg + "}");
        JEditorPane editorPane = new JEditorPane("text/html", msg);
        editorPane.setEditable(false);

        editorPane.setBackground(SystemColor.WHITE);
        Container c = (Container) getComponent();
        context.debug("c=" + c);
        // Everything in the host container is replaced by the message pane.
        c.removeAll();
        c.invalidate();
        context.debug("invalidate()");

        c.setBackground(SystemColor.WHITE);
        c.setLayout(new BorderLayout());
        // NORTH keeps the message at the top instead of stretching it over the whole area.
        c.add(editorPane, BorderLayout.NORTH);
        context.debug("add(editorPane)");

        c.validate();
        c.invalidate();
        context.debug("invalidate()");
        context.debug("showNoDoc() - comp=" + c);
        // Only a JComponent host gets revalidate, updateUI and the default cursor on the message
        // pane.
        if (c instanceof JComponent) {
            JComponent comp = (JComponent) c;
            comp.revalidate();
            comp.validate();
            comp.updateUI();

            CursorUtil.setCursorToAllPanes(editorPane, AbstractDocumentViewer.DEFAULT_CURSOR);

            context.debug("applet comp UI updated.");
        }
    }

    /**
     * The base class always reports true.
     */
    protected boolean hasDocList() {
        return true;
    }

    protected abstract void setLicenseKey(String licenseKey);

    /**
     * No print dialog by default; subclasses may return one.
     */
    protected com.selnorio.common.doc.PrintDialog createPrintDialog() {
        return null;
    }

    protected void downloadPrintDialogCustomParams() {
    }

    /**
     * The context combines the host context object, the attribute reader and the host component.
     */
    protected WebViewContext createWebViewContext(CommonAttributeReader webDoc) {
        Object webAppletContext = getContext();
        Component superComponent = getComponent();
        return new WebViewContextImpl(webAppletContext, webDoc, superComponent);
    }

    protected WebContext getViewContext() {
        return webContext;
    }

    /**
     * Reads the same print attributes as SilentPrinter.print, so the log shows the values that
     * print call uses.
     */
    void debugSp() {
        String info = webDoc.getDebugString();
        webContext.debug("webDoc attrs\n" + info);
        String spPaper = (String) webDoc.getAttribute("PAPER");
        boolean spAutoMathPaper = webDoc.getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER");
        int spPageScaling = webDoc.getPrimitiveIntegerAttribute("PAGE_SCALING");
        boolean spAutoRotateAndCenter = webDoc.getPrimitiveBooleanAttribute("AUTO_ROTATE_AND_CENTER");
        int spCopies = webDoc.getPrimitiveIntegerAttribute("COPIES");
        boolean spCollateCopies = webDoc.getPrimitiveBooleanAttribute("COLLATE_COPIES");
        boolean spUsePrinterMargins = webDoc.getPrimitiveBooleanAttribute("IS_USE_PRINTER_MARGINS");
        PrintQuality spPrintQuality = PrintUtil.getPrintQuality((String) webDoc.getAttribute("PRINT_QUALITY"));
        Sides spSideToPrint = MediaUtil.getMediaSide((String) webDoc.getAttribute("SIDE_TO_PRINT"));
        String spJobName = webDoc.getStringAttribute("JOB_NAME");

        webContext.debug("PAPER=" + spPaper);
        webContext.debug("AUTO_MATCH_PAPER=" + spAutoMathPaper);
        webContext.debug("PAGE_SCALING=" + spPageScaling);
        webContext.debug("AUTO_ROTATE_AND_CENTER=" + spAutoRotateAndCenter);
        webContext.debug("COPIES=" + spCopies);
        webContext.debug("COLLATE_COPIES=" + spCollateCopies);
        webContext.debug("IS_USE_PRINTER_MARGINS=" + spUsePrinterMargins);
        webContext.debug("PRINT_QUALITY=" + spPrintQuality);
        webContext.debug("SIDE_TO_PRINT=" + spSideToPrint);
        webContext.debug("JOB_NAME=" + spJobName);
    }

    protected abstract com.selnorio.common.viewer.AbstractDocumentViewer createViewPane();

    protected abstract com.selnorio.common.print.AbstractPrinter createPrinter();

    /**
     * A new holder is built for each call; after printing, the view is swapped for the bare
     * resource message and window.close() is called through JavaScript, with any Throwable from
     * the message swallowed so the close is still attempted.
     */
    protected void silentPrint() {
        webContext.debug("silentPrintActionPerformed()");
        (new PrintActionHolder()).silentPrinter.print();
        try {
            showNoDocError(webContext, null);
        } catch (Throwable t) {
            webContext.debug("showNoDocError() had NPE (Ok) [" + t.getMessage() + "]");
        }

        Object windowCloseStatus = webContext.callJavaScript("window.close()");
        webContext.debug("Window Close Status: [" + windowCloseStatus + "]");

    }

    //holds the silent print implementation
    private class PrintActionHolder {

        /**
         * Each PrintActionHolder makes its own SilentPrinter.
         */
        SilentPrinter silentPrinter = new SilentPrinter();

        /**
         * Prints without a dialog using settings taken entirely from WebDoc attributes.
         */
        class SilentPrinter {

            /**
             * Gathers the target, page format and print options, prints, then records the result
             * as attributes; only success goes on to the server callback.
             */
            void print() {
                webContext.debug("silentPrint()");
                WebDoc context = (WebDoc) getViewContext().getWebDoc();

                // The source is read back from the viewer rather than the document field.
                Object document = viewPane.getDocumentSource();
                // The print service of a fresh PrinterJob, the default printer, is used as the
                // target with no user choice.
                PrinterJob job = PrinterJob.getPrinterJob();

                //default printer
                PrintService printService = job.getPrintService();

                String paper = (String) context.getAttribute("PAPER");
                AbstractPage[] pageList = viewPane.getPages();
                // With no pages this returns before any JOB_STATUS is written and before the
                // server is told anything.
                if (pageList == null || pageList.length == 0) {
                    webContext.debug("No pages to print (return).");
                    return;
                }
                // The first page's printable area gives the page format; a PAPER attribute
                // overrides it with the format looked up by media name.
                PageFormat pageFormat = MediaUtil.getSelectedPageFormat(pageList[0].getPrintableArea());
                if (paper != null) {
                    pageFormat = WebDocAttributeParser.getPageFormatForSelectedMediaName(paper, webContext);
                }

                // Each option is read from its own attribute, so the one print call gets all of
                // them together.
                boolean autoMatchPaper = context.getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER");
                int pageScaling = context.getPrimitiveIntegerAttribute("PAGE_SCALING");
                boolean autoRotateAndCenter = context.getPrimitiveBooleanAttribute("AUTO_ROTATE_AND_CENTER");
                int copies = context.getPrimitiveIntegerAttribute("COPIES");
                boolean collateCopies = context.getPrimitiveBooleanAttribute("COLLATE_COPIES");
                boolean usePrinterMargins = context.getPrimitiveBooleanAttribute("IS_USE_PRINTER_MARGINS");
                PrintQuality printQuality = PrintUtil.getPrintQuality((String) context.getAttribute("PRINT_QUALITY"));
                Sides sideToPrint = MediaUtil.getMediaSide((String) context.getAttribute("SIDE_TO_PRINT"));
                String jobName = context.getStringAttribute("JOB_NAME");

                webContext.debug("--begin b4 printing sp param--");
                debugSp();
                webContext.debug("----end sp params---");

                try {
                    // printDocument throws on failure, which sends control to the catch block and
                    // skips every success attribute.
                    printDocument(document, printService, pageFormat,
                                  autoMatchPaper, pageScaling, autoRotateAndCenter, copies, collateCopies, usePrinterMargins, printQuality, sideToPrint, jobName,
                                  viewPane.getPasswordProvider());
                    // The finished event carries the page count and the printer name to the
                    // viewer's printer listeners.
                    DocEvent docEvent = new DocEvent(document, DocConstants.DOC_PRINT_FINISHED, pageList.length,
                                                     printService.getName());
                    viewPane.getDocPrinter().notifyEvent(docEvent);

                    // Results are written as attributes; the two error attributes are set to null
                    // so a failure left from an earlier run is not reported with this success.
                    context.setAttribute("PAGE_COUNT",
                                         new Integer(pageList == null
                            ? 0
                            : pageList.length));
                    context.setAttribute("JOB_NAME",
                                         job.getJobName());
                    context.setAttribute("PRINTER_NAME",
                                         job.getPrintService().getName());
                    context.setAttribute("JOB_STATUS", "SUCCESS");
                    context.setAttribute("JOB_ERROR_MESSAGE", null); //erase any previous
                    context.setAttribute("JOB_ERROR_STACK", null); //erase any previous
                    context.setAttribute("DATE_TIME",
                                         (new Date()).toString());
                } catch (Throwable t) {
                    // On failure the message, stack trace and FAILED status are stored before any
                    // dialog is shown.
                    String errMsg = t.getMessage();
                    context.setAttribute("JOB_ERROR_MESSAGE", errMsg);
                    context.setAttribute("JOB_ERROR_STACK", StringUtil.getStackTrace(t));
                    context.setAttribute("JOB_STATUS", "FAILED");
                    webContext.debug(AtDebug.LEVEL_ERROR, t);

                    // The error dialog appears only when SHOW_PRINT_ERROR_DIALOG is true.
                    boolean showPrintErrDialog = webContext.getWebDoc().getPrimitiveBooleanAttribute("SHOW_PRINT_ERROR_DIALOG");
                    webContext.debug("startPrint() - showPrintErrDialog=" + showPrintErrDialog);
                    if (showPrintErrDialog) {
                        JOptionPane.showMessageDialog(webContext.getContextOwner(),
                                                      errMsg,
                                                      AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_ERROR"),
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                    // Returning here means the FINISHED callback below is sent only after a
                    // successful print.
                    return;
                }
                // Posts FINISHED to the server, processes the reply, then calls both page hooks in
                // this order.
                CallBackReply reply = webContext.callServer("POST", "FINISHED");
                webContext.processCallBackReplyAfter(reply);
                webContext.onSuccessShowPage();
                webContext.onFailureShowPage();
            }

            /**
             * printSet decides the target: a PrintService or a DocPrintJob is set on the printer,
             * and any other object sets neither.
             */
            void printDocument(Object doc, Object printSet,
                               PageFormat pageFormat, boolean spAutoMathPaper,
                               int spPageScaling, boolean spAutoRotateAndCenter,
                               int spCopies, boolean spCollateCopies, boolean spUsePrinterMargins, PrintQuality spPrintQuality, Sides spSideToPrint, String spJobName, PasswordProvider passwordProvider) throws Exception {
                // A new printer from the subclass is made for every call and closed at the end of
                // it.
                AbstractPrinter printer = createPrinter();
                if (printSet instanceof PrintService) {
                    printer.setPrintService((PrintService) printSet);
                } else if (printSet instanceof DocPrintJob) {
                    printer.setDocPrintJob((DocPrintJob) printSet);
                }
                // All settings are applied before print(doc), so the printer has them for the
                // whole job.
                printer.setDefaultPageFormat(pageFormat);
                printer.setChoosePaperSourceByPageSize(spAutoMathPaper);
                printer.setPageScaling(spPageScaling);
                printer.setAutoRotateAndCenter(spAutoRotateAndCenter);
                printer.setCollate(spCollateCopies);
                printer.setCopies(spCopies);
                printer.setUsePrinterMargins(spUsePrinterMargins);
                printer.setPrintQuality(spPrintQuality);
                printer.setSideToPrint(spSideToPrint);
                printer.setJobName(spJobName);
                printer.setPasswordProvider(passwordProvider);

                try {
                    printer.print(doc);
                } finally {
                    // close() runs whether print() returns normally or throws; an exception still
                    // propagates to the caller.
                    printer.close();
                }
            }
        }
    }

    /**
     * Builds the dialog from the document and credentials start() stored, plus the URL-auth and
     * proxy settings.
     */
    protected PasswordProvider createCustomPasswordProvider() {
        pswdProvider = new DocPasswordProviderDialog(viewPane, document, password);
        pswdProvider.setUrlAuthUser(urlAuthId);
        pswdProvider.setUrlAuthPassword(urlAuthPassword);
        pswdProvider.setProxyHost(proxyHost);
        pswdProvider.setProxyPort(proxyPort);
        pswdProvider.setProxySet(proxySet);
        webContext.debug("createCustomPasswordProvider...viewPane=" + viewPane);
        return pswdProvider;
    }

    /**
     * Returns null when ZOOM_COMBO_VALUES is missing, is not two-dimensional, or its two rows
     * differ in length; otherwise row 0 gives the labels and row 1 the values, for example labels
     * 50% and 100% with values 0.5 and 1.0 give two pairs.
     */
    protected KeyValueObject[] createCustomZoomComboValueList() {
        String comboValueString = webDoc.getStringAttribute("ZOOM_COMBO_VALUES");
        if (comboValueString == null) {
            return null;
        }
        int dim = DataUtil.getArrayDimension(comboValueString);
        AtDebug.debug("Custom zoom combo array dimension: " + dim);
        Object[] array = (Object[]) DataUtil.parseArray(comboValueString);
        AtDebug.debug("Zoom combo value array actual: " + (array != null ? array.length : -1));
        Object[] comboTextArray = null;
        Object[] valueArray = null;
        if (dim == 2) {
            comboTextArray = (Object[]) array[0];
            valueArray = (Object[]) array[1];
        }
        AtDebug.debug("Zoom combo texts size: " + (comboTextArray != null ? comboTextArray.length : -1));
        AtDebug.debug("Zoom combo value size: " + (valueArray != null ? valueArray.length : -1));
        KeyValueObject[] kvArray = null;
        if (comboTextArray != null && valueArray != null && comboTextArray.length == valueArray.length) {
            kvArray = new KeyValueObject[comboTextArray.length];
            for (int i = 0; i < comboTextArray.length; i++) {
                // Each label is trimmed and stripped of surrounding double quotes before it
                // becomes a key.
                String key = comboTextArray[i].toString().trim();
                key = StringUtil.trimDoubleQuotes(key);
                // A value that is not a number makes Double.parseDouble throw
                // NumberFormatException, which leaves this method.
                double value = Double.parseDouble(valueArray[i].toString().trim());
                kvArray[i] = new KeyValueObject(key, value);
            }
        } else {
            AtDebug.debug("WARNING", "Illegal ZoomComboValues=" + comboValueString);
        }

        AtDebug.debug(AtDebug.LEVEL_INFO, "=ZOOM_COMBO_VALUES=");
        // The loop condition also covers a null kvArray, so nothing is logged then.
        for (int i = 0; kvArray != null && i < kvArray.length; i++) {
            AtDebug.debug(AtDebug.LEVEL_INFO, kvArray[i].getKey() + "=" + kvArray[i].getValue());
        }
        return kvArray;
    }

    /**
     * Customize the document viewer according to the settings by parameters.
     * @param pdfViewer the viewer to customize
     */
    protected void customizeViewPane(AbstractDocumentViewer pdfViewer) {
        webContext.debug("customizeViewPane()");
        webContext.debug("viewControls=" + viewerControls);
        // With no list every control keeps the visibility the viewer gave it.
        if (viewerControls == null || viewerControls.size() == 0) {
            webContext.debug("No customization on viewer controls.");
            return;
        }

        //1. First hide all primitively
        pdfViewer.setAllControlsVisible(false);

        //2. Then show only those in the viewControls list
        webContext.debug("Begin - VIEWER_CONTROLS make visible");
        // Only the listed names are made visible after everything was hidden, so any control
        // missing from the list stays hidden.
        pdfViewer.makeVisible(viewerControls.iterator(), true);
        pdfViewer.validate();
        pdfViewer.invalidate();
        webContext.debug("End - VIEWER_CONTROLS made visible");

        //3. Check if the silent (instant) print button is listed
        boolean isSilentPrintButtonSpecified = viewerControls.contains("SILENT_PRINT_BUTTON");
        webContext.debug("SILENT_PRINT_BUTTON=" + isSilentPrintButtonSpecified);
        if (isSilentPrintButtonSpecified) {
            // A listed silent print button gets the SILENT_PRINT_CMD action command whether it is
            // an AtWidget or a plain AbstractButton.
            JComponent silentPrintButton = pdfViewer.getViewerControl("SILENT_PRINT_BUTTON");
            if (silentPrintButton instanceof AtWidget) {
                ((AtWidget) silentPrintButton).setActionCommand("SILENT_PRINT_CMD");
            } else if (silentPrintButton instanceof AbstractButton) {
                ((AbstractButton) silentPrintButton).setActionCommand("SILENT_PRINT_CMD");
            }
        }
        pdfViewer.revalidate();
        pdfViewer.validate();
    }

    /**
     * Saves user preferences and stops loading; any Throwable, including from a viewPane never
     * created, is swallowed.
     */
    public void destroy() {
        try {
            webContext.debug("destroy()");
            viewPane.saveUserPreferences();
            viewPane.stopCurrentLoading();
        } catch (Throwable t) {
        //ignore this
        }
    }

    /**
     * Only logs; nothing is released on stop.
     */
    public void stop() {
        try {
            webContext.debug("stop()");
        } catch (Throwable t) {
        //ignore
        }
    }
}
