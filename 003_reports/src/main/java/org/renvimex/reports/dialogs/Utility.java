/*
 * Makes a file name end with a given extension, replacing a different one or adding one, so
 * report.txt with pdf becomes report.pdf.
 */
package org.renvimex.reports.dialogs;

import java.io.File;

public class Utility {

    public static File checkFileExtension(File plik, String ExpectedExtension) {
        File result = plik;

        int i = plik.getName().lastIndexOf(".");
        String ext = "";
        if (i > 0) {
            ext = plik.getName().substring(i + 1);
        }
        if (ext.equals(ExpectedExtension) == false) {

            String path, nazwa;
            path = result.getAbsolutePath();
            nazwa = path.substring(0, path.length() - ext.length());
            // With no usable dot, a dot is added: readme becomes readme.pdf, and .hidden becomes
            // .hidden.pdf.
            if (i > 0) {
                nazwa += ExpectedExtension;
            } else {
                nazwa += "." + ExpectedExtension;
            }
            result = new File(nazwa);
        }
        return result;
    }
}
