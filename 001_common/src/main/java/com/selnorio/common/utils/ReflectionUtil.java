/*
 * Loads classes by name and calls methods through reflection. loadClass tries the class path first
 * and then an optional URLClassLoader, logging each failure and returning null if neither finds
 * the class. getMethod returns the Method that invokeMethod expects, and both wrap any failure in
 * a RuntimeException that names the class and method.
 */
package com.selnorio.common.utils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URLClassLoader;

public class ReflectionUtil implements Serializable {

    /**
     * loadClass
     * @param remoteCacheCLoader URLClassLoader
     * @param fullClassName String
     * @return Class
     */
    public static final Class loadClass(URLClassLoader remoteCacheCLoader,
                                        String fullClassName) {
        Class cls = null;

        try {
            cls = loadClass(fullClassName);
        } catch (Throwable t) {
            AtDebug.debug(AtDebug.LEVEL_ERROR,
                          "load class local - not found (" + fullClassName + ")");
        }
        //fall back to the given class loader
        if (cls == null && remoteCacheCLoader != null) {
            try {
                cls = remoteCacheCLoader.loadClass(fullClassName);
            } catch (Throwable t) {
                AtDebug.debug(AtDebug.LEVEL_ERROR,
                              "load class remote - not found (clsLoader="+remoteCacheCLoader+", clsName="+fullClassName+")");
            }
        }
        return cls;
    }//loadClass

    public static final Class loadClass(String fullClassName) throws
        ClassNotFoundException {
        // Class.forName here uses the loader that loaded ReflectionUtil and initialises the class,
        // so its static initialisers run on first load.
        return Class.forName(fullClassName);
    }//loadClass

    public static final boolean isClassFound(String fullClassName) {
        boolean isClassFoundInClassPath = false;
        try{
            // A missing class surfaces as ClassNotFoundException or a linkage error; both are
            // caught below and reported as false.
            Class clz = ReflectionUtil.loadClass(fullClassName);
            if(clz == null) {
                isClassFoundInClassPath = false;
            } else {
                isClassFoundInClassPath = true;
                AtDebug.debug("\""+fullClassName+"\" found in class path? - OK.");
            }
        } catch(Throwable e) {
            isClassFoundInClassPath = false;
        }
        return isClassFoundInClassPath;
    }//isClassFound

    /**
     * getMethod
     * @param moduleCls Class
     * @param methodName String
     * @param fmlArgs Class[]
     * @return Method
     */
    public static final java.lang.reflect.Method getMethod(
            Class moduleCls,
            String methodName,
            Class[] fmlArgs
    ) {

        java.lang.reflect.Method m = null;
        try {
            // getDeclaredMethod finds only methods declared by moduleCls itself, including
            // non-public ones, but not inherited ones.
            m = moduleCls.getDeclaredMethod(methodName, fmlArgs);
        } catch (Throwable t) {
            throw new RuntimeException(""+t.getClass().getName()+""+t.getMessage()+" for loading "+moduleCls.getName()+"."+methodName);
        }
        return m;
    }//getMethod

    public static final Object invokeMethod(Class moduleCls,
        java.lang.reflect.Method m,
        Object[] actArgs) {
        Object ret = null;
        try {

            //Invoke the library method
            ret = m.invoke(moduleCls, actArgs);
        } catch (Throwable t) {
            throw new RuntimeException(""+t.getClass().getName()+""+t.getMessage()+" for invoking "+moduleCls.getName()+"."+m.getName());
        }
        return ret;
    }//invokeMethod

}
