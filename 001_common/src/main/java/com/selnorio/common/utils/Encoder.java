/*
 * Declares encoding and decoding of a byte range, plus decoding a String, each writing to a stream
 * and returning an int.
 */
package com.selnorio.common.utils;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
     int encode(byte[] block, int offset, int length, OutputStream out) throws IOException;
     int decode(byte[] block, int offset, int length, OutputStream out) throws IOException;
     int decode(String data, OutputStream out) throws IOException;
}
