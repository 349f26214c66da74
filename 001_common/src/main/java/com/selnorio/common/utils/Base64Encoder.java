package com.selnorio.common.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Base 64 encoder (RFC 2045 alphabet, '=' padding, no line breaks), used for HTTP Basic
 * authorization. Decoding is not provided: every decode method throws
 * UnsupportedOperationException.
 */
public class Base64Encoder implements Encoder {

    /**
     * Encodes length bytes of block from offset with the JDK's encoder, three bytes into four
     * characters. A last group of one or two bytes is padded with '='.
     * @return the number of bytes written.
     */
    public int encode(byte[] block, int offset, int length, OutputStream out) throws IOException {
        byte[] encoded = java.util.Base64.getEncoder().encode(Arrays.copyOfRange(block, offset, offset + length));
        out.write(encoded);
        return encoded.length;
    }

    public int decode(byte[] block, int offset, int length, OutputStream out) throws IOException {
        throw new UnsupportedOperationException("base64 decoding is not supported");
    }

    public int decode(String data, OutputStream out) throws IOException {
        throw new UnsupportedOperationException("base64 decoding is not supported");
    }
}
