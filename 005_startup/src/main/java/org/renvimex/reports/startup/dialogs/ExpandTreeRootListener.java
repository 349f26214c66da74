package org.renvimex.reports.startup.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Listener that, on each action, schedules expansion of the first row of owner.jTreeDir.
 */
final class ExpandTreeRootListener
        implements ActionListener
{

    final OpenDataJDialog owner;

    ExpandTreeRootListener(OpenDataJDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // expand the tree's root row once pending events are processed
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                owner.jTreeDir.expandRow(0);
            }
        });
    }
}
