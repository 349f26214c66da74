package org.renvimex.reports.startup.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Listener that, on each action, schedules expansion of the first row of owner.this$0.jTreeDir.
 */
final class B
        implements ActionListener
{

    final OpenDataJDialog$1 owner;

    B(OpenDataJDialog$1 owner)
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
                owner.this$0.jTreeDir.expandRow(0);
            }
        });
    }
}
