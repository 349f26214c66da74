package com.selnorio.common.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Binds a text field to a command. Pressing Enter in the field sends an ActionEvent with the
 * command (source: the field) to the listener, which reads the field's text itself; the focus
 * then goes back to the given component.
 */
public class ActionTextField {

    /**
     * @param listener  receives the command when Enter is pressed in the field
     * @param textField the field to bind
     * @param command   the action command of the event
     * @param focusOwner the component that gets the focus after the command
     */
    public ActionTextField(final ActionListener listener, JTextField textField,
            final String command, final Component focusOwner) {
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                listener.actionPerformed(new ActionEvent(e.getSource(),
                        ActionEvent.ACTION_PERFORMED, command));
                if (focusOwner != null) {
                    focusOwner.requestFocusInWindow();
                }
            }
        });
    }
}
