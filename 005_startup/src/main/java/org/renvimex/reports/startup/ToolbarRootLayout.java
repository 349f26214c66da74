package org.renvimex.reports.startup;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;

/**
 * Root pane layout that puts a toolbar between the menu bar and the content pane. The layered
 * pane and the glass pane cover the whole root pane; inside the layered pane the menu bar sits on
 * top, the toolbar below it at its preferred height and the content pane takes the rest.
 */
final class ToolbarRootLayout implements LayoutManager {

    private final JComponent toolbar;

    ToolbarRootLayout(JComponent toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void addLayoutComponent(String name, java.awt.Component comp) {
    }

    @Override
    public void removeLayoutComponent(java.awt.Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        JRootPane root = (JRootPane) parent;
        JMenuBar menuBar = root.getJMenuBar();
        return size(root,
                root.getContentPane() != null ? root.getContentPane().getPreferredSize() : null,
                menuBar != null && menuBar.isVisible() ? menuBar.getPreferredSize() : null,
                toolbar.isVisible() ? toolbar.getPreferredSize() : null);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        JRootPane root = (JRootPane) parent;
        JMenuBar menuBar = root.getJMenuBar();
        return size(root,
                root.getContentPane() != null ? root.getContentPane().getMinimumSize() : null,
                menuBar != null && menuBar.isVisible() ? menuBar.getMinimumSize() : null,
                toolbar.isVisible() ? toolbar.getPreferredSize() : null);
    }

    /** The widest of the three parts, their heights stacked, plus the root pane's insets. */
    private static Dimension size(JRootPane root, Dimension content, Dimension menuBar, Dimension bar) {
        Insets i = root.getInsets();
        int width = 0;
        int height = 0;
        for (Dimension d : new Dimension[] {content, menuBar, bar}) {
            if (d != null) {
                width = Math.max(width, d.width);
                height += d.height;
            }
        }
        return new Dimension(width + i.left + i.right, height + i.top + i.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        JRootPane root = (JRootPane) parent;
        Insets i = root.getInsets();
        int w = root.getWidth() - i.left - i.right;
        int h = root.getHeight() - i.top - i.bottom;

        if (root.getLayeredPane() != null) {
            root.getLayeredPane().setBounds(i.left, i.top, w, h);
        }
        if (root.getGlassPane() != null) {
            root.getGlassPane().setBounds(i.left, i.top, w, h);
        }
        // The menu bar, toolbar and content pane lie in the layered pane, so their places are
        // measured from its corner.
        int y = 0;
        JMenuBar menuBar = root.getJMenuBar();
        if (menuBar != null && menuBar.isVisible()) {
            int mh = menuBar.getPreferredSize().height;
            menuBar.setBounds(0, 0, w, mh);
            y = mh;
        }
        if (toolbar.isVisible()) {
            int th = toolbar.getPreferredSize().height;
            toolbar.setBounds(0, y, w, th);
            y += th;
        }
        if (root.getContentPane() != null) {
            root.getContentPane().setBounds(0, y, w, Math.max(0, h - y));
        }
    }
}
