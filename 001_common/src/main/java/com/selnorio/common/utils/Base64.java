package com.selnorio.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A helper class that converts between binary data and base 64 ascii,
 * using a Base64Encoder.
 */
public class Base64 {
    /**
     * One encoder instance serves every call in this class.
     */
    private static final Encoder encoder = new Base64Encoder();

    /**
     * encode the input data producing a base 64 encoded byte array.
     * @return a byte array containing the base 64 encoded data.
     */
    public static byte[] encode(
        byte[]    data) {
        ByteArrayOutputStream  bOut = new ByteArrayOutputStream();

        try {
            // Any IOException is rethrown unchecked, so the byte-array overloads declare none.
            encoder.encode(data, 0, data.length, bOut);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding base64 string: " + e);
        }

        return bOut.toByteArray();
    }

    /**
     * Encode the byte data to base 64 writing it to the given output stream.
     * @return the number of bytes produced.
     */
    public static int encode(
        byte[]         data,
        OutputStream   out)
        throws IOException {
        // IOException from the caller's stream is passed on to the caller.
        return encoder.encode(data, 0, data.length, out);
    }

    /**
     * Encode the byte data to base 64 writing it to the given output stream.
     * @return the number of bytes produced.
     */
    public static int encode(
        byte[]         data,
        int            off,
        int            length,
        OutputStream   out)
        throws IOException {
        return encoder.encode(data, off, length, out);
    }

    /**
     * decode the base 64 encoded input data.
     * @return a byte array representing the decoded data.
     */
    public static byte[] decode(
        byte[]    data) {
        ByteArrayOutputStream  bOut = new ByteArrayOutputStream();

        try {
            // Decodes the whole array into memory and returns the collected bytes.
            encoder.decode(data, 0, data.length, bOut);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding base64 string: " + e);
        }

        return bOut.toByteArray();
    }

    /**
     * decode the base 64 encoded String data.
     * @return a byte array representing the decoded data.
     */
    public static byte[] decode(
        String    data) {
        ByteArrayOutputStream  bOut = new ByteArrayOutputStream();

        try {
            // String form of the decode above. Encoder errors are likewise rethrown unchecked.
            encoder.decode(data, bOut);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding base64 string: " + e);
        }

        return bOut.toByteArray();
    }

    /**
     * decode the base 64 encoded String data writing it to the given output stream.
     * @return the number of bytes produced.
     */
    public static int decode(
        String         data,
        OutputStream   out)
        throws IOException {
        return encoder.decode(data, out);
    }
}
