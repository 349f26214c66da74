/*
 * Maps print settings between strings and javax.print values, and picks a PrintService by name.
 * Quality names convert case-insensitively in both directions, with HIGH as the fallback for null
 * or unknown input. The service lookup scans a given array and keeps no state.
 */
package com.selnorio.common.utils;

import java.io.Serializable;

import javax.print.PrintService;
import javax.print.attribute.standard.PrintQuality;

public class PrintUtil implements Serializable {
    /**
     * getPrintQuality
     * @param printQuality String
     * @return PrintQuality
     */
    public static final PrintQuality getPrintQuality(String printQuality) {
        // Null and unrecognised names such as "BEST" both fall back to PrintQuality.HIGH, so the
        // result is never null.
        if(printQuality == null) {
            return PrintQuality.HIGH;
        }
        if(printQuality.equalsIgnoreCase("HIGH")) {
            return PrintQuality.HIGH;
        } else if(printQuality.equalsIgnoreCase("NORMAL")) {
            return PrintQuality.NORMAL;
        } else if(printQuality.equalsIgnoreCase("DRAFT")) {
            return PrintQuality.DRAFT;
        } else {
            return PrintQuality.HIGH;
        }
    }//getPrintQuality

    /**
     * getPrintQuality
     * @param printQuality PrintQuality
     * @return String
     */
    public static final String getPrintQuality(PrintQuality printQuality) {
        // HIGH, NORMAL and DRAFT round-trip through the String overload, while null and any other
        // value map to "HIGH".
        if(printQuality == null) {
            return "HIGH";
        }
        if(printQuality == PrintQuality.HIGH) {
            return "HIGH";
        } else if(printQuality == PrintQuality.NORMAL) {
            return "NORMAL";
        } else if(printQuality == PrintQuality.DRAFT) {
            return "DRAFT";
        } else {
            return "HIGH";
        }
    }//getPrintQuality

    /**
     * getPrintServiceForPrinterName
     * @param pservices PrintService[]
     * @param printerName String
     * @param partialMatch boolean
     * @return PrintService
     */
    public static final PrintService getPrintServiceForPrinterName(
        PrintService[] pservices,
        String printerName,
        boolean partialMatch
    ) {
        PrintService pserviceSelection = null;

        if(printerName == null) {
            return null;
        }
        String pNamePartialMatch = printerName;

        // Services are checked in array order. For each service, an exact case-insensitive
        // comparison is tried before the substring test, so the first service that matches either
        // way wins. For example, looking for "Laser" in ["Office Laser 2", "Laser"] with
        // partialMatch returns "Office Laser 2". A null array or no match gives null.
        for(int i = 0; pservices != null && i < pservices.length; i++) {
            PrintService pservice = pservices[i];

            String printerName1 = pservice.getName();

            boolean bMatchSelectionPrinterName = ((printerName1 != null) && (printerName1.equalsIgnoreCase(printerName)));
            if(bMatchSelectionPrinterName) {
                pserviceSelection = pservice;
                break;
            }

            if(partialMatch) {
                boolean bPartialMatchSelectionPrinterName = ((printerName1 != null) &&
                    (printerName1.toUpperCase().indexOf(pNamePartialMatch.toUpperCase()) >= 0)
                );

                if(bPartialMatchSelectionPrinterName) {
                    pserviceSelection = pservice;
                    break;
                }
            }
        }

        return pserviceSelection;
    }//getPrintServiceForPrinterName
}
