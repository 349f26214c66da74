package com.selnorio.common.event;

import java.io.Serializable;

/**
 * Name-keyed property access; what an unknown name returns depends on the implementation.
 */
public interface PropertyId extends Serializable
{
    /**
     * setProperty
     *
     * @param name String
     * @param property Object
     */
    public void setProperty(String name,Object property);

    /**
     * getProperty
     *
     * @param name String
     * @return Object
     */
    public Object getProperty(String name);
}
