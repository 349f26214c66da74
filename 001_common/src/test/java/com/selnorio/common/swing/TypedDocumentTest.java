package com.selnorio.common.swing;

import static org.junit.Assert.assertEquals;

import javax.swing.text.Document;

import org.junit.Test;

/**
 * The number fields (page number, port, resize factor) keep numbers only.
 */
public class TypedDocumentTest {

    private static String type(Document doc, String... inserts) throws Exception {
        for (String s : inserts) {
            doc.insertString(doc.getLength(), s, null);
        }
        return doc.getText(0, doc.getLength());
    }

    @Test
    public void integerDocumentRefusesNonDigits() throws Exception {
        assertEquals("125", type(new AtIntegerTypeDocument(), "12", "a", "-1", "5", "3.0"));
    }

    @Test
    public void doubleDocumentTakesOneDecimalPoint() throws Exception {
        assertEquals("1.25", type(new AtDoubleTypeDocument(), "1", ".", "2", ".", "x", "5"));
        AtDoubleTypeDocument doc = new AtDoubleTypeDocument();
        type(doc, "15");
        // Text typed in the middle is checked against the whole resulting value.
        doc.insertString(1, "a", null);
        doc.insertString(1, ".", null);
        assertEquals("1.5", doc.getText(0, doc.getLength()));
    }
}
