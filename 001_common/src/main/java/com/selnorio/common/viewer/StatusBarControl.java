/*
 * Builds a five-cell status bar and offers setters that change the cells' text, tooltips, icon and
 * animation. The cells are final fields, so they exist before the constructor calls
 * setupContentPane. That method sets their widths and hands them to an AtMultiCellStatusBar in a
 * fixed order. Most setters queue their change with SwingUtilities.invokeLater, so any thread can
 * call them and the updates run on the event thread in call order. setStatusIcon is the one setter
 * that changes its cell directly on the calling thread.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.resource.AtImageList;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class StatusBarControl implements Serializable {
    public AtMultiCellStatusBar statusPane;
    final AtStatusCell statusCell = new AtStatusCell("","",null,null,true);
    final AtStatusCell messageCell = new AtStatusCell("","",null,null,false);
    final AtStatusCell pageSizeInfoCell = new AtStatusCell("","",null,null,false);
    final AtStatusCell pageInfoCell = new AtStatusCell("","",null,null,false);
    final AtStatusCell gcCell = new AtStatusCell("","",null,AtImageList.IMAGE_LIST.GC,false);
    public StatusBarControl() {
        setupContentPane();
    }
    /**
     * Runs from the constructor, so if a subclass overrides it, the override runs before that
     * subclass's own field initializers.
     */
    protected void setupContentPane() {
        this.statusCell.setPreferredWidth(100);
        this.gcCell.setPreferredWidth(100);
        this.pageInfoCell.setPreferredWidth(100);
        this.pageSizeInfoCell.setPreferredWidth(100);
        this.messageCell.setPreferredWidth(-1);
        // The bar receives the cells in this order, with the message cell first and the status
        // cell last.
        ArrayList list = new ArrayList();
        list.add(messageCell);
        list.add(gcCell);
        list.add(pageSizeInfoCell);
        list.add(pageInfoCell);
        list.add(statusCell);
        statusPane = new AtMultiCellStatusBar(list);
    }
    public AtStatusCell getStatusCell() {
        return this.statusCell;
    }

    public AtStatusCell getMessageCell() {
        return this.messageCell;
    }

    public AtStatusCell getPageSizeInfoCell() {
        return this.pageSizeInfoCell;
    }

    public AtStatusCell getPageInfoCell() {
        return this.pageInfoCell;
    }

    public AtStatusCell getMemoryInfoCell() {
        return this.gcCell;
    }
    /**
     * The label and tooltip change in one queued task, so the cell never shows a new label with an
     * old tooltip.
     */
    public void setPageSizeInfo(final String str,final String tip) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                 pageSizeInfoCell.setDisplayLabel(str);
                 pageSizeInfoCell.setTooltip(tip);
            }
        });
    }
    /**
     * The same text serves as both label and tooltip, and the cell is repainted in the same task.
     */
    public void setMemoryInfo(final String memoryInfo) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                gcCell.setDisplayLabel(memoryInfo);
                gcCell.setTooltip(memoryInfo);
                gcCell.repaint();
            }
        });
    }
    public void setPageInfo(final String pageInfo) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                  pageInfoCell.setDisplayLabel(pageInfo);
            }
        });
    }
    /**
     * Each call is queued to the event thread, so a start followed quickly by a stop runs in
     * the order called. The message, icon and animation calls all run on the event thread.
     */
    public void startAnimation(final javax.swing.ImageIcon icon,final String animationMessage) {
        Runnable startThread = new Runnable() {
            public void run() {
                // setMessage queues a further task of its own, so the message text changes only
                // after this task's icon and animation change has run.
                setMessage(animationMessage);
                statusCell.setIcon(icon);
                statusCell.startAnimation();
            }
        };
        SwingUtilities.invokeLater(startThread);
    }
    public void stopAnimation(final javax.swing.ImageIcon icon,final String displayLabel) {
        Runnable startThread = new Runnable() {
            public void run() {
                setMessage(displayLabel);
                statusCell.setIcon(icon);
                statusCell.stopAnimation();
            }
        };
        SwingUtilities.invokeLater(startThread);
    }
    /**
     * Not queued like the other setters: the icon change and repaint happen at once on whatever
     * thread calls this.
     */
    public void setStatusIcon(javax.swing.ImageIcon icon) {
        this.statusCell.setIcon(icon);
        this.statusCell.repaint();
    }

    /**
     * The text fills both the label and the tooltip, so a long message can still be read in full
     * on hover.
     */
    public void setMessage(final String message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                messageCell.setDisplayLabel(message);
                messageCell.setTooltip(message);
                messageCell.repaint();
            }
        });
    }
}
