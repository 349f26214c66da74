package com.selnorio.common.conversion.export;

import com.selnorio.common.doc.PSPageable;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * <p>A class providing methods to convert an array of pages into Postscript format.
 */
public class PostScriptConverter {

  /**
   * <p> Convert the page(s) to a PS output stream.
   *
   * @param pages pages to be converted
   * @return the PostScript data as an input stream
   */
  final InputStream toStream(AbstractPage[] pages) throws AtException {
    // PAGEABLE means the print data must be a java.awt.print.Pageable; PSPageable wraps the pages
    // for that.
    DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
    StreamPrintServiceFactory[] factories =
        StreamPrintServiceFactory.
        lookupStreamPrintServiceFactories(flavor,
        DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());

    // An empty array means this runtime has no stream print service that can turn a Pageable into
    // PostScript.
    if (factories == null || factories.length == 0) {
      throw new AtException(
          AtCommonResource.MESSAGE_RESOURCE.
          getText("NO_POST_SCRIPT_SUPPORT"));
    }

    //debug a list of available services
    logFactories(factories);

    // write the code to convert to ps
    ByteArrayOutputStream bos = new ByteArrayOutputStream();

    // The whole PostScript output is buffered in memory before it is returned.
    try {
      // print to bos
      DocPrintJob pj = factories[0].getPrintService(bos).createPrintJob();
      HashPrintRequestAttributeSet pset = new HashPrintRequestAttributeSet();
      PSPageable pg = new PSPageable(pages);
      HashDocAttributeSet set = new HashDocAttributeSet();
      SimpleDoc doc = new SimpleDoc(pg, flavor, set);
      pj.print(doc, pset);
      // close the stream
      bos.close();
    }
    catch (Throwable e) {
      // Any Throwable, including Errors, becomes an AtException whose message is the stack trace
      // text.
      String errorMsg = StringUtil.getStackTrace(e);
      throw new AtException(errorMsg);
    }
    // ByteArrayOutputStream keeps its bytes after close, so the data is still available here.
    return new ByteArrayInputStream(bos.toByteArray());
  }

  /**
   * <p> Convert the page(s) to PS and write it into the output stream.
   *
   * @param pages pages to be converted
   * @param stream the output stream to write to; it is closed afterwards
   */
  final void writeTo(AbstractPage[] pages, OutputStream stream) throws
      AtException {
    DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
    String mimeType = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();
    StreamPrintServiceFactory[] factories =
        StreamPrintServiceFactory.
        lookupStreamPrintServiceFactories(flavor, mimeType);

    if (factories == null || factories.length == 0) {
      throw new AtException("Unsupported data conversion mime type: " +
                            mimeType +
                            ". No StreamPrintServiceFactory found.");
    }

    //debug a list of available services
    logFactories(factories);
    // Unlike toStream, output goes straight to the caller's stream with no in-memory copy.
    try {
      // write the code to convert to ps
      OutputStream bos = stream;
      // print to bos
      StreamPrintService service = factories[0].getPrintService(bos);
      AtDebug.debug("StreamPrintService instanceof: " +
                    service.getClass().getName());
      DocPrintJob pj = service.createPrintJob();
      AtDebug.debug("pj instanceof: " + pj.getClass().getName());
      HashPrintRequestAttributeSet pset = new HashPrintRequestAttributeSet();
      PSPageable pg = new PSPageable(pages);
      HashDocAttributeSet set = new HashDocAttributeSet();
      SimpleDoc doc = new SimpleDoc(pg, flavor, set);
      // The caller's stream is closed only after a successful print; if printing throws, it is
      // left open.
      pj.print(doc, pset);

      // close the stream
      bos.close();

    }
    catch (Throwable e) {
      String errorMsg = StringUtil.getStackTrace(e);
      throw new AtException(errorMsg);
    }
  }

  private void logFactories(StreamPrintServiceFactory[] factories) {
    // The null check lets the loop accept a null array and do nothing.
    for (int i = 0; factories != null && i < factories.length; i++) {
      StreamPrintServiceFactory factory = factories[i];
      AtDebug.debug(factory.getClass().getName());
      AtDebug.debug("StreamPrintServiceFactory instanceof: " +
                    factory.getClass().getName());
      AtDebug.debug("Output Format: " + factory.getOutputFormat());
    }
  }
}
