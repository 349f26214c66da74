/*
 * Produces PDF output for a Pageable through a writer class that is loaded by reflection at run
 * time, so this code compiles and loads without that library present. toPdfStream calls writePdf
 * into a memory buffer and returns the whole PDF as an input stream.
 */
package com.selnorio.common.conversion.export;

import com.selnorio.common.conversion.PdfProperties;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.ReflectionUtil;
import com.selnorio.common.utils.StringUtil;

import java.awt.print.Pageable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class PdfConverter {
	private static final String missingPdfLibraryMessage = "Please include PDF generation library in class path (visit http://www.pdf-vendor.example).";
	private static final String PDF_WRITER_CLASS = "com.selnorio.pdfgen.PdfWriter";
	private static final String SAVE_AS_PDF_METHOD = "saveAsPdf";

	public void writePdf(OutputStream outputStream, Pageable document, PdfProperties properties) throws ClassNotFoundException, AtException {
		try{
			// the PDF writer is optional and loaded by reflection
			Class writerClass = ReflectionUtil.loadClass(PDF_WRITER_CLASS);
			// The writer class needs a no-argument constructor, and its method is then looked up
			// by these exact parameter types.
			Object writer = writerClass.newInstance();
			Method method = writerClass.getDeclaredMethod(SAVE_AS_PDF_METHOD, new Class[]{ OutputStream.class, 
			Pageable.class, 
			PdfProperties.class } );
			// A null properties argument is replaced by a newly constructed PdfProperties.
			method.invoke(writer, new Object[]{ outputStream, document, properties == null ? new PdfProperties() : properties } );
			return;
		}catch(ClassNotFoundException e){ throw new ClassNotFoundException(e.getMessage() + " (" + missingPdfLibraryMessage + ")");
		}catch(Throwable e){
			AtDebug.debug( StringUtil.getStackTrace( e ) );
			String msg = StringUtil.getMessage(e);
			throw new AtException( msg );
		}
	}

	public InputStream toPdfStream(Pageable document, PdfProperties properties) throws ClassNotFoundException, AtException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		writePdf(stream, document, properties);
		return new ByteArrayInputStream(stream.toByteArray());
	}
}
