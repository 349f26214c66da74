package com.selnorio.common.report.util;

import com.selnorio.common.report.AtPrintUtil;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Helpers for printing reports.
 */
public class ReportUtil {

    /**
     * Returns the icon the tree's look and feel shows beside an expanded node, or the default
     * minus icon when the look and feel has none.
     */
    public static Image getExpansionIcon(JTree tree) {
        BasicTreeUI ui = basicUI(tree);
        Image image = toImage(ui == null ? null : ui.getExpandedIcon(), tree);
        return image != null ? image : AtPrintUtil.getDefaultTreeExpansionIcon();
    }

    /**
     * Returns the icon the tree's look and feel shows beside a collapsed node, or the default plus
     * icon when the look and feel has none.
     */
    public static Image getCollapseIcon(JTree tree) {
        BasicTreeUI ui = basicUI(tree);
        Image image = toImage(ui == null ? null : ui.getCollapsedIcon(), tree);
        return image != null ? image : AtPrintUtil.getDefaultTreeCollapsedIcon();
    }

    private static BasicTreeUI basicUI(JTree tree) {
        return tree != null && tree.getUI() instanceof BasicTreeUI ? (BasicTreeUI) tree.getUI() : null;
    }

    private static Image toImage(Icon icon, JTree tree) {
        if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return null;
        }
        if (icon instanceof ImageIcon) {
            return ((ImageIcon) icon).getImage();
        }
        // Look-and-feel icons are often painted rather than image based.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        icon.paintIcon(tree, g, 0, 0);
        g.dispose();
        return image;
    }
}
