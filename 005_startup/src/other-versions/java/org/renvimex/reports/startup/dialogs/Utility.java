package org.renvimex.reports.startup.dialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * File helpers for fixing extensions and carrying files over from an old folder.
 */
public class Utility {
    public static Boolean connectRun = true;
    //--- Проверка расширения файла
    public static File checkFileExtension(File file, String extension) {
        File newFile = file;
        // The last dot is used, so "a.b.txt" has extension "txt"; a name starting with a dot
        // counts as having none.
        int posExtension = file.getName().lastIndexOf(".");
        String fileExtension = "";
        if (posExtension > 0) {
            fileExtension = file.getName().substring(posExtension + 1);
        }
        if (!fileExtension.equals(extension)) {
            String filePath = newFile.getAbsolutePath();
            // Cuts the old extension but keeps its dot: "report.txt" with "csv" becomes
            // "report.csv", and "report" becomes "report.csv".
            String filePathCut = filePath.substring(0, filePath.length() - fileExtension.length());
            if (posExtension > 0) {
                filePathCut += extension;
            } else {
                filePathCut += ("." + extension);
            }
            newFile = new File(filePathCut);
        }
        return newFile;
    }
    //--- Копирование старого файла из старой папки в новую, если в новой его нет
    public static void copyOldFile(File parentNewFile, File parentOldFile, String fileName) {
        File newFile = new File(parentNewFile, fileName);
        // An existing file in the new folder is never overwritten; the copy result is not checked.
        if (!newFile.exists()) {
            File oldFile = new File(parentOldFile, fileName);
            if (oldFile.exists()) {
                fileCopy(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
            }
        }
    }
    //--- Вспомогательная функция копирования файлов
    public static boolean fileCopy(String srFile, String dtFile) {
        // Gives false only when the source is missing, a stream cannot be opened, copying fails,
        // or closing the output fails.
        try {
            File f1 = new File(srFile);
            if (!f1.exists()) {
                return false;
            }
            File f2 = new File(dtFile);
            FileInputStream in = new FileInputStream(f1);
            // Opening the output creates the destination or truncates an existing one.
            FileOutputStream out;
            try {
                out = new FileOutputStream(f2);
            } catch (Exception ex) {
                in.close();
                throw ex;
            }
            byte[] buf = new byte[ 2048];
            int len;
            boolean copied = true;
            try {
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (Exception ex) {
                copied = false;
            }
            try {
                in.close();
            } catch (Exception ex) {}
            try {
                out.flush();
            } catch (Exception ex) {}
            try {
                out.close();
            } catch (Exception ex) {
                return false;
            }
            if (!copied) {
                f2.delete();
            }
            return copied;
        } catch (Exception ex) {
            return false;
        }
    }    
}
