package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog box used to specify proxy host and port settings
 *
 */
public class ProxyDialog extends JDialog {

    /** Panel Layout Components */
    protected JLabel hostLabel;
    protected AtTextField hostValue;
    protected JLabel portLabel;
    protected AtTextField portValue;
    protected OkCancelButtonPane butPane;
    protected JLabel messageLabel;

    /**
     * Constructor
     * @param d Dialog associated for positioning
     * @param title Title of the dialog box
     * @param modal Modal or Not
     * @param message Message shown above the fields
     */
    public ProxyDialog(Dialog d, String title, boolean modal, String message) {
        super(d, title, modal);
        // Setup packs the dialog, so it is sized to the message given here.
        setupContentPane(message);
    }

    /**
     * Constructor
     * @param f Frame associated for positioning
     * @param title Title of the dialog box
     * @param modal Modal or Not
     * @param message Message shown above the fields
     */
    public ProxyDialog(Frame f, String title, boolean modal, String message) {
        super(f, title, modal);
        setupContentPane(message);
    }

    /**
     * Setup the Content Pane
     */
    protected void setupContentPane(String message) {

        //---- Retrieve Server host and port Description ----
        String hostDesc = AtCommonResource.MESSAGE_RESOURCE.getText("PROXY_HOST");
        String portDesc = AtCommonResource.MESSAGE_RESOURCE.getText("PROXY_PORT");

        //---- Setup Components ----
        messageLabel = new JLabel(message); // message
        hostLabel = new JLabel(hostDesc); // host
        hostValue = new AtTextField(20);
        portLabel = new JLabel(portDesc); // port
        // The port field starts at "80" and is six columns wide.
        portValue = new AtTextField(new AtIntegerTypeDocument(), "80", 6);
        butPane = new OkCancelButtonPane();
        // Both OK and Cancel hide the dialog. Which one was pressed is kept by butPane and read
        // back through isOkPressed.
        butPane.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hide();
            }
        });

        //---- Main pane ----
        JPanel p = new JPanel(new GridBagLayout());

        //---- Description Message ----
        p.add(
            messageLabel,
            new GridBagConstraints(
                0,
                0,
                4,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5),
                0,
                0));

        //---- Host/Port Components ----
        p.add(
            hostLabel,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0),
                0,
                0));
        // The grid has four columns. The message and the buttons span all four, and row 1 holds
        // host label, host field, port label and port field. Only the last column gets a right
        // inset of 5.
        p.add(
            hostValue,
            new GridBagConstraints(
                1,
                1,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0),
                0,
                0));
        p.add(
            portLabel,
            new GridBagConstraints(
                2,
                1,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0),
                0,
                0));
        p.add(
            portValue,
            new GridBagConstraints(
                3,
                1,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5),
                0,
                0));

        //---- Buttons ----
        p.add(
            butPane,
            new GridBagConstraints(
                0,
                2,
                4,
                1,
                1.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5),
                0,
                0));

        //---- Set up dialog ----
        this.setContentPane(p);
        // pack sizes the dialog to the preferred sizes of the current texts. The setters below do
        // not resize it until pack runs again.
        this.pack();
    }

    /**
     * Was the Ok button pressed?
     * @return True if OK was pressed
     */
    public boolean isOkPressed() {
        // This is meaningful once a button has hidden the dialog. Closing from the title bar does
        // not go through butPane.
        return butPane.isOkPressed();
    }

    /**
     * Get/Set Message String
     */
    public void setMessage(String str) {
        // A longer message than the one packed in the constructor may not fit until pack is called
        // again.
        messageLabel.setText(str);
    }
    public String getMessage() {
        return messageLabel.getText();
    }

    /**
     * Get/Set Host Label
     */
    public String getHostLabel() {
        return hostLabel.getText();
    }
    public void setHostLabel(String str) {
        hostLabel.setText(str);
    }

    /**
     * Get/Set Host Value
     */
    public String getHostValue() {
        return hostValue.getText();
    }
    public void setHostValue(String str) {
        hostValue.setText(str);
    }

    /**
     * Get/Set Port Label
     */
    public String getPortLabel() {
        return portLabel.getText();
    }
    public void setPortLabel(String str) {
        portLabel.setText(str);
    }


    /**
     * Get/Set Port Value
     */
    public String getPortValue() {
        // Returns the raw text, which may be empty. The caller parses it as a port number.
        return portValue.getText();
    }
    public void setPortValue(String str) {
        portValue.setText(str);
    }
}
