/*
 * Checks that a KeyValueObject inside a JComboBox is shown by its label while the selected item
 * still gives its numeric value.
 */
package com.selnorio.common.object;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

public class KeyValueObjectTest {

	@Test
	public void comboShowsLabelAndGivesValue() {
		KeyValueObject[] values = { new KeyValueObject("150%", 150.0), new KeyValueObject("75%", 75.0) };
		JComboBox combo = new JComboBox(values);
		combo.setSelectedIndex(1);

		Object item = combo.getSelectedItem();
		// The combo's default renderer is a JLabel showing the item's text, which comes from the
		// label given to the constructor.
		JLabel shown = (JLabel) combo.getRenderer().getListCellRendererComponent(new JList(), item, 1, true, false);
		assertEquals("75%", shown.getText());
		assertEquals(75.0, ((KeyValueObject) item).getValue(), 0.0);
	}
}
