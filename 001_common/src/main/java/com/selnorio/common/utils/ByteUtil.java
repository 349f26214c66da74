/*
 * Converts objects to and from byte arrays with standard Java serialization. Both directions catch
 * every Throwable, log it through AtDebug at error level and return null, so null input,
 * unserializable objects and unreadable bytes all look the same to a caller.
 */
package com.selnorio.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ByteUtil {
    public final static Object getObjectFromBytes(final byte[] data) {
        Object obj = null;
        if (data != null) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // Deserialization needs the object's class on the classpath; if it is missing, the
                // error is logged and null is returned.
                obj = ois.readObject();
                ois.close();
            } catch (Throwable t) {
                AtDebug.debug(AtDebug.LEVEL_ERROR, t);
            }
        }
        return obj;
    }

    public final static byte[] getByteFromObject(final Object obj) {
        byte data[] = null;
        if (obj == null) return data;
        // Byte arrays are returned unchanged rather than serialized, so getObjectFromBytes only
        // gets an object back from them if they already hold a serialization stream.
        if (obj instanceof byte[]) {
            return (byte[]) obj;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            data = baos.toByteArray();
        } catch (Throwable t) {
            AtDebug.debug(AtDebug.LEVEL_ERROR, t);
            data = null;
        }
        return data;
    }
}
