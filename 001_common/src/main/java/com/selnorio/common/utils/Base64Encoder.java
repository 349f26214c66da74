package com.selnorio.common.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base 64 encoder (RFC 2045 alphabet, '=' padding, no line breaks), used for HTTP Basic
 * authorization. Decoding is not provided: every decode method throws
 * UnsupportedOperationException.
 */
public class Base64Encoder implements Encoder {
    private static final byte[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    /**
     * Encodes length bytes of block from offset, three bytes into four characters. A last group of
     * one or two bytes is padded with '='.
     * @return the number of bytes written.
     */
    public int encode(byte[] block, int offset, int length, OutputStream out) throws IOException {
        int end = offset + length;
        int written = 0;
        for (int i = offset; i < end; i += 3) {
            int remaining = end - i;
            int b0 = block[i] & 0xff;
            int b1 = remaining > 1 ? block[i + 1] & 0xff : 0;
            int b2 = remaining > 2 ? block[i + 2] & 0xff : 0;
            out.write(ALPHABET[b0 >>> 2]);
            out.write(ALPHABET[((b0 << 4) | (b1 >>> 4)) & 0x3f]);
            out.write(remaining > 1 ? ALPHABET[((b1 << 2) | (b2 >>> 6)) & 0x3f] : '=');
            out.write(remaining > 2 ? ALPHABET[b2 & 0x3f] : '=');
            written += 4;
        }
        return written;
    }

    public int decode(byte[] block, int offset, int length, OutputStream out) throws IOException {
        throw new UnsupportedOperationException("base64 decoding is not supported");
    }

    public int decode(String data, OutputStream out) throws IOException {
        throw new UnsupportedOperationException("base64 decoding is not supported");
    }
}
