/*
 * Runs a browser-triggered print job: start spawns a thread that executes run, which either shows
 * a print dialog or prints at once, depending on the SHOW_PRINT_DIALOG attribute of webDoc. When
 * the dialog is shown, each OK/cancel event is handed to a further thread, which reads the dialog
 * settings on OK or marks the job cancelled, and then calls startPrinting. Subclasses supply the
 * WebPrintContext and the print thread, and run relies on the inherited fields inited, webDoc,
 * webContext and printDialog.
 */
package com.selnorio.common.print.generic;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.media.AtPrintServiceObject;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.web.WebContext;
import com.selnorio.common.web.WebDoc;
import com.selnorio.common.web.WebDocAttributeParser;
import com.selnorio.common.web.WebInterface;
import com.selnorio.common.web.WebPrintContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class AbstractSilentPrintFromWebBrowser extends WebDocAttributeParser {

    public AbstractSilentPrintFromWebBrowser(WebInterface webInterface) {
        super(webInterface);
    }

    protected DefaultCommonAttributeReader createWebDoc() {
        return new WebDoc();
    }

    /**
     * Sends context creation to the subclass hook, so the context is a WebPrintContext;
     * startPrinting casts webContext to that type and depends on this.
     */
    protected WebContext createWebContext(DefaultCommonAttributeReader webDoc) {
        return createWebPrintContext(webDoc);
    }

    public void start() {
        // Passing this to Thread requires the class to be Runnable; run executes on the new
        // thread, so start returns and logs before the job is done.
        Thread t = new Thread(this);
        t.start();
        AtDebug.debug("#### Job launched ####");
    }

    public void run() {

        // Without a completed initialisation, neither the dialog nor any printing happens.
        if (!inited) {
            webContext.debug(new StringBuffer().append("AbsSilentPrintFromBrowser.run() inited=").append(inited).append(", returning...no action.").toString());
            return;
        }

        // On the dialog path, printing waits until a button is pressed; otherwise it starts right
        // away on this thread.
        if (webDoc.getPrimitiveBooleanAttribute("SHOW_PRINT_DIALOG")) {
            printDialog = createPrintDialog();
            initPrintDialog((AtPrintDialog) printDialog);

            // trap the ok/cancel events
            ((AtPrintDialog) printDialog).getOkCancelButtonPane().addActionListener(new ActionListener() {

                public void actionPerformed(final ActionEvent evt) {

                    // The handler runs on the AWT event thread, so the work moves to a new thread
                    // and the handler returns at once instead of holding that thread for the whole
                    // print job.
                    Runnable o = new Runnable()   {

                        public void run() {
                            dialogActionLaunched(evt);
                        }
                    };
                    Thread t = new Thread(o);
                    t.start();
                }
            });

            AtPrintServiceObject cps = ((AtPrintDialog) printDialog).getPrinterSelectionPane().getSelectedPrintServiceObject();
            webContext.debug(new StringBuffer().append("\n*** Print dialog created (current print service: ").append(cps).append(") ***").toString());
            webContext.debug("*** Showing print dialog ****\n");

            printDialog.showPrintDialog(true, false);
        }
        else {
            startPrinting();
        }
    }

    /**
     * The command is compared ignoring case, and a null or unrecognised command skips both
     * branches. Whichever branch runs, startPrinting is called afterwards; after cancel,
     * JOB_STATUS has already been set to CANCELED.
     */
    protected void dialogActionLaunched(ActionEvent event) {

        String cmd = event.getActionCommand();
        webContext.debug(new StringBuffer().append("actionPerformed() cmd=").append(cmd).toString());

        if (cmd != null && cmd.equalsIgnoreCase("ok")) {
            webContext.debug("Starting to print...");
            downloadPrintDialogParams();
            webContext.debug("download printer dialog params - ok");
        }
        else if (cmd != null && cmd.equalsIgnoreCase("cancel")) {
            webContext.debug("No printig...");
            webDoc.setAttribute("JOB_STATUS", "CANCELED");
            webContext.debug(AtDebug.LEVEL_WARNING, "WARNING: Print setup cancelled. It will not continue to print.");
        }

        startPrinting();
    }

    protected void startPrinting() {
        // The print thread object is run with run(), not start(), so printing happens
        // synchronously on the caller's thread.
        AbstractBrowserPrintThread spt = createSilentPrintThread((WebPrintContext) this.webContext);
        spt.run();
    }

    abstract protected WebPrintContext createWebPrintContext(CommonAttributeReader attributeReader);

    abstract protected AbstractBrowserPrintThread createSilentPrintThread(WebPrintContext wpc);
}
