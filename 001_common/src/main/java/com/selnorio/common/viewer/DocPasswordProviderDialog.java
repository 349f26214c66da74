package com.selnorio.common.viewer;

import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * The password provider of the viewer. A password given when it is made is returned as it is;
 * otherwise getPassword asks the user for the password of the document, in a dialog over the
 * viewer, each time it is called.
 */
public class DocPasswordProviderDialog extends DefaultPasswordProvider {
    protected AbstractDocumentViewer owner;
    protected Object document;

    public DocPasswordProviderDialog(AbstractDocumentViewer owner) {
        this(owner, null, null);
    }

    public DocPasswordProviderDialog(AbstractDocumentViewer owner, Object document, String password) {
        super(password);
        this.owner = owner;
        this.document = document;
    }

    public void setOwner(AbstractDocumentViewer owner) {
        this.owner = owner;
    }

    /**
     * Sets the document whose password is asked for; it is named in the dialog.
     */
    public void setDocument(Object document) {
        this.document = document;
    }

    /**
     * Returns the given password, or the one the user enters; null when the user cancels.
     */
    public String getPassword() {
        if (password != null) {
            return password;
        }
        JPasswordField field = new JPasswordField(20);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("ENTER_DOCUMENT_PASSWORD")), BorderLayout.NORTH);
        if (document != null) {
            panel.add(new JLabel(String.valueOf(document)), BorderLayout.CENTER);
        }
        panel.add(field, BorderLayout.SOUTH);
        int rc = JOptionPane.showConfirmDialog(owner, panel, AtCommonResource.MESSAGE_RESOURCE.getText("Document"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (rc != JOptionPane.OK_OPTION) {
            return null;
        }
        return new String(field.getPassword());
    }
}
