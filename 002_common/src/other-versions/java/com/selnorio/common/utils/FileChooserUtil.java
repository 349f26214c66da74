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

public class FileChooserUtil implements Serializable
{
    /**
     * Shared by every call of the five-argument getOutputStream and built on the first one. Title,
     * button text and initial directory all come from that first call.
     */
    static AtFileChooser fileChooser = null;
    private static String lastSavedPath = null;

    /**
     * Prompt user for output file.
     *
     * @param comp        A swing component.
     * @param extension   Define desired filename extension.
     * @param formatDescription Descriptive format name.
     * @param option      dialog option passed to the file chooser.
     * @return outputStream
     */

    public static OutputStream getOutputStream(Component comp,
            String extension,
            String formatDescription,
            int    option)
    {
        String homeDirectory = ".";
        try
        {
            // "." is kept only if reading the property throws. A null result is passed on and
            // replaced by "." below.
            homeDirectory = System.getProperty("user.home");
        }
        catch (Throwable e) {}
        KeyValue result = getOutputStream(comp, extension, formatDescription, option, homeDirectory);
        return (result == null) ? null : (OutputStream)result.value;
    }

    /**
     * Prompt user for output file. Initial directory is specified.
     *
     * @param comp        A swing component.
     * @param extension   Define desired filename extension.
     * @param formatDescription Descriptive format name.
     * @param option      dialog option passed to the file chooser.
     * @param initalDir   Initial file selection directory.
     * @return selected file and its print stream, or <b>null</b>
     */
    public static KeyValue getOutputStream(Component comp,
            String extension,
            String formatDescription,
            int    option, String initalDir)
    {
        FileOutputStream outputStream = null;
        String[] fileFilters = new String[] { extension };

        String dialogTitle = AtCommonResource.MESSAGE_RESOURCE.getText("SELECT_OR_ENTER_A_FILE_NAME");
        String approveButtonText = AtCommonResource.MESSAGE_RESOURCE.getText("SELECT");
        char approveButtonMnemonic = AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SELECT");
        String fileTypeDescription = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_A_FILE");
        String fileDescription = formatDescription;


        // Initial directory of the file chooser dialog
        File selectedDirectory = new File((initalDir == null) ? "." : initalDir);

        if (fileChooser == null)
        {
            fileChooser = new AtFileChooser(selectedDirectory, dialogTitle,
                    approveButtonText, approveButtonMnemonic, fileTypeDescription, fileFilters, fileDescription, false);
        }
        else
        {
            // Reuse changes only filters and description and clears the previous selection;
            // initalDir has no effect here.
            fileChooser.setFilters(fileFilters);
            fileChooser.setFilterDescription(fileDescription);
            fileChooser.setSelectedFile(null);
        }

        File outputFile = fileChooser.showDialog(option, comp);

        if (outputFile == null) // User cancelled dialog
        {
            // Do nothing
            return null;
        }
        else
        {
            String filename = outputFile.toString();
            AtDebug.debug("Selected file's absolute path name: "+outputFile.getAbsolutePath());
            AtDebug.debug("Filename before adding extension: "+filename);

            // Append extension if the filename does not contain it
            if (filename != null && !filename.endsWith("." + fileFilters[0]))
            {
                // The extension is checked only at the end of the path. "report"
                // with "pdf" becomes "report.pdf", while "report.pdf" is left as is.
                filename+="."+fileFilters[0];
                AtDebug.debug("filename after adding extension: "+filename);
            }

            File file = new File(filename);

            String aFileName = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
            String isAlreadyExisting = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
            String doYouWantToOverWrite = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
            String confirm = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");

            // The overwrite prompt appears only for an existing file; any answer but Yes returns
            // null.
            if (file.exists() &&

                    JOptionPane.showConfirmDialog(comp, aFileName + " \"" + file.getAbsolutePath() + "\" " +
                    isAlreadyExisting + "\n\n" + doYouWantToOverWrite,
                    confirm, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) !=
                    JOptionPane.YES_OPTION)
            {
                return null;
            }
            else
            {
                String couldNotSave = AtCommonResource.MESSAGE_RESOURCE.getText("COULD_NOT_SAVE_INTO");
                String pleaseEnterVlidFileName = AtCommonResource.MESSAGE_RESOURCE.getText("ENTER_A_VALID_FILENAME");
                String fileCreationError = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_CREATION_ERROR");

                try
                {
                    // Opening the stream creates or truncates the file. On failure the user sees
                    // the error text and null is returned.
                    outputStream = new FileOutputStream(file);
                }
                catch (Throwable e)
                {
                    String errorMsg = e.getMessage();

                    JOptionPane.showMessageDialog(comp, couldNotSave +
                            " \"" + file.getAbsoluteFile() + "\".\n\n" +
                            errorMsg +
                            "\n\n" + pleaseEnterVlidFileName + "\n\n",
                            fileCreationError, JOptionPane.ERROR_MESSAGE);
                    return null;
                }
                // The caller receives the file as key and an open PrintStream as value, and must
                // close the stream.
                PrintStream printStream =  new PrintStream(outputStream);
                return new KeyValue(file, printStream);
            }
        }
    }

    /**
     * Save to file.
     *
     * @param inputStream   Input text stream String.
     * @param extension     Save as specified format. eg .html. .txt
     * @param fileDescription File format description.
     * @param comp          A swing component.
     */
    public static void saveAsFile(String inputStream, String extension,String fileDescription, Component comp)
    {
        try
        {
            // This local chooser is separate from the shared fileChooser field. It is built anew
            // on each call, starting at lastSavedPath.
            JFileChooser fileChooser = null;
            if (lastSavedPath == null)
            {
                // try to get home directory
                String homeDirectory = System.getProperty("user.home");
                if (homeDirectory == null)
                {
                    homeDirectory = ".";
                }
                lastSavedPath = homeDirectory;
            }

            fileChooser = new JFileChooser(lastSavedPath);

            AtFileFilter filter = new AtFileFilter();
            filter.addFileExtension(extension);
            filter.setDescription(fileDescription);
            fileChooser.setFileFilter(filter);
            int returnVal = fileChooser.showSaveDialog(comp);
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                String filename = fileChooser.getSelectedFile().toString();
                // Append extension if the filename does not contain it
                if (filename!=null && !filename.endsWith(extension))
                {
                    // No dot is inserted here, so extension must carry its own: ".html" turns
                    // "page" into "page.html".
                    filename+=extension;
                }
                File file = new File(filename);

                String aFileName = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
                String isAlreadyExisting = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
                String doYouWantToOverWrite = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
                String confirm = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");

                if (file.exists() &&
                        JOptionPane.showConfirmDialog(comp, aFileName+" \""+file.getAbsolutePath()+"\" "+
                        isAlreadyExisting+"\n\n"+doYouWantToOverWrite,
                        confirm, JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE)
                        != JOptionPane.YES_OPTION) {

                    //cancelled do nothing
                } else {
                    //opt for yes or file does not exist so save file

                    FileOutputStream outputStream = null;
                    String couldNotSave = AtCommonResource.MESSAGE_RESOURCE.getText("COULD_NOT_SAVE_INTO");
                    String pleaseEnterVlidFileName = AtCommonResource.MESSAGE_RESOURCE.getText("ENTER_A_VALID_FILENAME");
                    String fileCreationError = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_CREATION_ERROR");

                    try
                    {
                        outputStream = new FileOutputStream(file);
                    }
                    catch (Throwable e)
                    {
                        String errorMsg = e.getMessage();

                        JOptionPane.showMessageDialog(comp, couldNotSave +
                                " \"" + file.getAbsoluteFile() + "\".\n\n" +
                                errorMsg +
                                "\n\n"+ pleaseEnterVlidFileName +"\n\n",
                                fileCreationError, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    PrintStream printStream =  new PrintStream(outputStream);
                    printStream.print(inputStream);
                    printStream.flush();
                    boolean writeFailed = printStream.checkError();
                    printStream.close();
                    if (writeFailed || printStream.checkError()) {
                        JOptionPane.showMessageDialog(comp, couldNotSave + " \"" + file.getAbsoluteFile() + "\".", fileCreationError, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // Updated only after a successful write, so the next dialog starts from the
                    // last saved file's path.
                    lastSavedPath = file.getPath();
                }
            }

        }
        catch (Throwable e)
        {
            // Any failure in the dialog or the write ends here with a permission message; nothing
            // is rethrown.
            String noWritePermission = AtCommonResource.MESSAGE_RESOURCE.getText("NO_WRITE_PERMISSION");
            String fileCreationError = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_CREATION_ERROR");

            JOptionPane.showMessageDialog(comp,noWritePermission+"\n"+e.getMessage(),
                    fileCreationError, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns <b>true</b> unless the file exists and the user declines
     * to overwrite it. This method will display confirmation dailog
     * if the file exists.
     */
    public final static boolean canWrite(Component comp, String path)
    {
        // A null path is never writable.
        if (path == null)
        {
            return false;
        }

        File file = new File(path);

        // check if file already exist, if yes
        // prompt user that selction will overwrite
        // existing file
        String aFileName = AtCommonResource.MESSAGE_RESOURCE.getText("A_FILE_NAME");
        String isAlreadyExisting = AtCommonResource.MESSAGE_RESOURCE.getText("IS_ALREADY_EXISTING");
        String doYouWantToOverWrite = AtCommonResource.MESSAGE_RESOURCE.getText("DO_YOU_WANT_TO_OVERWRITE_IT");
        String confirm = AtCommonResource.MESSAGE_RESOURCE.getText("CONFIRM");

        // if user do not wants to overwrite
        // existing file return immediately
        if (file.exists())
        {
            // Only an existing file triggers the prompt; a missing file returns true without
            // further checks.
            int status = JOptionPane.showConfirmDialog(comp, aFileName+
                    " \""+file.getAbsolutePath()+"\" "+
                    isAlreadyExisting+"\n\n"+doYouWantToOverWrite,
                    confirm, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (status != JOptionPane.YES_OPTION)
            {
                return false;
            }
        }

        return true;
    }
}
