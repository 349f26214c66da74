/*
 * Runs one browser-requested print job. It reads the document list, options and listener from the
 * print context's web doc, picks a print service, turns each document into pages through printers
 * from the subclass's getPrinter(), and hands the pages to a PrinterJob. Control goes run() →
 * getValidPrinterJob/setupPrinterJob → printDocuments → print, which either merges every document
 * into one pageable or prints each document as its own job; both paths build pages through
 * getDocPages and getPageable and send them with printPageable. The web doc is the shared state:
 * inner steps write JOB_STATUS, JOB_ERROR_MESSAGE, JOB_ERROR_STACK, PAGE_COUNT and JOB_NAME, and
 * later steps read them back for status lines and DocListener events. The server is called before
 * each document ("WILL_START"), after a failed document ("FAILED") and after each print
 * ("FINISHED"), and its replies can change credentials, swap the document, stop page building or
 * abort the job.
 */
package com.selnorio.common.print.generic;

import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.JreUtil;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.PrintUtil;
import com.selnorio.common.utils.StringPattern;
import com.selnorio.common.utils.StringUtil;
import com.selnorio.common.web.CallBackReply;
import com.selnorio.common.web.WebDoc;
import com.selnorio.common.web.WebDocAttributeParser;
import com.selnorio.common.web.WebDocContext;
import com.selnorio.common.web.WebPrintContext;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;

/**
 * Prints the list of documents given in the web doc (DOC_LIST_OBJ attribute)
 * to the selected printer (PRINTER_NAME attribute), notifying the server
 * through callbacks.
 */
public abstract class AbstractBrowserPrintThread {

  /**
   * Services able to print a java.awt.print.Pageable, looked up once in the constructor;
   * setupPrinterJob filters a local copy and puts this unfiltered array back before it returns.
   */
  protected PrintService[] pServices;
  /**
   * Owns the web doc that every attribute is read from and written to, and is the channel for
   * status messages, debug output, server callbacks and page display.
   */
  private WebPrintContext printContext;

  /**
   * Constructs the print thread that will print the documents listed in the
   * given print context.
   */
  public AbstractBrowserPrintThread(WebPrintContext printContext) {
    this.printContext = printContext;
    // A null attribute set adds no requirement beyond the flavor, so every service that accepts a
    // Pageable is kept, and the array is empty rather than null when there is none.
    pServices = PrintServiceLookup.lookupPrintServices(
        DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
  }

  public WebPrintContext getPrintContext() {
    return printContext;
  }

  /**
   * Prints all documents of the print context and reports the job status.
   */
  public void run() {
    // Start of the timer for the "DURATION [ms]" line shown at the end; the time includes any
    // modal dialog left open on the screen.
    long startTime = System.currentTimeMillis();
    printContext.showMessage("START []");
    WebDoc webDoc = (WebDoc) printContext.getWebDoc();
    // May be null; getDocListString turns a null or empty list into "[]", and docCount below
    // treats null as zero documents.
    List currentDocs = (List) webDoc.getAttribute("DOC_LIST_OBJ");
    String docListString = getDocListString(currentDocs);
    String currentDocMsgToOutput = docListString;
    // When DOC_ID is set, messages show the id in place of the document names, so a list of a.pdf
    // and b.pdf with DOC_ID 42 is shown as "DOC_LIST [42]" rather than "DOC_LIST [a.pdf][b.pdf]".
    final String docId = printContext.getWebDoc().getStringAttribute(
        "DOC_ID");
    if (docId != null) {
      currentDocMsgToOutput = "[" + docId + "]";
    }
    printContext.showMessage("DOC_LIST " + currentDocMsgToOutput);

    // Cancellation is checked once, before any printer setup; a cancelled job gets a JOB_CANCELLED
    // event and no printer job is created.
    boolean jobCancelled = printContext.isJobCancelled();
    try {
      if (!jobCancelled) {
        // Returns null after marking the job FAILED; printing still goes on with the null job, and
        // print() checks the job and its service before calling printPageable.
        PrinterJob pj = getValidPrinterJob();
        PrintService printService = null;
        if (pj != null) {
          printService = pj.getPrintService();
        }
        // Left empty when there is no service, so the line reads "PRINTER_NAME []".
        String printerName = "";
        if (printService != null) {
          printerName = printService.getName();
        }
        printContext.showMessage("PRINTER_NAME [" + printerName + "]");

        // Any Throwable from here on, including an ATTR_JOB_DISCARD rethrow from getPageable or an
        // error while closing printers, ends in the catch below.
        printDocuments(pj);
      }
      else {
        printCancelled(docListString);
      }
    }
    catch (Throwable t) {
      // The failure is stored in the web doc so the status line and the listener event below carry
      // the message; it overwrites any message an inner step left there.
      String msg = t.getMessage();
      webDoc.setAttribute("JOB_ERROR_MESSAGE", msg);
      webDoc.setAttribute("JOB_ERROR_STACK", StringUtil.getStackTrace(t));
      webDoc.setAttribute("JOB_STATUS", "FAILED");
      printContext.debug(AtDebug.LEVEL_ERROR, t);

      // showMessageDialog is modal, so this thread waits here until the user dismisses the dialog.
      boolean showPrintErrDialog = printContext.getWebDoc().
          getPrimitiveBooleanAttribute("SHOW_PRINT_ERROR_DIALOG");
      printContext.debug("startPrint() - showPrintErrDialog="
                         + showPrintErrDialog);
      if (showPrintErrDialog) {
        JOptionPane.showMessageDialog(printContext
                                      .getContextOwner(),
                                      msg
                                      , AtCommonResource.MESSAGE_RESOURCE.
                                      getText("PRINT_ERROR"),
                                      JOptionPane.ERROR_MESSAGE);
      }
      // DOC_LIST holds the document getPageable handled last, so the event names that document; a
      // page count of -1 marks the error event.
      DocListener docListener = (DocListener) webDoc.
          getAttribute("DOC_LISTENER");
      if (docListener != null) {
        Object doc = webDoc.getAttribute("DOC_LIST");
        String jobName = webDoc.getStringAttribute("JOB_NAME");
        // 24: print failed
        DocEvent docEvent = new DocEvent(doc, DocConstants.DOC_ERROR, -1,
                                         jobName + ": " +
                                         t.getMessage());
        docEvent.setWebDoc(webDoc);
        docListener.activityPerformed(docEvent);
      }
    }

    // print document success
    final boolean failed = printContext.isJobFailed();
    // On success the listener gets JOB_FINISHED with the whole document list string and the
    // PAGE_COUNT that printPageable stored for the last job sent.
    if (!failed) {
      // no error. document printed successfully
      final DocListener docListener = (DocListener) webDoc.
          getAttribute("DOC_LISTENER");
      if (docListener != null) {
        // PAGE_COUNT is written by printPageable before printing, so in multiple-job mode it holds
        // the count of the last document printed.
        int pageCount = webDoc.getPrimitiveIntegerAttribute("PAGE_COUNT");
        String jobName = webDoc.getStringAttribute("JOB_NAME");
        // 30: print succeeded
        final DocEvent event = new DocEvent(docListString,
                                            DocConstants.JOB_FINISHED,
                                            pageCount, jobName);
        event.setWebDoc(webDoc);
        docListener.activityPerformed(event);
      }
    }

    // In multiple-job mode print() has already shown a JOB_STATUS line per document, so the
    // overall status line below is only needed for a single job or when there were no documents.
    boolean singlePrintJob = webDoc.getPrimitiveBooleanAttribute(
        "SINGLE_PRINT_JOB");

    int docCount = (currentDocs != null)
        ? currentDocs.size() : 0;
    // With no documents the per-document loop in print() shows nothing, so this line keeps the
    // page counter visible; a single job shows its own PAGE_COUNT inside print().
    if ( (docCount == 0) && !singlePrintJob) {
      printContext.showMessage("PAGE_COUNT [0]"); // at least show the doc
      // counter and name
    }
    if (singlePrintJob || docCount == 0) {
      // For example "JOB_STATUS [FAILED] [NO_DOCUMENTS]" when the list was empty, or "JOB_STATUS
      // [SUCCESS]" after a good single job.
      String statusMsg = getJobStatusMessage();
      printContext.showMessage(statusMsg); // interested only in the
                                           // last status
                                           // check
    }
    if (failed) {
      // Only logged; the message and stack were already shown or sent to the listener where the
      // failure happened.
      String errMsg = webDoc.getStringAttribute("JOB_ERROR_MESSAGE");
      webDoc.getStringAttribute("JOB_ERROR_STACK");
      printContext.debug("JOB_ERROR_MESSAGE: " + errMsg);
    }

    // Both page hooks are called whatever the outcome of the job.
    printContext.onSuccessShowPage();
    printContext.onFailureShowPage();

    long duration = System.currentTimeMillis() - startTime;
    printContext.showMessage("DURATION [" + duration + "]");
    printContext.showMessage("END []");
  }

  /**
   * Sends JOB_CANCELLED to the listener, if any; run() passes the whole list string and
   * getPageable passes the single document it was about to handle.
   */
  private void printCancelled(final String currentDocListString) {
    printContext.debug("print thread...printing was cancelled.");
    WebDoc webDoc = (WebDoc) printContext.getWebDoc();
    DocListener docListener = (DocListener) webDoc.
        getAttribute("DOC_LISTENER");
    if (docListener != null) {
      // PAGE_COUNT here may still be unset or left from an earlier document, since it is only
      // written just before a print.
      int pageCount = webDoc.getPrimitiveIntegerAttribute("PAGE_COUNT");
      String jobName = webDoc.getStringAttribute("JOB_NAME");
      // 35: print cancelled
      final DocEvent event = new DocEvent(currentDocListString,
                                          DocConstants.JOB_CANCELLED,
                                          pageCount, jobName);
      event.setWebDoc(webDoc);
      docListener.activityPerformed(event);
    }
  }

  /**
   * Builds the overall status line, such as "JOB_STATUS [FAILED] [NO_PRINTER_JOB]"; the bracketed
   * error message is added only when the job is failed.
   */
  private String getJobStatusMessage() {
    boolean failed = printContext.isJobFailed();
    WebDoc webDoc = (WebDoc) printContext.getWebDoc();
    final StringBuffer statusBuf = new StringBuffer();
    statusBuf.append("JOB_STATUS");
    statusBuf.append(" [");
    statusBuf.append(webDoc.getStringAttribute("JOB_STATUS"));
    statusBuf.append("]");
    if (failed) {
      String errMsg = webDoc.getStringAttribute("JOB_ERROR_MESSAGE");
      statusBuf.append(" [" + errMsg + "]");
    }
    return statusBuf.toString();
  }

  /**
   * Returns PrinterJob only if printer is available.
   * If setupPrinterJob() returns null, or no print service is found,
   * then null is returned.
   *
   * @return PrinterJob -
   */
  private PrinterJob getValidPrinterJob() {
    PrinterJob pj = null;
    try {
      // Any exception from setup is dropped so that every kind of setup failure becomes a null job
      // and is reported the same way below.
      pj = setupPrinterJob();
    }
    catch (Throwable ex) {
      // ignored; a missing job is reported below
    }
    // Both null cases set JOB_STATUS to FAILED and store a fixed error code as the message, which
    // run() later shows in the status line.
    if (pj == null) {
      printContext.debug("NO_PRINTER_JOB");
      printContext.getWebDoc().setAttribute("JOB_STATUS",
                                            "FAILED");
      printContext.getWebDoc().setAttribute("JOB_ERROR_MESSAGE",
                                            "NO_PRINTER_JOB");
      return null;
    }
    else {
      // A job can exist without a service; it is treated as unusable because printPageable reads
      // the service's name and print() needs a service.
      PrintService printService = pj.getPrintService();
      if (printService == null) {
        printContext.debug("NO_PRINT_SERVICE");
        printContext.getWebDoc().setAttribute("JOB_STATUS",
                                              "FAILED");
        printContext.getWebDoc().setAttribute("JOB_ERROR_MESSAGE",
                                              "NO_PRINT_SERVICE");
        return null;
      }
    }
    return pj;
  }

  private void printDocuments(PrinterJob pj) throws Throwable {
    PrintService printService = null;
    if (pj != null) {
      printService = pj.getPrintService();
    }
    // Read again from the web doc instead of taken from run(), so a change made to DOC_LIST_OBJ
    // between the two reads is the list that gets printed.
    List docList = (List) printContext.getWebDoc().getAttribute(
        "DOC_LIST_OBJ");
    // This marks failure. Only a missing list returns here; an empty list then yields no pages to print.
    if (docList == null || docList.size() == 0) {
      printContext.getWebDoc().setAttribute("JOB_STATUS",
                                            "FAILED");
      printContext.getWebDoc().setAttribute("JOB_ERROR_MESSAGE",
                                            "NO_DOCUMENTS");
      if (docList == null) {
        return;
      }
    }
    printContext.debug("Printer to print: " +
                       (printService != null
                        ? printService.getName()
                        : null) + ""
        );
    // Safe to call here because a null list has already returned and logDocList reads the list
    // size.
    logDocList();
    // The PAPER media name becomes the base page format for every page; getDocPages may still swap
    // it per page when AUTO_MATCH_PAPER is on.
    String paperName = (String) printContext.getWebDoc().
        getAttribute("PAPER");
    PageFormat pageFormat = WebDocAttributeParser.getPageFormatForSelectedMediaName(
        paperName,
        printContext);
    // pj and printService may be null here when setup failed; print() still builds pages but does
    // not send them to a printer.
    print(pj, printService, pageFormat);
  }

  /**
   * Sets up the printer job with the print service chosen by the user, either
   * from the print dialog or by printer name after applying the printer name
   * exclude pattern.
   * @return PrinterJob, or null if the print service could not be set
   */
  private PrinterJob setupPrinterJob() throws Throwable {
    // A new job bound to the platform default service; the service chosen below replaces it
    // through setPrintService.
    PrinterJob printerJob = PrinterJob.getPrinterJob();
    // autoMatchPaper is only logged in this method; getDocPages reads it again to pick page
    // formats.
    boolean autoMatchPaper = printContext.getWebDoc().getPrimitiveBooleanAttribute(
        "AUTO_MATCH_PAPER");
    boolean showPrintDialog = printContext.getWebDoc().getPrimitiveBooleanAttribute(
        "SHOW_PRINT_DIALOG");

    String excludePatternString = printContext.getWebDoc().getStringAttribute(
        "PRINTER_NAME_EXCLUDE_PATTERN");
    printContext.debug("PRINTER_NAME_EXCLUDE_PATTERN=" + excludePatternString);
    // exclude only if string is not null and length > 0
    PrintService[] jPServices = this.pServices;
    PrintService[] pServices = this.pServices;
    boolean defaultPrinterNameExcluded = false;
    // The attribute has the form "pattern;wildcardChars;caseSensitive", split by
    // parseExcludePattern; a null or empty string skips filtering, and every service stays a
    // candidate.
    if (excludePatternString != null && excludePatternString.length() > 0) {
      String[] excludePatternParams = parseExcludePattern(
          excludePatternString);
      String excludePattern = excludePatternParams[0];
      String wildCardChars = excludePatternParams[1];
      // parseExcludePattern returns "true" or "false" here, so this yields true only for a third
      // token equal to "true" in any case.
      boolean caseSensitive = new Boolean(excludePatternParams[2]).booleanValue();
      // The pattern is null when the string holds only separators, for example ";;", because
      // StringTokenizer then returns no tokens.
      if (excludePattern != null) {
        // Maps each printer name to its service so the filtered names can be turned back into
        // services; two services with the same name leave only the last one in the map.
        Hashtable nameServiceMapping = null; // map printerName to
        // printService
        String[] printerNames = (pServices != null)
            ? new String[pServices.length] : null;
        for (int i = 0; printerNames != null && i < printerNames.length; i++) {
          if (nameServiceMapping == null) {
            nameServiceMapping = new Hashtable();
          }
          printerNames[i] = pServices[i].getName();
          nameServiceMapping.put(printerNames[i], pServices[i]);
        }
        // log the printer names prior to filtering
        printContext.debug("-- All printer names --");
        for (int i = 0; printerNames != null && i < printerNames.length; i++) {
          printContext.debug( (i + 1) + ". " + printerNames[i]);
        }
        // The names that remain after the exclude pattern is applied become the only candidates
        // for the name match below.
        List filteredNames = new StringPattern().getUnmatchedList(printerNames,
            excludePattern,
            wildCardChars,
            caseSensitive);
        printContext.debug("Available Printers List (after exclude pattern applied): " +
                           filteredNames);

        // check if defaultPrinterName is excluded
        PrintService defaultPrinterService = PrintServiceLookup.
            lookupDefaultPrintService();
        // If the default printer's name is not among the remaining names it may not be used as a
        // fallback, even though lookupDefaultPrintService would still return it.
        if (defaultPrinterService != null) {
          String defaultPrinterName = defaultPrinterService.getName();
          if (filteredNames != null && !filteredNames.contains(defaultPrinterName)) {
            defaultPrinterNameExcluded = true;
          }
        }

        // Rebuilds the service array in the order of the filtered names, each looked up by name in
        // the map built above.
        pServices = (filteredNames != null)
            ? new PrintService[filteredNames.size()] : null;
        // assign filteredNames to pServices
        for (int i = 0; filteredNames != null && i < filteredNames.size();
             i++) {
          String filteredName = (String) filteredNames.get(i);
          PrintService pService = (PrintService) nameServiceMapping.
              get(filteredName);
          pServices[i] = pService;
        }
        printContext.debug("# print services (after printer name exclude filter applied): " +
                           ( (pServices != null)
                            ? pServices.length : 0));
        // now print log debug
        printContext.debug("-- All filtered out printer names --");
        for (int i = 0; pServices != null && i < pServices.length; i++) {
          PrintService printService = pServices[i];
          printContext.debug( (i + 1) + ". " + printService.getName());
        }
      }
    }
    printContext.debug("Default printer excluded? " +
                       defaultPrinterNameExcluded);
    // The printer the user asked for; PRINTER_NAME_SUBSTRING_MATCH lets PrintUtil accept a partial
    // name instead of an exact one.
    String targetPname = printContext.getWebDoc().getStringAttribute(
        "PRINTER_NAME");
    boolean isSubstringMatching = printContext.getWebDoc().
        getPrimitiveBooleanAttribute(
        "PRINTER_NAME_SUBSTRING_MATCH");
    printContext.debug("PRINTER_NAME=" + targetPname + ", paperName=["
                       + printContext.getWebDoc().getStringAttribute(
                                                    "PAPER")
                       + "] autoMatchPaper=["
                       + autoMatchPaper + "]");
    PrintService printService = null;
    // Without a dialog the service comes from the name match; if none matches it falls back to the
    // default printer, unless that printer was excluded, in which case it stays null.
    if (!showPrintDialog) {
      // try to specify user preferred printername
      printService = PrintUtil.getPrintServiceForPrinterName(
          pServices, targetPname,
          isSubstringMatching);
      if (printService == null) {
        // user preferred printer name is not available
        // use default printer if not excluded
        if (!defaultPrinterNameExcluded) {
          printContext.debug(AtDebug.LEVEL_WARNING,
                             "WARNING: Matching printer for user selected printer name \""
                             + targetPname +
                             "\" not found. Will use default printer.");
          printService = PrintServiceLookup.lookupDefaultPrintService();
        }
      }
    }
    else { // use the print service selected in the print dialog
      // With a dialog the service picked there is stored in ATTR_PRINT_SERVICE, and the exclude
      // filter and PRINTER_NAME are not applied to it.
      printService = (PrintService) printContext.getWebDoc().
          getAttribute("ATTR_PRINT_SERVICE");

      printContext.debug("setupPrinterJob()....showPrintDialog=" +
                         showPrintDialog + ", printService="
                         + printService);
    }

    // keep the unfiltered list of print services
    this.pServices = jPServices;
    try {
      // Any failure, including one for a null or unusable service, turns into a null job, which
      // getValidPrinterJob reports as NO_PRINTER_JOB.
      printerJob.setPrintService(printService); // must set to valid printer
    }
    catch (Throwable t) {
      printerJob = null;
      printContext.debug(AtDebug.LEVEL_ERROR, "No print service found. (pj=" + printerJob + ")");
    }
    return printerJob;
  }

  /**
   * Splits on ';' into at most three trimmed tokens and ignores any more; "Fax" gives ["Fax", "*",
   * "false"] and "HP*; ?; TRUE" gives ["HP*", "?", "true"].
   */
  private String[] parseExcludePattern(final String excludePattern) {
    String excludePatternStr = null;
    String wildCardStr = null;
    boolean caseSensitive = false;
    // StringTokenizer skips empty fields, so "Fax;;true" yields only two tokens and "true" becomes
    // the wildcard string while caseSensitive stays false.
    StringTokenizer tokens = new StringTokenizer(excludePattern, ";");
    int i = 0;
    while (tokens.hasMoreTokens()) {
      String token = tokens.nextToken().trim();
      if (i == 0) {
        excludePatternStr = token;
      }
      else if (i == 1) {
        wildCardStr = token;
      }
      else if (i == 2) {
        if (token.equalsIgnoreCase("true")) {
          caseSensitive = true;
        }
      }
      i++;
    }
    // With no second token the wildcard characters default to "*".
    wildCardStr = (wildCardStr == null)
        ? "*" : wildCardStr;
    printContext.debug("excludePattern=[" + excludePatternStr
                       + "] [wildCardChars=" + wildCardStr
                       + "] [caseSensitive=" + caseSensitive + "]");
    return new String[] {
        excludePatternStr,
        wildCardStr,
        caseSensitive + ""};
  }

  /**
   * Builds the single-job status text, the document count followed by a localized phrase, e.g. "3
   * <phrase> "; the list must not be null because its size is read directly.
   */
  protected String getCurrentString() {
    List docList = (List) printContext.getWebDoc().getAttribute("DOC_LIST_OBJ");
    StringBuffer sb = new StringBuffer();
    String prefix = AtCommonResource.MESSAGE_RESOURCE.getText(
        "documents_as_single_print_job");
    sb.append(docList.size() + " " + prefix + " ");
    return sb.toString();
  }

  /**
   * Returns a list of message for each doc to print.
   * @return String[]
   */
  protected String[] getDocumentsListMessage() {
    // Gives one entry per document: a String as is, a URL as its external form, and any other
    // type, such as a byte[], as an empty string.
    ArrayList messages = new ArrayList();
    List docList = (List) printContext.getWebDoc().
        getAttribute("DOC_LIST_OBJ");
    for (int i = 0; docList != null && i < docList.size(); i++) {
      Object item = docList.get(i);
      String msg = "";
      if (item instanceof String) {
        msg = (String) item;
      }
      else if (item instanceof URL) {
        msg = ( (URL) item).toExternalForm();
      }
      messages.add(msg);
    }
    // Returns null rather than an empty array when the list is null or empty; printPageable's
    // loops accept null.
    String[] arr = (messages.size() == 0) ? null
        : new String[messages.size()];
    for (int i = 0; arr != null && i < messages.size(); i++) {
      arr[i] = (String) messages.get(i);
    }
    return arr;
  }

  private void logDocList() {
    List docList = (List) printContext.getWebDoc().
        getAttribute("DOC_LIST_OBJ");
    // The list must not be null here; printDocuments returns before calling this when it is.
    printContext.debug("DOC_LIST to print (count: " + docList.size() + ")");
    for (int i = 0; i < docList.size(); i++) {
      printContext.debug(docList.get(i));
    }
    // Logs the context's collected debug text after the list entries.
    String docListStat = printContext.getDebugString();
    printContext.debug(docListStat);
  }

  protected void printPageable(PrinterJob printerJob, Pageable pageable,
                               String jobName,
                               String docListMsgs[],
                               String statusMsg) throws Throwable {

    // An empty or missing pageable sends nothing to the printer; it is reported as a failure
    // except in preview mode, where getPageable builds no pages on purpose.
    if (pageable == null || pageable.getNumberOfPages() == 0) {
      WebDoc webDoc = (WebDoc) getPrintContext().getWebDoc();
      boolean prePrint = webDoc.
          getPrimitiveBooleanAttribute("IS_SHOW_PRINT_PREVIEW");
      if (!prePrint) {
        webDoc.getStringAttribute("JOB_STATUS");
        String errMsg = webDoc.
            getStringAttribute("JOB_ERROR_MESSAGE");
        String errStack = webDoc.
            getStringAttribute("JOB_ERROR_STACK");
        ArrayList msgs = new ArrayList();
        for (int i = 0; docListMsgs != null && i < docListMsgs.length; i++) {
          msgs.add(docListMsgs[i]);
        }
        printContext.debug("JOB_ERROR_STACK: " + errStack);
        DocListener docListener = (DocListener) webDoc.
            getAttribute("DOC_LISTENER");
        if (docListener != null) {
          // The event carries the document getPageable stored last and a page count of -1, which
          // marks it as an error event.
          Object doc = webDoc.getAttribute("DOC_LIST");
          String docListMsg = webDoc.
              getStringAttribute("JOB_ERROR_MESSAGE");
          // 24: print failed
          DocEvent docEvent = new DocEvent(doc, DocConstants.DOC_ERROR, -1,
                                           (docListMsg
                                            + ": " +
                                            errMsg));
          docEvent.setWebDoc(webDoc);
          docListener.activityPerformed(docEvent);
        }
        boolean showPrintErrDialog = printContext.getWebDoc().
            getPrimitiveBooleanAttribute("SHOW_PRINT_ERROR_DIALOG");
        printContext.debug("startPrint() - showPrintErrDialog="
                           + showPrintErrDialog);
        if (showPrintErrDialog) {
          JOptionPane.showMessageDialog(printContext.getContextOwner(),
                                        errMsg,
                                        AtCommonResource.MESSAGE_RESOURCE.
                                        getText("PRINT_ERROR"),
                                        JOptionPane.ERROR_MESSAGE);
        }
      }
      else {
        printContext.debug("isShowPrintPreview - will silent print it.");
      }
      return;
    }

    // Job name and pageable must be set before print(pSet), which prints the pages of the pageable
    // set here.
    printerJob.setJobName(jobName);
    printerJob.setPageable(pageable);
    String currentDocMsg = AtCommonResource.MESSAGE_RESOURCE.getText(
        "Documents");
    String totalMsg = AtCommonResource.MESSAGE_RESOURCE.getText("Total");
    String pagesMsg = AtCommonResource.MESSAGE_RESOURCE.getText("PAGES_MSG");
    totalMsg = totalMsg + " " + pagesMsg;
    printContext.debug(currentDocMsg + ": " + statusMsg + " [total pages: "
                       + pageable.getNumberOfPages() + "]");
    printContext.debug(totalMsg);

    final String DOC_ID = printContext.getWebDoc().getStringAttribute(
        "DOC_ID");
    // Builds a list of the document messages only when no DOC_ID is set; the list is not used
    // after the loop.
    if (DOC_ID == null) {
      ArrayList statusMsgs = new ArrayList();
      for (int i = 0; docListMsgs != null && i < docListMsgs.length; i++) {
        statusMsgs.add(docListMsgs[i]);
      }
    }

    // Built per call from the web doc, so quality and side settings come from the current
    // attribute values.
    PrintRequestAttributeSet pSet = getPrintRequestAttributes();
    // PAGE_COUNT, JOB_NAME and PRINTER_NAME are stored before printing so listeners and the later
    // JOB_FINISHED event see this job's values; PRINTER_NAME becomes the name of the service
    // actually used.
    WebDoc webDoc = (WebDoc) printContext.getWebDoc();
    // set page count first before printing
    webDoc.setAttribute("PAGE_COUNT", new Integer(pageable.getNumberOfPages()));
    // set job name before invoking print
    webDoc.setAttribute("JOB_NAME", jobName);
    // set printer name
    webDoc.setAttribute("PRINTER_NAME",
                        printerJob.getPrintService().getName());

    printContext.debug("currJobName=" + jobName + " vs. printService.jobName="
        +
                       printerJob.getJobName());
    try {
      printContext.debug("B4 - print(pSet)");
      // Blocks until the job has been handed to the service; on success the error attributes are
      // cleared, so a later success in multiple-job mode replaces an earlier document's failure.
      printerJob.print(pSet);
      printContext.debug("AFTER - print(pSet)");
      String status = "SUCCESS";
      webDoc.setAttribute("JOB_STATUS", status);
      webDoc.setAttribute("JOB_ERROR_MESSAGE", null);
      webDoc.setAttribute("JOB_ERROR_STACK", null);
      // DATE_TIME holds the default Date.toString() form of the moment printing ended.
      final String currTime = new Date() + "";
      webDoc.setAttribute("DATE_TIME", currTime);
    }
    catch (Throwable ex) {
      // The error is recorded and optionally shown but not rethrown, so the server is still
      // notified below and the caller goes on to the next document.
      String msg = ex.getMessage();
      webDoc.setAttribute("JOB_ERROR_MESSAGE", msg);
      webDoc.setAttribute("JOB_ERROR_STACK",
                          StringUtil.getStackTrace(ex));
      String status = "FAILED";
      webDoc.setAttribute("JOB_STATUS", status);
      printContext.debug(AtDebug.LEVEL_ERROR, ex);
      boolean showPrintErrDialog = printContext.getWebDoc().
          getPrimitiveBooleanAttribute("SHOW_PRINT_ERROR_DIALOG");
      printContext.debug(AtDebug.LEVEL_ERROR, "B4 pj.print()showPrintDialog="
                         + showPrintErrDialog);
      String failedMsg = AtCommonResource.MESSAGE_RESOURCE.getText(
          "PRINT_ERROR");
      if (showPrintErrDialog) {
        JOptionPane.showMessageDialog(printContext.getContextOwner(),
                                      msg,
                                      failedMsg,
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
    // The server gets "FINISHED" after both success and failure, and its reply is processed
    // through processCallBackReplyAfter.
    CallBackReply callBackReply = printContext.callServer("POST", "FINISHED"); // just
    // notify
    // server
    // printing
    // completed
    printContext.processCallBackReplyAfter(callBackReply);
  }

  /**
   * Returns a string that lists the current docList items, each enclosed in
   * square brackets, or "[]" if there are none.
   * @param docList
   * @return String
   */
  protected String getDocListString(List docList) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; docList != null && i < docList.size(); i++) {
      Object item = docList.get(i);
      String value = (item instanceof String)
          ? (String) item : item.toString();
      sb.append('[');
      sb.append(value);
      sb.append(']');
    }
    if (sb.length() == 0) {
      sb.append("[]");
    }
    return sb.toString();
  }

  /**
   * Returns the flag indicating that printing may be performed. When a server
   * response includes a server response message parameter (
   * SERVER_ERROR_MESSAGE) indicates server side error. Returns <code>
   * true</code> if no error or client callBackReply is null.
   * @param callBackReply the reply from server (callBackURL).
   * @return true if server callBackReply does not contain error otherwise false.
   */
  protected boolean canPrint(CallBackReply callBackReply) {
    // null indicates there is no callBackURL (do not perform callBack)
    if (callBackReply == null) {
      // A null reply means there was no callback at all, which must not block printing.
      return true;
    }
    final String SERVER_ERROR_MESSAGE = "SERVER_ERROR_MESSAGE";
    String errMsg = callBackReply.getParameter(SERVER_ERROR_MESSAGE);
    // An empty SERVER_ERROR_MESSAGE counts as no error; only a non-empty one stops page building
    // in getPageable.
    if (errMsg != null && errMsg.length() > 0) {
      return false;
    }
    return true;
  }

  private PrintRequestAttributeSet getPrintRequestAttributes() {
    Object userItem = printContext.getWebDoc().getAttribute(
        "PRINT_REQUEST_ATTRIBUTE_SET");
    PrintRequestAttributeSet pSet = null;
    // A value of the wrong type is logged and ignored, and the method falls back to a new empty
    // set.
    if (userItem != null && !(userItem instanceof PrintRequestAttributeSet)) {
      printContext.debug(AtDebug.LEVEL_ERROR,
                         "PRINT_REQUEST_ATTRIBUTE_SET" +
                         " must be instance of PrintRequestAttributeSet");
    }
    else {
      // A user-supplied set is used as is, so the quality and side attributes below are added into
      // that same object.
      pSet = (PrintRequestAttributeSet) userItem;
    }
    if (pSet == null) {
      pSet = new HashPrintRequestAttributeSet();
    }
    String quality = (String) printContext.getWebDoc().
        getAttribute("PRINT_QUALITY");
    // add replaces any attribute of the same category, so these two values override any quality or
    // sides setting already in a user-supplied set.
    pSet.add(PrintUtil.getPrintQuality(quality));
    pSet.add(MediaUtil.getMediaSide( (String) printContext.
        getWebDoc().getAttribute("SIDE_TO_PRINT")));

    // Only the attribute class names are logged, not their values.
    Attribute[] sArr = pSet.toArray();
    StringBuffer sb = new StringBuffer();
    sb.append("PrintRequestAttributeSet [");
    for (int i = 0; sArr != null && i < sArr.length; i++) {
      sb.append(sArr[i].getClass().getName() + " ");
    }
    printContext.debug(sb.toString());
    return pSet;
  }

  /**
   * Returns Pageable object from the given doc using the given printer.
   * @param docListObj Object - either doc urlString or byte[]
   * @param printer AbstractPrinter
   * @param pageFormat PageFormat
   * @return Pageable
   */
  protected Pageable getPageable(Object docListObj, AbstractPrinter printer,
                                 PageFormat pageFormat) throws Throwable {
    // doc is what gets printed and may be swapped for a ghost document, while docListObj keeps the
    // original for the preview and notifyPageCount.
    Object doc = docListObj;
    final WebDoc webDoc = (WebDoc) printContext.getWebDoc();
    printContext.debug("");
    final String willStart = "WILL_START";
    // Marks this document as about to start and stores it in DOC_LIST before the server call, so
    // the server and later error events see the current document.
    webDoc.setAttribute("JOB_STATUS", willStart);
    webDoc.setAttribute("DOC_LIST", doc);
    // Snapshot of the credentials and proxy settings before the callback, used as fallbacks for
    // any value the reply leaves null.
    final String docPassword = webDoc.getStringAttribute("PASSWORD");
    final String urlAuthId = webDoc.getStringAttribute("URL_AUTH_ID");
    final String urlAuthPassword = webDoc.getStringAttribute(
        "URL_AUTH_PASSWORD");
    final String proxyHost = webDoc.getStringAttribute("PROXY_HOST");
    final String proxyPort = webDoc.getStringAttribute("PROXY_PORT");
    final String proxySet = webDoc.getStringAttribute("PROXY_SET");

    // Sends "WILL_START" for this document; a null reply means no callback is configured, which
    // canPrint treats as permission to print.
    CallBackReply callBackReply = printContext.callServer("POST", willStart);
    // the server reply may override the password, doc list and url
    // auth values
    printContext.processCallBackReplyBefore(callBackReply);

    // get overriden password, if any
    String kPass = webDoc.getStringAttribute("PASSWORD");
    // and let the default passwordProvider returns this password
    final String password = (kPass != null) ? kPass : docPassword;
    // Each value is re-read after the reply was processed; a non-null value wins, otherwise the
    // snapshot is kept, so a value cleared to null by the reply still falls back to its earlier
    // setting.
    String kUserId = webDoc.getStringAttribute("URL_AUTH_ID");
    final String userId = (kUserId != null) ? kUserId : urlAuthId;
    String kUrlAuthPassword = webDoc.getStringAttribute("URL_AUTH_PASSWORD");
    final String upassword = (kUrlAuthPassword != null) ? kUrlAuthPassword :
        urlAuthPassword;

    String kProxyHost = webDoc.getStringAttribute("PROXY_HOST");
    final String proxyHost2 = (kProxyHost != null) ? kProxyHost : proxyHost;

    String kProxyPort = webDoc.getStringAttribute("PROXY_PORT");
    final String proxyPort2 = (kProxyPort != null) ? kProxyPort : proxyPort;

    String kProxySet = webDoc.getStringAttribute("PROXY_SET");
    final String proxySet2 = (kProxySet != null) ? kProxySet : proxySet;

    // The printer gets the merged document password, URL credentials and proxy settings through
    // one DefaultPasswordProvider before it loads the document.
    DefaultPasswordProvider passwordProvider = new DefaultPasswordProvider(password,
        userId, upassword);
    passwordProvider.setProxyHost(proxyHost2);
    passwordProvider.setProxyPort(proxyPort2);
    passwordProvider.setProxySet(proxySet2);
    printer.setPasswordProvider(passwordProvider);

    // A byte[] or a URL given in the reply's DOC_LIST replaces the document for page building
    // only.
    Object ghostDoc = getGhostDoc(callBackReply);
    if (ghostDoc != null) {
      doc = ghostDoc;
    }
    Pageable pageable = null;
    boolean canPrint = canPrint(callBackReply);
    boolean jobCancelled = printContext.isJobCancelled();
    boolean isShowPrintPreview = webDoc.getPrimitiveBooleanAttribute(
        "IS_SHOW_PRINT_PREVIEW");
    printContext.debug("canPrint() " + canPrint +
                       ", isShowPrintPreview=" + isShowPrintPreview);

    // A cancelled job builds no pages; pageable stays null and the DOC_PAGEABLE event below still
    // fires with zero pages.
    if (jobCancelled) {
      String currentDocListString = (doc instanceof String)
          ? (String) doc : doc.toString();
      printCancelled(currentDocListString);
    }
    else {
      // Pages are built only when the server reported no error and preview is off; preview mode
      // shows the document in a viewer page instead.
      if (canPrint && !isShowPrintPreview) {
        printContext.debug( "getPageable()");
        try {
          // pageable is assigned before the error check, so if processPrinterError throws it still
          // holds whatever the printer returned.
          pageable = printer.getPageable(doc, pageFormat);
          processPrinterError(pageable, printer);
        }
        catch (Throwable ex) {
          // A failed document is reported to the listener, marked FAILED in the web doc with its
          // stack and stored as CURRENT_DOC, and then the server is told "FAILED".
          DocListener docListener = (DocListener) webDoc.
              getAttribute("DOC_LISTENER");
          if (docListener != null) {
            String jobName = webDoc.getStringAttribute("JOB_NAME");
            // 24: print failed
            final DocEvent event = new DocEvent(doc,
                                                DocConstants.DOC_ERROR, -1,
                                                jobName + ": " +
                                                ex.getMessage());
            event.setWebDoc(webDoc);
            docListener.activityPerformed(event);
          }
          webDoc.setAttribute("JOB_STATUS", "FAILED");
          webDoc.setAttribute("JOB_ERROR_MESSAGE",
                              ex.getMessage());
          webDoc.setAttribute("JOB_ERROR_STACK",
                              printContext.getStackTrace(ex));
          webDoc.setAttribute("CURRENT_DOC", doc);
          CallBackReply callBackReply2 = printContext.callServer("POST",
              "FAILED");
          if (callBackReply2 != null) {
            String tokenStr = callBackReply2.getParameter("JOB_STATUS");
            if (tokenStr != null &&
                tokenStr.equalsIgnoreCase("ATTR_JOB_DISCARD")) {
              // ATTR_JOB_DISCARD rethrows, which aborts getDocPages for all remaining documents;
              // any other answer or a null reply lets processing go on with the pages obtained so
              // far.
              throw ex; // stop doc preparation for
              // printing (rollback any
              // multiple print job - no
              // print performed)
            }
            else if (tokenStr != null &&
                     tokenStr.
                     equalsIgnoreCase("ATTR_JOB_CONTINUE")) {
              // lets the system continue with next document
              // processing
            }
          }

        }
        printContext.debug(doc
                           + " [pages: "
                           + ( (pageable != null)
                              ? pageable.getNumberOfPages() : 0) + "]");
      }
      else {
        // Reads SERVER_ERROR_MESSAGE from the web doc, not the reply parameter canPrint checked,
        // and only reports it; nothing is printed for this document.
        String serverErrorMsg = webDoc.getStringAttribute("SERVER_ERROR_MESSAGE");
        if (serverErrorMsg != null) {
          String msg = doc + " [server error message: " + serverErrorMsg + "]";
          printContext.debug(AtDebug.LEVEL_ERROR, msg);
          printContext.showMessage("SERVER_ERROR_MESSAGE: ["
                                   + doc + "]["
                                   + serverErrorMsg + "]");
        }
      }
    }
    // The preview stores this job's web doc parameters in WebDocContext under a fresh id and opens
    // the viewer with just that id, e.g. "viewer.html?DOC_ID=1234".
    if (isShowPrintPreview) {
      printContext.debug("showing preview window");
      final String docStateMsg = AtCommonResource.MESSAGE_RESOURCE.getText(
          "Documents");
      printContext.showMessage(docStateMsg);
      Object currentDoc = doc;
      final String DOC_ID = printContext.getWebDoc().getStringAttribute(
          "DOC_ID");
      if (DOC_ID != null) {
        currentDoc = DOC_ID;
      }
      printContext.showMessage(currentDoc + "");
      final String printPreviewMsg = AtCommonResource.MESSAGE_RESOURCE.getText(
          "PRINT_PREVIEW");
      printContext.showMessage(printPreviewMsg);
      Object docList = webDoc.getAttribute("DOC_LIST");
      printContext.debug("DOC_LIST=" +
                         ( (docList == null)
                          ? null
                          : docList.getClass().getName()));
      // DOCUMENT is set to the original document, a URL as its external form, before
      // getPreviewQueryString runs; a ghost document is not used here.
      currentDoc = docListObj;
      if (docListObj instanceof URL) {
        currentDoc = ( (URL) docListObj).toExternalForm();
      }
      webDoc.setAttribute("DOCUMENT", currentDoc);
      String viewerUrl = webDoc.getStringAttribute("VIEWER_URL");
      printContext.debug("viewerUrl=" + viewerUrl);
      String qString = getPreviewQueryString();
      printContext.debug("qString=" + qString);
      // A fresh id per preview keeps earlier entries in WebDocContext from being overwritten when
      // several previews run in a row.
      String DOC_ID_VALUE = String.valueOf(nextDocIdValue());
      WebDocContext.getInstance().setAttribute(DOC_ID_VALUE, qString);
      String previewPage = viewerUrl
          + "?"
          + "DOC_ID" + "=" + DOC_ID_VALUE + ""
          ;
      printContext.debug("previewPage=" + previewPage);
      String successPageTarget = webDoc.getStringAttribute(
          "ON_SUCCESS_PAGE_TARGET");
      printContext.showPage(previewPage, successPageTarget);
      printContext.showMessage(previewPage);
    }
    // DOC_PAGEABLE lets the listener replace the pages before printing, since the event's details
    // are read back as the pageable; its page count is the one before the listener ran.
    DocListener docListener = (DocListener) webDoc.
        getAttribute("DOC_LISTENER");
    if (docListener != null) {
      // 40: pageable produced
      DocEvent docEvent = new DocEvent(doc, DocConstants.DOC_PAGEABLE, (pageable
          != null)
                                       ? pageable.getNumberOfPages() : 0,
                                       pageable);
      docEvent.setWebDoc(webDoc);
      docListener.activityPerformed(docEvent); // on pageable processed and
      // prior to printing
      pageable = (Pageable) docEvent.getDetails();
    }
    // Reports the final page count, 0 when nothing was built, against the original document
    // object.
    if (printer != null) {
      printer.notifyPageCount( (pageable != null)
                              ? pageable.getNumberOfPages() : 0, docListObj);
    }
    return pageable;
  }

  /**
   * Last id handed out, shared by every instance and guarded by the class lock in nextDocIdValue.
   */
  private static long lastDocIdValue;

  private static synchronized long nextDocIdValue() {
    // Uses the current time in ms unless it is not ahead of the last id, so ids always rise: two
    // calls in ms 1000 give 1000 and 1001, and a third call at 1001 gives 1002.
    long now = System.currentTimeMillis();
    lastDocIdValue = (now > lastDocIdValue) ? now : lastDocIdValue + 1;
    return lastDocIdValue;
  }

  /**
   * Joins the web doc parameters as "key=value|key=value", e.g. "PAPER=A4|JOB_NAME=Report"; values
   * are not escaped, so a '|' or '=' inside a value is copied as is.
   */
  protected String getPreviewQueryString() {
    WebDoc webDoc = (WebDoc) getPrintContext().getWebDoc();
    StringBuffer qString = new StringBuffer();
    Iterator keys = webDoc.getParameterNames();
    while (keys != null && keys.hasNext()) {
      // Keys are trimmed before use, and the trimmed key is the one looked up in the web doc.
      String key = ( (String) keys.next()).trim();
      // The preview flag and SILENT_PRINT_PARAMS are left out of the string handed to the viewer.
      if (key.equalsIgnoreCase("IS_SHOW_PRINT_PREVIEW") ||
          key.equalsIgnoreCase("SILENT_PRINT_PARAMS") || key == null) {
        continue;
      }
      Object item = webDoc.getAttribute(key);
      String value = "";
      // A null value gives "key=" with an empty value, and the String "null" in any case is turned
      // into an empty value the same way.
      if (item != null) {
        if (item instanceof String) {
          value = (String) item;
          if (value.equalsIgnoreCase("null")) {
            value = "";
          }
        }
        else if (item instanceof Boolean) {
          value = webDoc.valueOf( (Boolean) item);
        }
        else if (item instanceof Integer) {
          value = webDoc.valueOf( (Integer) item);
        }
        else if (item instanceof URL) {
          value = webDoc.valueOf( (URL) item);
        }
        else {
          // Values of any other type are logged and their key is left out of the string.
          printContext.debug("NOT USED: " + item.getClass().getName() + ":[" +
                             item + "]");
          // skip this item because cannot get its string value
          continue;
        }
      }
      qString.append(key + '=' + value + '|');
    }
    // trim the last '|'
    if (qString.length() > 0 && qString.charAt(qString.length() - 1) == '|') {
      qString.deleteCharAt(qString.length() - 1);
    }
    return qString.toString();
  }

  /**
   * Returns the source object for current doc to pass to printer if specified
   * by the server reply (ghost doc support). The source object is either a
   * byte[] or a URL object, which replaces the current doc for printing.
   * @param callBackReply CallBackReply
   * @return Object
   */
  protected Object getGhostDoc(CallBackReply callBackReply) {
    // A null reply means no callback, so there is no replacement document.
    if (callBackReply == null) {
      return null;
    }
    String token = "DOC_LIST";
    Object value = callBackReply.getParameter(token);
    // A byte[] is returned as is; any other value is read as a URL string, and a null, non-String
    // or malformed value gives null, so the original document is kept.
    if (value instanceof byte[]) {
      return value;
    }
    URL keyURL = null;
    try {
      keyURL = new URL((String) value);
    }
    catch (Throwable t) {
    }
    return keyURL;
  }

  /**
   * Throws a RuntimeException with the printer's error message if no pages
   * were produced or the printer reports an error.
   */
  public void processPrinterError(Pageable pageable,
                                   AbstractPrinter printer) {
    // Returns only when there is at least one page and the printer reports no error; otherwise it
    // throws with the printer's message, which getPageable catches.
    if (pageable != null && pageable.getNumberOfPages() != 0
        && !printer.hasError()) {
      return;
    }
    String errMsg = printer.getErrorMessage();
    throw new RuntimeException(errMsg);
  }

  /**
   * Prints documents listed in this doc list.
   * @param printService PrintService
   * @param pageFormat PageFormat
   */
  protected void print(PrinterJob pj, PrintService printService,
                       PageFormat pageFormat) throws Throwable {

    // Picks the job mode from SINGLE_PRINT_JOB; errors in page building are recorded in the web
    // doc rather than thrown, except those from printPageable and printer closing in single-job
    // mode.
    final WebPrintContext context = getPrintContext();
    final WebDoc webDoc = (WebDoc) getPrintContext().getWebDoc();
    boolean singlePrintJob = webDoc.getPrimitiveBooleanAttribute(
        "SINGLE_PRINT_JOB");
    List docList = (List) webDoc.getAttribute("DOC_LIST_OBJ");
    String webJobName = webDoc.getStringAttribute("JOB_NAME");
    context.showMessage("SINGLE_PRINT_JOB [" + singlePrintJob + "]");
    int docCount = (docList != null) ? docList.size() : 0;
    context.showMessage("DOC_COUNT [" + docCount + "]");
    if (singlePrintJob) {
      context.debug("Printing as single print job");
      // Memory use is logged before and after each print to follow the cost of loaded documents.
      String memoryAfter = JreUtil.getMemoryInfo();
      context.debug(
          "--- Memory before  print is done --- " + memoryAfter);
      // List printers as openPrinters to close when done
      ArrayList printers = new ArrayList();
      Pageable pageable = null;
      try {
        // Passing a list makes getDocPages create one printer per document and add it here, so the
        // finally block can close every printer, even those made before a failure.
        pageable = getDocPages(printers, docList, pj, pageFormat);
      }
      catch (Throwable t) {
        // A failure in page building leaves pageable null, so the page count is 0 and nothing is
        // printed.
        String msg = t.getMessage();
        webDoc.setAttribute("JOB_STATUS", "FAILED");
        webDoc.setAttribute("JOB_ERROR_MESSAGE", msg);
      }
      int pageCount = (pageable != null) ? pageable.getNumberOfPages() : 0;
      context.showMessage("PAGE_COUNT [" + pageCount + "]");
      try {
        // The pages go to the printer only with at least one page and a usable job and service;
        // otherwise the job keeps the status set by earlier steps.
        if (pageable != null && pageable.getNumberOfPages() > 0 &&
            pj != null &&
            printService != null) {
          String statusMsg = getCurrentString();
          printPageable(pj, pageable, webJobName, getDocumentsListMessage(),
                        statusMsg);
        }
      }
      finally {
        // now close all printers after printing
        for (int i = 0; printers != null && i < printers.size(); i++) {
          AbstractPrinter pr = (AbstractPrinter) printers.get(i);
          pr.close();
          context.debug("Printer " + i + ".close()");
        }
      }

      String memoryAfter2 = JreUtil.getMemoryInfo();
      context.debug(
          "--- Memory after  print is done --- " + memoryAfter2);
      context.debug( "End print as single print job.");
    }
    else { // multiple print job where each doc is one print job
      context.debug("Printing as multiple print job [each doc one print job].");
      // docList is not null here, because printDocuments returns before print() when the list is
      // missing.
      for (int i = 0; i < docList.size(); i++) {
        Object currDoc = docList.get(i);
        // Each document gets its own job name from the web doc, built from the document, the
        // overall job name and its index.
        String currJobName = webDoc.getJobName(currDoc, webJobName, i);
        // A one-element list lets getDocPages build the pages of just this document with the
        // printer created for it.
        List currDocs = new Vector();
        currDocs.add(currDoc);

        String memoryBefore = JreUtil.getMemoryInfo();
        context.debug( "Printing doc: [" + currDoc +
                           "]");
        context.debug(
            "--- Memory before  print is done --- " + memoryBefore);
        // A fresh printer per document, configured the same way as in single-job mode and closed
        // at the end of this iteration.
        AbstractPrinter printerPrinting = getPrinter();
        configurePrinter(printerPrinting);
        Pageable pageable = null;
        try {
          pageable = getDocPages(printerPrinting, currDocs, pj, pageFormat);
        }
        catch (Throwable t) {
          String msg = t.getMessage();
          webDoc.setAttribute("JOB_STATUS",
                              "FAILED");
          webDoc.setAttribute("JOB_ERROR_MESSAGE",
                              msg);
        }

        int pageCount = (pageable != null) ? pageable.getNumberOfPages() : 0;

        Object currentDocMsgToOutput = currDoc;
        final String DOC_ID = printContext.getWebDoc().getStringAttribute(
            "DOC_ID");
        if (DOC_ID != null) {
          currentDocMsgToOutput = DOC_ID;
        }
        context.showMessage("CURRENT_DOC [" + currentDocMsgToOutput + "]");
        context.showMessage("PAGE_COUNT [" + pageCount + "]");
        if (pageable != null && pageable.getNumberOfPages() > 0 &&
            pj != null && printService != null) {
          // Always "1 <phrase> " here, as each job holds exactly one document.
          String statusMsg = 1 + " " +
              AtCommonResource.MESSAGE_RESOURCE.getText(
              "documents_as_multiple_print_job") + " ";
          try {
            printPageable(pj, pageable, currJobName,
                          new String[] {currDoc + ""}, statusMsg);
          }
          catch (Throwable t) {
            // A print failure is recorded and sent to the listener as DOC_ERROR for this document,
            // and the loop then goes on with the next one.
            printContext.debug(AtDebug.LEVEL_ERROR, t);
            webDoc.setAttribute("JOB_STATUS", "FAILED");
            webDoc.setAttribute("JOB_ERROR_MESSAGE", t.getMessage());
            DocListener docListener = (DocListener) webDoc.getAttribute("DOC_LISTENER");
            if (docListener != null) {
              // 24: print failed
              DocEvent docEvent = new DocEvent(currDoc, DocConstants.DOC_ERROR, -1, currJobName + ": " + t.getMessage());
              docEvent.setWebDoc(webDoc);
              docListener.activityPerformed(docEvent);
            }
          }
        } else {
            // Zero pages or no printer marks the document FAILED; the message becomes
            // NO_PRINT_SERVICE only when the job or service is missing, otherwise the message from
            // page building is kept.
            webDoc.setAttribute("JOB_STATUS", "FAILED");
            if (pj==null || printService==null) {
                webDoc.setAttribute("JOB_ERROR_MESSAGE", "NO_PRINT_SERVICE");
            }
        }

        // Shows one status line per document, e.g. "JOB_STATUS [FAILED] [NO_PRINT_SERVICE]".
        final boolean failed = printContext.isJobFailed();
        String jobStatus = (String)
            printContext.getWebDoc().getAttribute("JOB_STATUS");
        printContext.debug("[" + currDoc + "] jobFailed[" + failed +
                           "] jobStatus[" + jobStatus + "]");
        final StringBuffer statusBuf = new StringBuffer();
        statusBuf.append("JOB_STATUS [" + jobStatus + "]");
        if (failed) {
          String errMsg = webDoc.getStringAttribute("JOB_ERROR_MESSAGE");
          statusBuf.append(" [" + errMsg + "]");
        }
        context.showMessage(statusBuf.toString());
        printerPrinting.close(); // close this printer
        context.debug("Printer " + i + ".close()");
        String memoryAfter = JreUtil.getMemoryInfo();
        context.debug(
            "--- Memory after  print is done --- " + memoryAfter);
      }
      context.debug( "End print as multiple print job");
    }

    if (webDoc.getPrimitiveBooleanAttribute("IS_SHOW_PRINT_PREVIEW")) {
    }

    context.debug("Printing...Done");
    printContext.debug("");
  }

  // on each print request - set the printer properties used for printing
  private void configurePrinter(AbstractPrinter p) {
        // Paper source by page size and printer margins are turned off on every printer this class
        // configures.
        p.setChoosePaperSourceByPageSize(false);
        p.setUsePrinterMargins(false);
        final WebDoc webDoc = (WebDoc) getPrintContext().getWebDoc();
        Object item = webDoc.getAttribute("DOC_LISTENER");
        DocListener docListener = (DocListener) item;
        // Registers the job's listener so the printer reports its events to the same listener as
        // this class.
        if (docListener != null) {
          p.addDocListener(docListener);
        }
  }

  /**
   * Returns Pageable object that contains all the pages from given docList,
   * to be printed as a single print job. If printerOrPrinters is a printer it
   * is used for each doc; if it is a List, a new printer is created for each
   * doc and added to that list.
   *
   * @param printerOrPrinters Object -
   * @param docList List - List of document URL string or byte[]
   * @param pj PrinterJob
   * @param pageFormat PageFormat
   * @return Pageable -
   */
  protected Pageable getDocPages(Object printerOrPrinters, List docList,
                                 PrinterJob pj, PageFormat pageFormat) throws
      Throwable {
    // First gathers every page of every document into one list, then builds a second list with a
    // new copy of each page set up for printing, and finally expands it for copies.
    final WebPrintContext context = getPrintContext();
    // build a pageable object to contain list of all pages
    final WebDoc webDoc = (WebDoc) context.getWebDoc();
    boolean autoMatchPaper = webDoc.getPrimitiveBooleanAttribute(
        "AUTO_MATCH_PAPER");
    boolean useprinterMarginsFallback = webDoc.getPrimitiveBooleanAttribute(
        "IS_USE_PRINTER_MARGINS");
    final boolean autoRotateAndCenter = webDoc.getPrimitiveBooleanAttribute(
        "AUTO_ROTATE_AND_CENTER");
    final boolean collateCopies = webDoc.getPrimitiveBooleanAttribute(
        "COLLATE_COPIES");
    final int copies = webDoc.getPrimitiveIntegerAttribute("COPIES");
    int pageScaling = webDoc.getPrimitiveIntegerAttribute("PAGE_SCALING");
    // create a list of pages of all documents to print as single print job
    DocPageable docPageable = new DocPageable();
    for (int i = 0; docList != null && i < docList.size(); i++) {
      AbstractPrinter printer = null;
      // One printer object reused for every document, or a list that receives a new configured
      // printer per document; any other argument throws.
      if (printerOrPrinters instanceof AbstractPrinter) {
        printer = (AbstractPrinter) printerOrPrinters;
      }
      else if (printerOrPrinters instanceof List) {
        printer = getPrinter();
        configurePrinter(printer);
        // keep it so it can be closed after printing
        ( (List) printerOrPrinters).add(printer);
      }
      else {
        throw new RuntimeException("No printer class to print.");
      }
      if (printer == null) {
        printer = getPrinter();
      }

      // An exception here, such as an ATTR_JOB_DISCARD rethrow, aborts the loop, so no pages are
      // returned for any document.
      Pageable pageable = getPageable(docList.get(i), printer,
                                      pageFormat);
      // A null pageable, as for a cancelled or previewed document, adds no pages.
      for (int page = 0; pageable != null &&
           page <
           pageable.getNumberOfPages(); page++) {
        docPageable.append(pageable.getPrintable(page),
                           pageable.getPageFormat(page));
      }
    }
    context.debug("Start -- applying print properties to each pages before printing.");
    // The second pass works on fresh page instances, so the print settings below are not applied
    // to the pages the printers first returned.
    Book pageable = new DocPageable();
    for (int i = 0; docPageable != null && i < docPageable.getNumberOfPages();
         i++) {
      AbstractPage cPage = ( (AbstractPage) docPageable.getPrintable(i)).
          newInstance(); // create new instance of page for the same content
      cPage.setZoom(1.0d); // print at actual size
      PageFormat pf = pageFormat;
      // With AUTO_MATCH_PAPER a format matched to the page's printable area is used when one is
      // found; otherwise the PAPER format passed in is kept.
      if (autoMatchPaper) { // user dynamic paper selection
        PageFormat dynamicPageFormat = AbstractPrinter.getPaperSourceByPageSize(cPage.getPrintableArea());
        if (dynamicPageFormat != null) {
          pf = dynamicPageFormat;
        }
      }
      // The format is checked against the job's printer, with printer margins as a fallback when
      // IS_USE_PRINTER_MARGINS is set, and then cloned so each page holds its own PageFormat.
      pf = AbstractPrinter.getPrinterValidatedPageFormat(pj, pf, useprinterMarginsFallback);
      pf = MediaUtil.getClonedPageFormat(pf);
      cPage.setPrinterPageFormat(pf);
      cPage.setPageScaling(pageScaling);
      cPage.setAutoRotateAndCenter(autoRotateAndCenter);
      cPage.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_PRINTING);
      pageable.append(cPage, pf);
    }
    // Expands the page list for COPIES and COLLATE_COPIES; the returned Book replaces the one just
    // built.
    pageable = MediaUtil.createCollatedCopiesForPrint(pageable,
                                                      collateCopies, copies);
    context.debug("End -- applying print properties to each pages before printing.");
    return pageable;
  }

  /**
   * Supplies a new printer for each document in both modes; print() closes each one after its
   * pages have been sent.
   */
  protected abstract AbstractPrinter getPrinter();

}
