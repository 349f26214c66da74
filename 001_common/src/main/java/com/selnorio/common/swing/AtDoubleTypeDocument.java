package com.selnorio.common.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that takes a decimal number: digits with at most one decimal point. An insertion
 * that would make the text anything else is refused whole.
 */
public class AtDoubleTypeDocument extends PlainDocument {

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String current = getText(0, getLength());
        String result = current.substring(0, offs) + str + current.substring(offs);
        if (!result.matches("[0-9]*\\.?[0-9]*")) {
            return;
        }
        super.insertString(offs, str, a);
    }
}
