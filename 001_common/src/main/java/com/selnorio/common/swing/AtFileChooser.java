/*
 * Wraps one JFileChooser that is created on the first showDialog call and reused afterward,
 * keeping the title, button texts, filters and selection mode in fields. Each showDialog reapplies
 * those fields and reopens in the folder of the last approved file. It then shows an open or save
 * dialog owned by the component's window and returns the chosen file or null. The filter setters
 * update the shared filter object once it exists; before that they only store values that the
 * first showDialog uses.
 */
package com.selnorio.common.swing;

import com.selnorio.common.utils.AtComponentUtil;

import java.awt.Component;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;

public class AtFileChooser {
    protected JFileChooser fileChooser;
    protected File currDirPath;
    /**
     * Holds the last approved file itself, not its folder.
     */
    protected File lastSelectedPath;
    protected String title;
    protected String approveButtonText;
    protected char approveButtonMnemonic;
    protected String approveButtonTooltip;
    protected String[] filters;
    protected String filterDescription;
    protected boolean isMultiSelection;

    /**
     * Created together with fileChooser, so it stays null until the first showDialog.
     */
    protected AtFileFilter fileFilter;

    public AtFileChooser(File currDirPath, String title, String approveButtonText, char approveButtonMnemonic, String approveButtonTooltip,
            String[] filters, String filterDescription, boolean isMultiSelection) {
        this.currDirPath = currDirPath;
        this.title = title;
        this.approveButtonText = approveButtonText;
        this.approveButtonMnemonic = approveButtonMnemonic;
        this.approveButtonTooltip = approveButtonTooltip;
        this.filters = filters;
        this.filterDescription = filterDescription;
        this.isMultiSelection = isMultiSelection;
    }

    /**
     * Single dialog, just to prevent creating multiple objects.
     * @param dialogType 1 for an open dialog, 2 for a save dialog
     * @param c
     * @return the selected file, or null if the dialog was not approved
     */
    public File showDialog(int dialogType, Component c) {
        if (fileChooser == null) {
            // currDirPath and the filter array and description are read here only, at first
            // creation; later openings start from lastSelectedPath when one is set.
            fileChooser = new JFileChooser(currDirPath);
            fileFilter = new AtFileFilter(filters, filterDescription);
            fileChooser.addChoosableFileFilter(fileFilter);
        }

        // Title and button settings are reapplied on every call, so setter changes take effect the next time
        // the dialog is shown.
        fileChooser.setDialogTitle(title);
        fileChooser.setControlButtonsAreShown(true);
        fileChooser.setApproveButtonText(approveButtonText);
        fileChooser.setApproveButtonMnemonic(approveButtonMnemonic);
        fileChooser.setApproveButtonToolTipText(approveButtonTooltip);

        if (getLastSelectedPath() != null) {
            // When given a file that is not a directory, JFileChooser opens in its parent folder,
            // so the last approved file's folder is used.
            fileChooser.setCurrentDirectory(getLastSelectedPath());
        }

        fileChooser.setMultiSelectionEnabled(isMultiSelection);
        fileChooser.setApproveButtonMnemonic(approveButtonMnemonic);

        // Stays ERROR_OPTION for any dialogType other than 1 or 2, so such calls show nothing and
        // return null.
        int rc = JFileChooser.ERROR_OPTION;

        // The dialog's owner is the window holding the given component.
        Window w = AtComponentUtil.getWindowForComponent(c);

        if (dialogType == 1) {
            rc = fileChooser.showOpenDialog(w);
        } else if (dialogType == 2) {
            rc = fileChooser.showSaveDialog(w);
        }

        if (rc != JFileChooser.APPROVE_OPTION) {
            // Cancel, close and error all end here without changing lastSelectedPath.
            return null;
        }

        File selection = fileChooser.getSelectedFile();
        setLastSelectedPath(selection);

        return selection;
    }

    public void setSelectedFile(String path) {
        // The given path is not applied; the selection is cleared instead.
        if (fileChooser != null) {
            fileChooser.setSelectedFile(null);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApproveButtonText() {
        return approveButtonText;
    }

    public void setApproveButtonText(String approveButtonText) {
        this.approveButtonText = approveButtonText;
    }

    public char getApproveButtonMnemonic() {
        return approveButtonMnemonic;
    }

    public void setApproveButtonMnemonic(char approveButtonMnemonic) {
        this.approveButtonMnemonic = approveButtonMnemonic;
    }

    public String getApproveButtonTooltip() {
        return approveButtonTooltip;
    }

    public void setApproveButtonTooltip(String approveButtonTooltip) {
        this.approveButtonTooltip = approveButtonTooltip;
    }

    public String[] getFilters() {
        return filters;
    }

    public void setFilters(String[] filters) {
        this.filters = filters;
        if (fileFilter != null) {
            // Keeps an already installed filter in step; before the first showDialog the new array
            // is just stored.
            fileFilter.resetFileFilter(filters);
        }
    }

    public String getFilterDescription() {
        return filterDescription;
    }

    public void setFilterDescription(String filterDescription) {
        this.filterDescription = filterDescription;
        if (fileFilter != null) {
            fileFilter.setDescription(filterDescription);
        }
    }

    public boolean isMultiSelection() {
        return isMultiSelection;
    }

    public void setMultiSelection(boolean isMultiSelection) {
        // Takes effect on the next showDialog, which reapplies it.
        this.isMultiSelection = isMultiSelection;
    }

    private void setLastSelectedPath(File filePath) {
        this.lastSelectedPath = filePath;
    }

    private File getLastSelectedPath() {
        return this.lastSelectedPath;
    }

    public File getSelectedFile() {
        // Requires a prior showDialog, since fileChooser is null until then and this call would
        // throw NullPointerException.
        return fileChooser.getSelectedFile();
    }

    public boolean isFileValid() {
        File selectedFile = getSelectedFile();

        // True only when a file is selected and it is not a directory; a path that does not exist
        // still counts.
        if (selectedFile != null && !selectedFile.isDirectory()) {
            return true;
        }

        return false;
    }

    public JFileChooser getFileChooser() {
        return fileChooser;
    }
}
