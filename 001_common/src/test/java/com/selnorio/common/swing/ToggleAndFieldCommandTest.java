/*
 * Checks two Swing helpers. ActionTextField passes the action event of a JTextField to its
 * listener with the command it was given and the field as source. AtToggleButton flips its
 * selection on a mouse click before its action listeners run. Events are fired straight on the
 * test thread, with no window shown.
 */
package com.selnorio.common.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The viewer's page and print fields send their command on Enter; its toggle buttons flip on a click.
 */
public class ToggleAndFieldCommandTest {

    @Test
    public void enterInFieldSendsCommandWithFieldAsSource() {
        final List<ActionEvent> events = new ArrayList<ActionEvent>();
        JTextField field = new JTextField("7");
        // The instance is not kept: it takes effect by hooking itself into the field.
        new ActionTextField(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                events.add(e);
            }
        }, field, "GO_TO_A_PAGE_CMD", new JPanel());
        // What the field's Enter binding calls on the focused field.
        field.postActionEvent();
        assertEquals(1, events.size());
        assertEquals("GO_TO_A_PAGE_CMD", events.get(0).getActionCommand());
        assertSame(field, events.get(0).getSource());
    }

    @Test
    public void clickFlipsSelectionBeforeListenersRun() {
        final AtToggleButton button = new AtToggleButton(new ImageIcon(), false);
        final List<Boolean> seen = new ArrayList<Boolean>();
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                seen.add(button.isSelected());
            }
        });
        click(button);
        click(button);
        // Each listener call records the state after the flip: the first click selects and the
        // second deselects.
        assertEquals("[true, false]", seen.toString());
    }

    private static void click(AtToggleButton button) {
        // A button-1 single click at (1, 1); dispatchEvent hands it synchronously to the button's
        // mouse listeners.
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
    }
}
