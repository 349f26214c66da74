package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;

import java.io.InputStream;
import java.io.OutputStream;

public class PageStreamConverter {

    /**
     * Converts specified pages into a stream.
     *
     * @param pages input pages that will be converted to stream.
     * @return stream that was created during conversion.
     * @throws AtException 
     */
    public InputStream toStream(AbstractPage pages[]) throws AtException {
        return new PostScriptConverter().toStream( pages );
    }

    /**
     * Converts specified pages and saves the result in the output stream specified in
     * the parameter.
     *
     * @param pages the pages to be converted.
     * @param outputStream output stream that will be used to store stream.
     * @throws AtException 
     */
    public void writeTo(AbstractPage pages[], OutputStream outputStream) throws AtException {
        new PostScriptConverter().writeTo( pages, outputStream );
    }
}
