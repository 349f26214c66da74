/*
 * Lets a Swing user pick a target file and then either hands back an open output stream for it or
 * writes given text into it. Before touching an existing file it asks whether to overwrite it, and
 * it shows localized error dialogs when the file can't be opened. The two getOutputStream
 * overloads share one lazily built AtFileChooser kept in a static field. saveAsFile builds a fresh
 * JFileChooser each time and remembers its start location in lastDirectory. canWrite repeats only
 * the overwrite prompt, for a name chosen elsewhere.
 */
package com.selnorio.common.utils;

import com.selnorio.common.data.KeyValue;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtFileFilter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileChooserUtil implements Serializable {
    /**
     * Built on the first getOutputStream call and reused afterwards. Later calls reset only the
     * filter, the description and the selection, so the title, texts and start directory of that
     * first call stay in effect and the currentDirectory argument is then ignored.
     */
    static AtFileChooser fileChooser;
    /**
     * Null until saveAsFile first runs, then the user's home (or "."). After each successful save
     * it holds the path of the file just written, which becomes the next chooser's start location.
     */
    private static String lastDirectory = null; //used in saveAsFile()

    /**
     * Opens the chooser at the user's home folder and returns just the stream half of the pair. It
     * returns null when the user cancels, declines an overwrite or the file can't be opened. If
     * reading the property throws, the search starts at "." instead; if the property is null, the
     * other overload falls back to ".".
     */
    public static OutputStream getOutputStream(Component owner, String extension, String description, int mode) {
        String currentDirectory = ".";
        try{
            currentDirectory = System.getProperty("user.home");
        }catch(Throwable ex){
            //don't use personal folder.
        }
        KeyValue kv = getOutputStream(owner, extension, description, mode, currentDirectory);
        if(kv != null){
            return (OutputStream)kv.value;
        }else{
            return null;
        }
    }
    //return the Key->file and Value->OutputStream
    public static KeyValue getOutputStream(Component owner, String extension, String description, int mode, String currentDirectory) {
        String[] fileFilter = {extension};

        String titleText = AtCommonResource.MESSAGE_RESOURCE.getText("SELECT_OR_ENTER_A_FILE_NAME");
        String approveText = AtCommonResource.MESSAGE_RESOURCE.getText("SELECT");
        char approveMnemonic = AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SELECT");
        String tooltip = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_A_FILE");

        String filterDescription = description;
        if(currentDirectory == null){
            currentDirectory = ".";
        }
        File currentDir = new File(currentDirectory);

        if (fileChooser == null) {
            fileChooser = new AtFileChooser(currentDir, titleText, approveText, approveMnemonic, tooltip, fileFilter, filterDescription, false);
        } else {
            fileChooser.setFilters(fileFilter);
            fileChooser.setFilterDescription(filterDescription);
            // Clears the file picked on the previous call, so the dialog opens with no name filled
            // in.
            fileChooser.setSelectedFile( null );
        }

        File newFile = fileChooser.showDialog(mode, owner);
        // A null from the chooser means no file was chosen, so nothing is opened.
        if (newFile == null) {
            return null;
        }

        String filename = newFile.toString();
        AtDebug.debug("Selected file's absolute path name: " + newFile.getAbsolutePath());
        AtDebug.debug("Filename before adding extension: " + filename);
        if (filename != null) {
            // Appends the extension unless the name already ends with it. "report" with "pdf"
            // becomes "report.pdf".
            if(!filename.endsWith("." + fileFilter[0])){ //has no extension
                filename = filename + "." + fileFilter[0];
                AtDebug.debug("filename after adding extension: " + filename);
            }
        }

        File f1 = new File(filename);

        String preText1 = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
        String preText2 = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
        String postText = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
        String title = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");

        // Any answer but Yes, including closing the dialog, cancels, so an existing file is
        // replaced only after the user agrees.
        if (f1.exists()) {
            int opt = JOptionPane.showConfirmDialog(owner, preText1 + " \"" + f1.getAbsolutePath() + "\" " + preText2 + "\n\n" + postText, title, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE );
            switch (opt)
            {
              case JOptionPane.YES_OPTION:
                break;
              default:
                return null; // Cancel
            }
        }

        PrintStream out = null;

        preText1 = AtCommonResource.MESSAGE_RESOURCE.getText("COULD_NOT_SAVE_INTO");
        String preText3 = AtCommonResource.MESSAGE_RESOURCE.getText("ENTER_A_VALID_FILENAME");
        title = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_CREATION_ERROR");
        FileOutputStream fos = null;
        // FileOutputStream truncates an existing file at this point. Errors such as a missing
        // folder or no permission are shown with the exception message and yield null.
        try {
            fos = new FileOutputStream(f1);
         } catch (Throwable ex) {
           String errorMsg = ex.getMessage();
           JOptionPane.showMessageDialog(owner, preText1 + " \"" + f1.getAbsoluteFile() + "\"." + "\n\n" + errorMsg + "\n\n" + preText3 + "\n\n", title, JOptionPane.ERROR_MESSAGE);
           return null;
         }
         // PrintStream never throws IOException on write; callers learn of write errors only
         // through checkError.
         out = new PrintStream(fos);
         return new KeyValue(f1, out);
    }

    /**
     * Writes the whole text, in the platform's default encoding, into a file the user picks. Any
     * failure is shown in a dialog; nothing is thrown to the caller.
     */
    public static void saveAsFile(String text, String ext, String description, Component parent){
        // Any failure is reported as a missing write permission
        try {
            String currentDirectory;
            // Starts from the path remembered by the last successful save, else the user's home,
            // else ".".
            if(lastDirectory == null) {
                currentDirectory = System.getProperty("user.home");
                if (currentDirectory == null) {
                    currentDirectory = ".";
                }
                lastDirectory = currentDirectory;
            } else {
                currentDirectory = lastDirectory;
            }

            JFileChooser chooser = new JFileChooser(currentDirectory);

            AtFileFilter atfilter = new AtFileFilter();
            atfilter.addFileExtension(ext);
            atfilter.setDescription(description);
            chooser.setFileFilter(atfilter);

            int ok = chooser.showSaveDialog(parent);
            if(ok != JFileChooser.APPROVE_OPTION){
                return;
            }
            String filename = chooser.getSelectedFile().toString();
            if (filename != null) {
                // ext is appended exactly as passed, with no dot added, so with ".txt" the name
                // "notes" becomes "notes.txt".
                if(!filename.endsWith(ext)){ //has no extension
                    filename = filename + ext;
                }
            }
            File f1 = new File(filename);

            String msg1 = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
            String msg2 = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
            String msg3 = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
            String msg4 = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");
            if (f1.exists())
            {
                int opt = JOptionPane.showConfirmDialog(parent, msg1 + " \"" + f1.getAbsolutePath() + "\" " + msg2 + "\n\n" + msg3, msg4, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                // 0 is JOptionPane.YES_OPTION; No or closing the dialog leaves the file untouched.
                if(opt != 0){
                    return;  //do not overwrite.
                }
            }
            msg1 = AtCommonResource.MESSAGE_RESOURCE.getText("COULD_NOT_SAVE_INTO");
            msg3 = AtCommonResource.MESSAGE_RESOURCE.getText("ENTER_A_VALID_FILENAME");
            msg4 = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_CREATION_ERROR");
            FileOutputStream fos = null;
            try {
              fos = new FileOutputStream(f1);
            } catch (Throwable ex) {
              String errorMsg = ex.getMessage();
              JOptionPane.showMessageDialog(parent, msg1 + " \"" + f1.getAbsoluteFile() + "\"." + "\n\n" + errorMsg + "\n\n" + msg3 + "\n\n", msg4, JOptionPane.ERROR_MESSAGE);
              return;
            }

            PrintStream out = new PrintStream(fos);
            out.print(text);
            out.flush();
            // checkError flushes and reports errors from the writes; checking again after close
            // also catches a failure during the close itself.
            boolean writeFailed = out.checkError();
            out.close();
            if (writeFailed || out.checkError()) {
              JOptionPane.showMessageDialog(parent, msg1 + " \"" + f1.getAbsoluteFile() + "\".", msg4, JOptionPane.ERROR_MESSAGE);
              return;
            }
            // Remembered only after the text was written without error.
            lastDirectory = f1.getPath();
        } catch (Throwable ex) {
            String errorMsg = AtCommonResource.MESSAGE_RESOURCE.getText("NO_WRITE_PERMISSION");
            String msg4 = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_CREATION_ERROR");
            JOptionPane.showMessageDialog(parent,  errorMsg + "\n" + ex.getMessage(), msg4, JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Returns false only for a null name or when the user declines to overwrite an existing file.
     * A name that doesn't exist yet gives true without any check of folders or permissions.
     */
    public static final boolean canWrite(Component owner, String filename) {
        if(filename== null){
            return false;
        }
        File f1 = new File(filename);

        String msg1 = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
        String msg2 = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
        String msg3 = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
        String msg4 = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");
        if (f1.exists())
        {
            int opt = JOptionPane.showConfirmDialog(owner, msg1 + " \"" + f1.getAbsolutePath() + "\" " + msg2 + "\n\n" + msg3, msg4, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if(opt != 0){
                return false;  //do not overwrite.
            }
        }

        return true;

    }
}
