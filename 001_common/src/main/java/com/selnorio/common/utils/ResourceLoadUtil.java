/*
 * Loads class-path resources as URLs, streams or images, either relative to this class or from a
 * given URLClassLoader. Lookups that find nothing log an error and yield null instead of throwing,
 * and image loads handle any failure the same way.
 */
package com.selnorio.common.utils;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLClassLoader;

import javax.imageio.ImageIO;

public class ResourceLoadUtil implements Serializable {

    public static URL getURLResource(final String resourcePath) {
        URL ret = null;
        if (resourcePath != null) {
            // Class.getResource resolves a name without a leading slash relative to this class's
            // package, and a name with a leading slash from the class path root.
            ret = getResourceLoadUtilClass().getResource(resourcePath);
        }

        if (ret == null) {
            AtDebug.debug("ERROR loading resource ["+ resourcePath + "] [" + null +"]");
        }

        return ret;
    } //getURLResource

    public static InputStream getResource(final String resourcePath) {
        return getResourceLoadUtilClass().getResourceAsStream(resourcePath);
    } //getResource

    public static BufferedImage getIconResource(final String resourcePath) {
        BufferedImage ret = null;
        // A missing resource gives a null stream, which ImageIO.read rejects with
        // IllegalArgumentException. That exception is caught and logged, so the method returns
        // null. A stream that was opened is closed after reading.
        try (InputStream in = getResource(resourcePath)) {
            ret = ImageIO.read(in);
        } catch (Throwable t) {
            String msg = "ERROR loading icon resource ["+ resourcePath + "] [" + t.getMessage() +"]";
            AtDebug.debug(AtDebug.LEVEL_ERROR, msg);
        }
        return ret;
    } //getIconResource

    public static URL getURLClassLoaderResource(URLClassLoader clsLoader, String resourceName) {
        URL ret = null;
        if (clsLoader != null) {
            // findResource searches only this loader's own URLs, not its parent loaders.
            ret = clsLoader.findResource(resourceName);
        }

        if (ret == null) {
            AtDebug.debug("ERROR loading URLClassLoader resource [clsLoader="+ clsLoader + "] [" + resourceName +"] [" + null +"]");
        }

        return ret;
    } //getURLClassLoaderResource

    public static BufferedImage getIconResource(URLClassLoader clsLoader, String resourceName) {
        BufferedImage ret = null;
        try {
            ret = ImageIO.read(getURLClassLoaderResource(clsLoader, resourceName));
        } catch (Throwable t) {
            String msg = "ERROR loading icon resource ["+ resourceName + "] [" + t.getMessage() +"]";
            AtDebug.debug(AtDebug.LEVEL_ERROR, msg);
        }
        return ret;
    } //getIconResource

    private static Class resourceLoadUtilClass = null;
    private static Class getResourceLoadUtilClass() {
        // The Class is looked up once and cached in the static field. A ClassNotFoundException is
        // rethrown as NoClassDefFoundError, with the original exception as its cause.
        if( resourceLoadUtilClass == null ) {
            try {
                resourceLoadUtilClass = Class.forName("com.selnorio.common.utils.ResourceLoadUtil");
            }catch (ClassNotFoundException ex) {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
            }
        }
        return resourceLoadUtilClass;
    }

}
