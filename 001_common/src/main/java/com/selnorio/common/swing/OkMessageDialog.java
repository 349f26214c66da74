/*
 * Builds a modal message dialog. Both constructors hand the owner and title to JDialog with
 * modality on, then share initialize, which fills a read-only editor pane, adds a centred OK
 * button that hides and disposes the dialog, installs the layout, sizes the dialog and centres it
 * over its owner.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * A modal dialog that shows a message with an OK button that closes it. A message starting with
 * "&lt;html" is shown as HTML. When coloured, the message sits on the tooltip background colour.
 */
public class OkMessageDialog extends JDialog {
    protected String message;
    protected JEditorPane editorPane;

    public OkMessageDialog(Frame owner, String message, String title, boolean isColored) {
        super(owner, title, true);
        initialize(message, isColored);
    }

    public OkMessageDialog(Dialog owner, String message, String title, boolean isColored) {
        super(owner, title, true);
        initialize(message, isColored);
    }

    private void initialize(String message, boolean isColored) {
        this.message = message;
        editorPane = new JEditorPane();
        // The match ignores case, so "<HTML>" also counts. A null message stays plain text. The
        // content type has to be set before setText so the text is parsed as HTML.
        if (message != null && message.regionMatches(true, 0, "<html", 0, 5)) {
            editorPane.setContentType("text/html");
        }
        editorPane.setEditable(false);
        editorPane.setText(message);
        // Without colouring, the pane takes the background of the default content pane, which is
        // still in place until setContentPane below.
        editorPane.setBackground(isColored ? UIManager.getColor("ToolTip.background") : getContentPane().getBackground());

        JButton okButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPane.add(okButton);

        JPanel contentPane = new JPanel(new BorderLayout(5, 5));
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contentPane.add(new JScrollPane(editorPane), BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH);
        setContentPane(contentPane);
        // Enter anywhere in the dialog presses OK and closes it.
        getRootPane().setDefaultButton(okButton);
        // This runs inside the constructor, so an overriding resetSize runs before the subclass's
        // own field initializers.
        resetSize();
        // This comes after sizing, so the centring uses the final size.
        setLocationRelativeTo(getOwner());
    }

    /**
     * Sets the size of the dialog; subclasses override it for another size.
     */
    protected void resetSize() {
        setSize(new Dimension(400, 250));
    }
}
