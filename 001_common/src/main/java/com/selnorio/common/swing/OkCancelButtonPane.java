package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row holding an OK and a Cancel button. Either button notifies the action listeners with the
 * command "ok" or "cancel"; which one was pressed last is kept and read through isOkPressed.
 */
public class OkCancelButtonPane extends JPanel
{
    public static final String OK_COMMAND = "ok";
    public static final String CANCEL_COMMAND = "cancel";

    protected JButton okButton;
    protected JButton cancelButton;

    protected boolean okPressed = false;

    protected final Vector actionListeners = new Vector();

    public OkCancelButtonPane()
    {
        setupContentPane();
    }

    protected void setupContentPane()
    {
        setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 0));

        okButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
        okButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Ok"));
        okButton.setActionCommand(OK_COMMAND);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                ok();
            }
        });

        cancelButton = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
        cancelButton.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel"));
        cancelButton.setActionCommand(CANCEL_COMMAND);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });

        add(okButton);
        add(cancelButton);
    }

    /**
     * Does what pressing OK does: the flag is set before the listeners run, so they can read it.
     */
    protected void ok()
    {
        okPressed = true;
        notifyActionListeners(OK_COMMAND);
    }

    /**
     * Does what pressing Cancel does, so a window closing can be handled as a cancel.
     */
    public void cancel()
    {
        okPressed = false;
        notifyActionListeners(CANCEL_COMMAND);
    }

    protected void notifyActionListeners(String command)
    {
        ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        // A copy is walked, so a listener may remove itself while being notified.
        Vector listeners = (Vector) actionListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            ((ActionListener) listeners.get(i)).actionPerformed(evt);
    }

    public void addActionListener(ActionListener listener)
    {
        actionListeners.add(listener);
    }

    public void refresh()
    {
        /*
         * do nothing
         */
    }

    public boolean isOkPressed()
    {
        return okPressed;
    }

    public void setOkPressed(boolean okPressed)
    {
        this.okPressed = okPressed;
    }

    public JButton getOkButton()
    {
        return okButton;
    }

    public JButton getCancelButton()
    {
        return cancelButton;
    }
}
