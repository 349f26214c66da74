package com.selnorio.common.swing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The save dialogs list only the files of the chosen type.
 */
public class AtFileFilterTest {

    @Test
    public void acceptsFilesByExtension() {
        AtFileFilter filter = new AtFileFilter(new String[] {"png"}, "PNG");
        assertTrue(filter.accept(new File("page1.PNG")));
        assertFalse(filter.accept(new File("page1.jpg")));
        assertFalse(filter.accept(new File("png")));
        assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));

        // FileChooserUtil adds the extension with its dot; AtFileChooser swaps the list.
        filter.addFileExtension(".txt");
        assertTrue(filter.accept(new File("notes.txt")));
        filter.resetFileFilter(new String[] {"pdf"});
        assertFalse(filter.accept(new File("notes.txt")));
        assertTrue(filter.accept(new File("report.pdf")));
    }
}
