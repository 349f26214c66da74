package com.selnorio.common.report.watermark;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.OkCancelButtonPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * The panel where the user sets a text watermark. The caller puts it in a modal dialog; OK and
 * Cancel close that dialog, and isOkPressed then tells which one ended it (closing the window
 * counts as Cancel).
 */
public class WatermarkProducer extends JPanel {

    protected JCheckBox enabledCheck;
    protected JTextField textField;
    protected OkCancelButtonPane buttonPane;

    public WatermarkProducer() {
        super(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        enabledCheck = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ADD_TEXT_WATERMARK"), true);
        textField = new JTextField(30);
        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.insets = new Insets(0, 0, 5, 0);
        fields.add(enabledCheck, c);
        c.weighty = 1;
        fields.add(textField, c);
        add(fields, BorderLayout.CENTER);

        buttonPane = new OkCancelButtonPane();
        buttonPane.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window w = SwingUtilities.getWindowAncestor(WatermarkProducer.this);
                if (w != null) {
                    w.setVisible(false);
                    w.dispose();
                }
            }
        });
        add(buttonPane, BorderLayout.SOUTH);

        // Each showing starts as not confirmed, so a window closed by its title bar reads as
        // Cancel even after an earlier OK.
        addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent e) {
                buttonPane.setOkPressed(false);
            }

            public void ancestorRemoved(AncestorEvent e) {
            }

            public void ancestorMoved(AncestorEvent e) {
            }
        });
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public String getText() {
        return textField.getText();
    }

    public boolean isOkPressed() {
        return buttonPane.isOkPressed();
    }

    /**
     * Whether the watermark is to be drawn on the selected pages.
     */
    public boolean isWatermarkEnabled() {
        return enabledCheck.isSelected();
    }

    /**
     * Returns a watermark that draws the current text.
     */
    public Watermark getWatermark() {
        return new TextWatermark(getText());
    }
}
