/*
 * Gathers the constants of ControlCommandAttributes and ControlNameAttributes under one type,
 * adding none.
 */
package com.selnorio.common.attr;

public interface ViewerControlCommands extends ControlCommandAttributes,
        ControlNameAttributes {

}
