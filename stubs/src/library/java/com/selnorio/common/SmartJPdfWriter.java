/*
 * Stands in for one of the maker's product classes, from which license/LicenseChecker reads the
 * licence key. No key is held here and none is made, so the licence check refuses.
 */
package com.selnorio.common;

public class SmartJPdfWriter {

    /** Always null: there is no licence key. */
    public static String getLicenseKey() {
        return null;
    }
}
