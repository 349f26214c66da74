package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * This is a combo which can give a run time input string
 * append to its string list
 *
 *
 */
public class AutoInputCombo extends JComboBox implements ItemListener {
    protected JComponent parentView;

    public AutoInputCombo(DefaultComboBoxModel model,
        final ActionListener actionListener, final String cmd,
        JComponent parent) {
        super(model);

        this.parentView = parent;

        // The popup lists at most 10 entries before it scrolls.
        super.setMaximumRowCount(10);

        // disable the key binding which works when the return
        // key pressed
        KeyStroke enterkeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                0);

        // Assumes the editor component is a JTextField. Any other editor fails this cast.
        final JTextField tf = (JTextField) super.getEditor()
                                                .getEditorComponent();
        // Removing the keymap binding leaves Enter to the key listener below.
        tf.getKeymap().removeKeyStrokeBinding(enterkeyStroke);

        // install listener
        tf.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent ke) {
                    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                        String text = tf.getText();
                        insertElement(text,
                            (DefaultComboBoxModel) AutoInputCombo.this.getModel());
                        // parentView must be non-null. Focus moves to it before the listener is
                        // told.
                        parentView.grabFocus();

                        // notify user
                        ActionEvent event = new ActionEvent(tf,
                                900, cmd);
                        // The event's source is the text field and it carries the given command.
                        // actionListener must be non-null.
                        actionListener.actionPerformed(event);
                    }
                }
            });

        super.setEditable(true);

        // when user selected item, indicates this
        // automatically
        super.addItemListener(this);
    }

    public void selectedItemChanged() {
        // Only calls the JComboBox version. Overriding it as public lets other classes trigger it.
        super.selectedItemChanged();
    }

    public void itemStateChanged(ItemEvent e) {
        Object selObj = e.getItem();

        // Deselection events are ignored. Selected items must be Strings, or the cast fails.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // get current this jcombo object and
            // insert this to first element
            DefaultComboBoxModel model = (DefaultComboBoxModel) super.getModel();
            String selItem = (String) selObj;

            insertElement(selItem, model);
        }
    }

    public void insertElement(String element, DefaultComboBoxModel model) {
        // Entries already listed, null and empty strings are never added, and an existing entry
        // keeps its position. New entries go to index 0, so the list runs from newest to oldest.
        if ((model.getIndexOf(element) < 0) && (element != null) &&
                !(element.equals(""))) {
            // don't insert the NONE entry
        	if(element.equals(AtCommonResource.MESSAGE_RESOURCE.getText("NONE"))) { 
        		return;
        	}

			// don't insert the document data bytes entry
			if(element.equals(
					AtCommonResource.MESSAGE_RESOURCE.getText("DOCUMENT_DATA_BYTES"))) { 
				return;
			}

            // select, insert into first element position
            model.insertElementAt(element, 0);
        }
    }
}
