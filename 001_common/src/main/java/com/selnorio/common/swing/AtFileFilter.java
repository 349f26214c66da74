package com.selnorio.common.swing;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files ending in one of its extensions. The
 * extensions are compared without case and may be given with or without the leading dot
 * ("pdf" or ".pdf").
 */
public class AtFileFilter extends FileFilter {
    protected final Vector extensions = new Vector();
    protected String description;

    public AtFileFilter() {
    }

    public AtFileFilter(String[] extensions, String description) {
        resetFileFilter(extensions);
        this.description = description;
    }

    public void addFileExtension(String extension) {
        if (extension == null) {
            return;
        }
        if (extension.startsWith(".")) {
            extension = extension.substring(1);
        }
        extensions.add(extension.toLowerCase());
    }

    /**
     * Replaces the extensions with the given ones.
     */
    public void resetFileFilter(String[] extensions) {
        this.extensions.clear();
        for (int i = 0; extensions != null && i < extensions.length; i++) {
            addFileExtension(extensions[i]);
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean accept(File f) {
        if (f == null) {
            return false;
        }
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (int i = 0; i < extensions.size(); i++) {
            if (name.endsWith("." + extensions.get(i))) {
                return true;
            }
        }
        return false;
    }
}
