package com.selnorio.common.swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * The text field of the dialogs; give it an AtIntegerTypeDocument or AtDoubleTypeDocument to take
 * numbers only.
 */
public class AtTextField extends JTextField {

    public AtTextField() {
        super();
    }

    public AtTextField(int columns) {
        super(columns);
    }

    public AtTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }
}
