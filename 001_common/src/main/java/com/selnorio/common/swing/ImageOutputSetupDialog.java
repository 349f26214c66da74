package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ImageOutputSetup Dialog Box. Provides a file chooser and
 * dialog options for controlling how image output is carried
 * out. The extension passed in will be used to instantiate the
 * <CODE>AtFileChooser</CODE> for selecting file names. The description
 * is the file type description used in the AtFileChooser.
 *
 * @see com.selnorio.common.swing.AtFileChooser
 */
public class ImageOutputSetupDialog extends JDialog implements ActionListener {

    //*****************************************************
    // PROTECTED VARIABLES
    //*****************************************************

    public static final int CURRENT_PAGE = 100;
    /**
     * The output-mode values 100 to 102 do not overlap the file-selection modes 0 to 2 below.
     */
    public static final int SELECTED_PAGES = 101;
    public static final int ALL_PAGES = 102;

    /** Button group to determine what type of output */
    protected ButtonGroup buttonGroup = new ButtonGroup();

    /** Radio Button Grouping for output */
    protected JCheckBox currPageCb, selectedPagesCb, allPagesCb;

    /** Filename textfield to type into */
    protected AtTextField fileNameTf;

    /** Open a filechooser for selection */
    protected JButton fileSelectionButton;

    /** Ok Cancel buttons */
    protected JButton ok, cancel;

    /** Extension and description related to dialog chooser */
    protected String extension, description;

    /** User choice of output */
    protected int outputMode = CURRENT_PAGE;

    /** Selected output file name */
    protected String fileName;

    /** Use a file chooser for file name selection */
    protected AtFileChooser chooser;

    /** Resize Factor Components */
    protected JLabel resizeFactorLabel;
    protected AtTextField resizeFactorTf;

    /** Whether the dialog was closed with OK */
    protected boolean okPressed = false;

    /** File separator */
    protected String fileSep = System.getProperty("file.separator");

    /** Panels for storage and layout */
    protected JPanel choicePane, resizePane, filePane;

    //*****************************************************
    // PUBLIC VARIABLES
    //*****************************************************

    /** Mode of the file dialog is allowing only one file to be selected. */
    public static final int MODE_FILES_ONLY = 0;

    /** Mode of the file dialog is allowing only one directory to be selected. */
    public static final int MODE_DIRECTORIES_ONLY = 1;

    /** Mode of the file dialog is allowing files and directoires to be selected. */
    public static final int MODE_FILES_AND_DIRECTORIES = 2;

    /** The file selection mode */
    protected int fileSelectionMode = MODE_FILES_ONLY; // default

    //*****************************************************
    // CONSTRUCTORS
    //*****************************************************

    /**
     * Constructor
     *
     * @param d Dialog used to center this control on
     * @param title Title used for dialog
     * @param extension Extension expected for filename (for matching in fileChooser)
     * @param description Description of expected file type
     * @param modal If dialog is modal
     */
    public ImageOutputSetupDialog(Dialog d, String title, String extension, String description, boolean modal) {
        super(d, title, modal);
        // This runs before extension and description are set, so both are still null during setup.
        // They are first read when a file is selected or OK is pressed.
        setupContentPane();

        //---- set up other variables ----
        this.extension = extension;
        this.description = description;
    }

    /**
     * Constructor
     *
     * @param f Frame used to center this control on
     * @param title Title used for dialog
     * @param extension Extension expected for filename (for matching in fileChooser)
     * @param description Description of expected file type
     * @param modal If dialog is modal
     */
    public ImageOutputSetupDialog(Frame f, String title, String extension, String description, boolean modal) {
        super(f, title, modal);
        setupContentPane();

        //---- set up other variables ----
        this.extension = extension;
        this.description = description;
    }

    //*****************************************************
    // CORE METHODS
    //*****************************************************

    /**
     * Setup pane
     */
    protected void setupContentPane() {
        getContentPane().setLayout(new BorderLayout());
        currPageCb = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_CURRENT_PAGE"));
        currPageCb.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_CURRENT_PAGE"));
        currPageCb.addActionListener(this);
        selectedPagesCb = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECTED_PAGES"));
        selectedPagesCb.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_SELECTED_PAGES"));
        selectedPagesCb.addActionListener(this);
        allPagesCb = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ALL_PAGES"));
        allPagesCb.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_ALL_PAGES"));
        allPagesCb.addActionListener(this);
        // The group makes the three check boxes mutually exclusive, so at most one is selected at
        // a time.
        buttonGroup.add(currPageCb); // set up the button group
        buttonGroup.add(selectedPagesCb);
        buttonGroup.add(allPagesCb);

        //---- Create Choice Pane (layout-wise)
        choicePane = new JPanel(new GridBagLayout());
        choicePane.add(
            currPageCb,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5),
                0,
                0));
        choicePane.add(
            selectedPagesCb,
            new GridBagConstraints(
                1,
                0,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5),
                0,
                0));
        choicePane.add(
            allPagesCb,
            new GridBagConstraints(
                2,
                0,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0),
                0,
                0));

        //---- Resize Factor Pane ----
        resizeFactorLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("RESIZE_FACTOR"));
        // Starts at 1.0, the same value getResizeFactor falls back to.
        resizeFactorTf = new AtTextField(new AtDoubleTypeDocument(), "1.0", 5);
        resizePane = new JPanel(new GridBagLayout());
        resizePane.add(
            resizeFactorLabel,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5),
                0,
                0));
        resizePane.add(
            resizeFactorTf,
            new GridBagConstraints(
                1,
                0,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5),
                0,
                0));

        //---- File Selection Components ----
        JLabel reportFileNameLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_FILE_NAME"));
        fileNameTf = new AtTextField();
        // Every edit re-evaluates the OK button, so OK stays enabled only while the field holds
        // text.
        fileNameTf.// to enable ok if valid
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateOkButton();
            }
            public void removeUpdate(DocumentEvent e) {
                updateOkButton();
            }
            public void changedUpdate(DocumentEvent e) {
                updateOkButton();
            }
        });
        fileSelectionButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("SELECT"));
        fileSelectionButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("SELECT"));
        fileSelectionButton.addActionListener(this);
        filePane = new JPanel(new GridBagLayout());
        filePane.add(
            reportFileNameLabel,
            new GridBagConstraints(
                0,
                0,
                2,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0),
                0,
                0));
        filePane.add(
            fileNameTf,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0),
                0,
                0));
        filePane.add(
            fileSelectionButton,
            new GridBagConstraints(
                1,
                1,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 0, 0),
                0,
                0));

        //---- setup action buttons ----
        ok = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
        ok.addActionListener(this);
        cancel = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
        cancel.addActionListener(this);
        JPanel okpane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        okpane.add(ok);
        okpane.add(cancel);

        //---- add down stream objects to find window -----
        AtInsetsPanel outPane = new AtInsetsPanel(new BorderLayout());
        outPane.setInsets(new Insets(5, 5, 5, 5));
        outPane.setBorder(BorderFactory.createEtchedBorder());
        outPane.add(choicePane, BorderLayout.NORTH); // image mode buttons
        outPane.add(resizePane, BorderLayout.CENTER); // resize factor
        outPane.add(filePane, BorderLayout.SOUTH); // filename to save to

        //---- add to main pane ----
        AtInsetsPanel mainpane = new AtInsetsPanel(new GridBagLayout());
        mainpane.setInsets(new Insets(0, 5, 5, 5));
        mainpane.add(
            outPane,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0),
                0,
                0));
        mainpane.add(
            okpane,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0),
                0,
                0));

        //---- add main pane ----
        getContentPane().add(mainpane, BorderLayout.CENTER);

        //---- select default output mode ----
        buttonGroup.setSelected(currPageCb.getModel(), true);

        //---- add window listener to cancel any selection ----
        addWindowListener(
            new WindowAdapter() {
                // Closing from the title bar counts as Cancel and leaves okPressed false.
                public void windowClosing(WindowEvent e) {
                    cancel();
                }
        });

        //---- update ok button ----
        updateOkButton();
    }

    /**
     * Update Ok button
     */
    private void updateOkButton() {
        // Any non-empty text enables OK, even spaces. This runs once at the end of setup, so OK
        // starts disabled with the empty field.
        if (fileNameTf.getText() != null && fileNameTf.getText().length() > 0) {
            ok.setEnabled(true);
        } else {
            ok.setEnabled(false);
        }
    }

    /**
     * OK Pressed?
     */
    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * Perform action
     */
    public void actionPerformed(ActionEvent e) {
        // Selecting through the button group fires no action event, so outputMode starts at
        // CURRENT_PAGE to match the default check box.
        Object source = e.getSource();

        //---- Button group change ----
        if (source == currPageCb) {
            outputMode = CURRENT_PAGE;
        } else if (source == selectedPagesCb) {
            outputMode = SELECTED_PAGES;
        } else if (source == allPagesCb) {
            outputMode = ALL_PAGES;
        }

        //---- File select button ----
        else if (source == fileSelectionButton) {
            // A null result means the chooser was dismissed. The typed text is then kept and
            // becomes the file name.
            String selectedFileName = selectFileName();
            if (selectedFileName != null) {
                fileNameTf.setText(selectedFileName);
                fileName = selectedFileName;
            } else {
                fileName = fileNameTf.getText();
            }

            //---- enable if a file name is set ----
            if (fileName == null || fileName.equals("")) {
                ok.setEnabled(false);
            } else {
                ok.setEnabled(true);
            }
        }

        //---- Check if ok ----
        else if (source == ok) {

            // Retrieve filename
            fileName = fileNameTf.getText();

            // User may have typed directory name
            File fName = new File(fileName);
            // A path naming an existing directory gets a default file name appended. With
            // extension "png", "/tmp" becomes "/tmp/page.png" where the separator is "/", and
            // "C:\out\" becomes "C:\out\page.png". Empty text is not a directory, so charAt never
            // sees an empty string.
            if (fName.isDirectory()) {
                char lastChar = fileName.charAt(fileName.length() - 1);
                if (lastChar == '/' || lastChar == '\\') {
                    fileName = fileName + "page." + extension;
                } else {
                    fileName = fileName + fileSep + "page." + extension;
                }
            }

            // Check if null
            if (fileName == null) {
                JOptionPane.showMessageDialog(
                    this,
                    AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_FILE_NAME"),
                    AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_A_FILE"),
                    JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Callers read isOkPressed and getFileName after the dialog is hidden.
            setVisible(false);
            okPressed = true;
        }

        //---- Check if cancel ----
        else if (source == cancel) {
            cancel();
        }
    }

    /**
     * Cancel dialog box
     */
    protected void cancel() {
        // fileName keeps its last value, so getFileName can return a name after Cancel. Check
        // isOkPressed first.
        setVisible(false);
        okPressed = false;
    }

    /**
     * Retrieve filename
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Retrieve Desired Output Mode
     * @see ImageOutputSetupDialog#CURRENT_PAGE
     * @see ImageOutputSetupDialog#SELECTED_PAGES
     * @see ImageOutputSetupDialog#ALL_PAGES
     */
    public int getOuputMode() {
        return outputMode;
    }

    /**
     * Retrieve ResizeFactor for Output
     */
    public double getResizeFactor() {
        // Unparsable, empty or negative text yields 1.0: "abc" and "-2" both give 1.0. Zero is
        // accepted, so "0" returns 0.0.
        String rSize = resizeFactorTf.getText();
        double val = 1.0;
        try {
            val = Double.parseDouble(rSize);
        } catch (Throwable no) {
            // bad number
            val = 1.0;
        }
        if (val < 0.0) { // paranoia
            val = 1.0;
        }
        return val;
    }

    /**
     * Set the resize factor
     */
    public void setResizeFactor(double factor) {
        // The double is written as text, e.g. 2.0 becomes "2.0". A negative value is shown but
        // reads back as 1.0.
        resizeFactorTf.setText(String.valueOf(factor));
    }

    /**
     * Setup the file selection mode
     * @see ImageOutputSetupDialog#MODE_FILES_ONLY
     * @see ImageOutputSetupDialog#MODE_DIRECTORIES_ONLY
     * @see ImageOutputSetupDialog#MODE_FILES_AND_DIRECTORIES
     */
    public void setFileSelectionMode(int mode) {
        // The value is stored without checking it against the MODE_ constants.
        this.fileSelectionMode = mode;
    }

    /**
     * Retrieve file selection mode
     */
    public int getFileSelectionMode() {
        return fileSelectionMode;
    }

    /**
     * Select a filename
     */
    private String selectFileName() {

        // extensions in filter
        if (chooser == null) {
            // The chooser is created on first use and reused after that, keeping the filter built
            // from this extension. It starts in the current working directory.
            String[] fileTypes = {extension};
            chooser = new AtFileChooser(
                new File("."),
                description,
                AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT"),
                AtCommonResource.MESSAGE_RESOURCE.getMnemonic("REPORT_SELECT"),
                AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECT_FILE_NAME"),
                fileTypes,
                description,
                false);
        }

        //---- retrieve filename ----
        String filename = null;
        File selectedFile = null;
        selectedFile = chooser.showDialog(1, this);
        // No selection returns null without touching the text field.
        if (selectedFile == null) {
            return null;
        } else {
            filename = selectedFile.getAbsolutePath();
        }

        //---- add suffix if invalid ----
        try {
            // The chosen name is forced to end in the expected extension, compared
            // case-sensitively. With "png", "pic.jpg", "pic." and "pic" all become "pic.png", and
            // "PIC.PNG" becomes "PIC.png".
            int dotIndex = filename.lastIndexOf('.');
            String ext;
            if (dotIndex > filename.lastIndexOf(File.separatorChar)) {
                ext = filename.substring(dotIndex + 1);
                String name = filename.substring(0, dotIndex);
                if (ext == null || ext.equals("") || !ext.equals(extension)) {
                    filename = name + "." + extension;
                }
            } else {
                filename = filename + "." + extension;
            }
        } catch (Throwable t) { // no filename
            // On any failure the absolute path is returned as the chooser gave it.
            AtDebug.debug(AtDebug.LEVEL_ERROR, t);
        }

        //---- return filename ----
        return filename;
    }
}
