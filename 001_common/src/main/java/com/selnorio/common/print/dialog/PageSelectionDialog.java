package com.selnorio.common.print.dialog;

import com.selnorio.common.swing.OkCancelButtonPane;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick any number of items, such as pages, from a list. The picks are read back as
 * zero-based positions in the list.
 */
public class PageSelectionDialog extends JDialog
{
    protected JList itemList;
    protected OkCancelButtonPane okCancelButtonPane;

    public PageSelectionDialog(Dialog owner, String title, boolean modal, Vector items)
    {
        super(owner, title, modal);
        setupContentPane(items);
    }

    public PageSelectionDialog(Frame owner, String title, boolean modal, Vector items)
    {
        super(owner, title, modal);
        setupContentPane(items);
    }

    protected void setupContentPane(Vector items)
    {
        itemList = new JList(items);
        itemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        okCancelButtonPane = new OkCancelButtonPane();

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        contentPane.add(new JScrollPane(itemList), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        contentPane.add(okCancelButtonPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        pack();

        // OK and Cancel both only hide the dialog; isOkPressed tells them apart.
        okCancelButtonPane.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        // Closing the window counts as Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                okCancelButtonPane.cancel();
            }
        });
    }

    public boolean isOkPressed()
    {
        return okCancelButtonPane.isOkPressed();
    }

    /**
     * @return the zero-based positions of the picked items, in list order
     */
    public int[] getSelectedIndexes()
    {
        return itemList.getSelectedIndices();
    }
}
