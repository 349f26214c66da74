/*
 * Opens a WideComboBox laid out 60 px wide with one item much wider than that, and checks that its
 * popup is at least as wide as a JLabel showing that item. All Swing work runs in one
 * invokeAndWait on the event thread. The widths are copied out to an array so that the assertion
 * runs on the test thread.
 */
package org.renvimex.reports.startup.comba;

import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WideComboBoxTest {

    /** A box laid out narrower than its items opens a popup wide enough for the widest item. */
    @Test
    public void popupIsAsWideAsTheWidestItem() throws Exception {
        final String wide = "A device alias much wider than the box";
        // Index 0 holds the popup's width and index 1 the label's preferred width.
        final int[] widths = new int[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame frame = new JFrame();
                try {
                    // A null layout lets setBounds keep the box at 60 px.
                    frame.setLayout(null);
                    WideComboBox box = new WideComboBox();
                    box.addItem("a");
                    box.addItem(wide);
                    box.setBounds(0, 0, 60, 24);
                    frame.add(box);
                    frame.setSize(500, 200);
                    // The frame is made visible so that showPopup can show and lay out the popup.
                    frame.setVisible(true);
                    box.showPopup();
                    // In Swing's basic combo UI, the first accessible child is the popup.
                    widths[0] = ((JPopupMenu) box.getUI().getAccessibleChild(box, 0)).getWidth();
                    widths[1] = new JLabel(wide).getPreferredSize().width;
                } finally {
                    // Disposed in finally so that a failing step still frees the frame.
                    frame.dispose();
                }
            }
        });
        assertTrue("popup " + widths[0] + " px, item " + widths[1] + " px", widths[0] >= widths[1]);
    }
}
