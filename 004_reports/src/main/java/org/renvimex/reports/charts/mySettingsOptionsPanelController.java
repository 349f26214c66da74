package org.renvimex.reports.charts;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Options controller that creates one mySettingsPanel lazily and hands loading, storing and
 * validation to it. It is registered as a page of Tools > Options.
 */
@OptionsPanelController.SubRegistration(displayName = "Reports", keywords = "date time format milliseconds UTC reports", keywordsCategory = "Advanced/mySettings")
public class mySettingsOptionsPanelController extends OptionsPanelController {

    private mySettingsPanel panel;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private boolean changed;

    @Override
    public void update() {
        // Reloads the panel from the stored preferences, which discards any unsaved edits.
        getPanel().load();
        changed = false;
    }

    @Override
    public void applyChanges() {
        getPanel().store();
        changed = false;
    }

    @Override
    public void cancel() {
        // need not do anything special, if no changes have been persisted yet
    }

    @Override
    public boolean isValid() {
        return getPanel().valid();
    }

    @Override
    public boolean isChanged() {
        return false;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        return getPanel();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    /**
     * Every later call reuses the same panel instance, so it is created only once.
     */
    private mySettingsPanel getPanel() {
        if (panel == null) {
            panel = new mySettingsPanel(this);
        }
        return panel;
    }
}
