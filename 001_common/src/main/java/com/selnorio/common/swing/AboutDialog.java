/*
 * Builds an about box whose message is a MessageFormat pattern, with the product name as {0} and
 * the version as {1}. getInstance looks up the window that holds the given component and uses it
 * as the owner when it is a Frame or Dialog; otherwise it creates a dialog with no owner. Both
 * constructors store the two values and then format the text into the inherited editor pane.
 */
package com.selnorio.common.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

public class AboutDialog extends OkMessageDialog {
    private String productName = "N/A";
    private String version = "N/A";

    public static AboutDialog getInstance(Component c,
            String productName, String version,
            String title, String message, boolean isColored) {
        Window w = SwingUtilities.getWindowAncestor(c);
        AboutDialog d = null;

        if (w instanceof Frame) {
            d = new AboutDialog((Frame) w, productName, version, title, message, isColored);
        } else if (w instanceof Dialog) {
            d = new AboutDialog((Dialog) w, productName, version, title, message, isColored);
        } else {
            d = new AboutDialog((Frame) null, productName, version, title, message, isColored);
        }

        return d;
    }

    protected AboutDialog(Frame parent, String productName, String version, String title, String message, boolean isColored) {
        super(parent, message, title, isColored);
        this.productName = productName;
        this.version = version;
        // Runs after both fields are assigned, so the pattern is filled with the caller's values
        // rather than the "N/A" defaults.
        setMessage();
    }

    protected AboutDialog(Dialog parent, String productName, String version, String title, String message, boolean isColored) {
        super(parent, message, title, isColored);
        this.productName = productName;
        this.version = version;
        setMessage();
    }

    protected void setMessage() {
        Object args[] = {productName, version};
        // Single quotes in message are MessageFormat quote marks, so a literal apostrophe must be
        // written as two.
        String productVer = MessageFormat.format(message, args);

        editorPane.setText(productVer);
    }

    protected void resetSize() {
        setSize(new Dimension(350, 250));
    }
}
