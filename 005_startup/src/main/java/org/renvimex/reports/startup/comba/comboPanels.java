/*
 * Builds a fixed 320x60 Swing panel with three cascading combo boxes: a device, one of that
 * device's datalogs, and one of that datalog's views, all filled from ProjectData.settings.
 * Picking an entry stores its name in the settings and writes them, and the device and datalog
 * combos then refill the combos below them. refreshCombos rebuilds all three with listenersEnabled
 * off, so its own item events change nothing. Two buttons open modal editing dialogs and rebuild
 * the combos when they close, while the refresh button, the first idle moment after construction
 * and device picks after that open ReadDatalogJDialog for the selected device. getDevice,
 * getDatalog and getDatalogView resolve the current selections to settings objects.
 */
package org.renvimex.reports.startup.comba;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.renvimex.reports.startup.dialogs.DatalogJDialog;
import org.renvimex.reports.startup.dialogs.DeviceJDialog;
import org.renvimex.reports.startup.dialogs.ProjectData;
import org.renvimex.reports.startup.dialogs.ProjectData.settingsDatalog;
import org.renvimex.reports.startup.dialogs.ProjectData.settingsDatalogView;
import org.renvimex.reports.startup.dialogs.ProjectData.settingsDevice;
import org.renvimex.reports.startup.dialogs.ReadDatalogJDialog;
import org.openide.windows.WindowManager;

public class comboPanels extends JPanel {
    private JButton jButtonRefresh;
    private JButton jButtonSettingDatalogView;
    private JButton jButtonSettingDevice;
    private JComboBox jComboBoxDatalog;
    private JComboBox jComboBoxDatalogView;
    private JComboBox jComboBoxDevice;
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * Gate for all three item listeners. It starts false, so events from setModel and from the
     * constructor's first refreshCombos are ignored, and refreshCombos also turns it off for its
     * whole rebuild and back on at the end.
     */
    private boolean listenersEnabled=false;
    public int selectDatalogRow=0;
    public int selectDatalogViewRow=0;
    /**
     * Stays true until the read dialog queued at the end of the constructor has closed. While it
     * is true, device picks schedule no read dialog, and the value is passed on to
     * ReadDatalogJDialog.
     */
    private boolean firstRefresh=true;
    /**
     * Single-shot timer that opens the read dialog 300 ms after a device pick. It is kept in a
     * field so that a second pick while it is still pending doesn't start another one.
     */
    private Timer timer=null;
    public comboPanels() {
        // Captured so the anonymous listeners below can reach the panel's fields as panel.x.
        comboPanels panel=this;
        this.jLabel1 = new javax.swing.JLabel();
        this.jComboBoxDevice = new WideComboBox();
        this.jLabel2 = new javax.swing.JLabel();
        this.jComboBoxDatalog = new WideComboBox();
        this.jButtonSettingDevice = new javax.swing.JButton();
        this.jButtonSettingDatalogView = new javax.swing.JButton();
        this.jComboBoxDatalogView = new WideComboBox();
        this.jButtonRefresh = new javax.swing.JButton();
        // Minimum, preferred and maximum sizes are all 320x60, so layouts that honour them keep
        // the panel at exactly that size.
        this.setMaximumSize(new java.awt.Dimension(320, 60));
        this.setMinimumSize(new java.awt.Dimension(320, 60));
        this.setPreferredSize(new java.awt.Dimension(320, 60));
        org.openide.awt.Mnemonics.setLocalizedText(this.jLabel1, org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jLabel1.text")); // NOI18N

        this.jComboBoxDevice.setMaximumRowCount(30);
        // Placeholder items; refreshCombos at the end of the constructor replaces them with the
        // device aliases.
        this.jComboBoxDevice.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.jComboBoxDevice.setToolTipText(org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jComboBoxDevice.toolTipText")); // NOI18N
        this.jComboBoxDevice.setFocusable(false);
        this.jComboBoxDevice.addItemListener(new java.awt.event.ItemListener() {
            // JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new
            // one, and the event type isn't checked, so one pick runs this body twice;
            // getSelectedItem already returns the new item on both passes.
            public void itemStateChanged(ItemEvent event) {
                if (panel.listenersEnabled){
                    String name=(String)panel.jComboBoxDevice.getSelectedItem();
                    if (name!=null&&!name.trim().isEmpty()) {
                        ProjectData.settings.selectedDevice=name;
                        ProjectData.writeSettings();
                        // listenersEnabled stays true here, so refilling the datalog combo also fires that
                        // combo's own listener. When the first datalog is auto-selected, that
                        // listener stores it and rebuilds the views before the next line rebuilds
                        // them again.
                        updateDatalogs();
                        updateDatalogViews();
                        // Skipped until the first read dialog has closed. The isRunning check
                        // means the second pass of a single pick, or another pick within 300 ms,
                        // reuses the pending timer instead of opening a second dialog.
                        if (firstRefresh==false&&(timer==null||!timer.isRunning())) {
                            // The timer fires on the event thread only after the current event
                            // handling, including the second item event, has finished, so the
                            // modal read dialog opens after both passes are done.
                            timer=new Timer(300,new java.awt.event.ActionListener() {
                                public void actionPerformed(ActionEvent event) {
                                    showReadDialog(true);
                                }
                            });
                            timer.setRepeats(false);
                            timer.start();
                        }
                    }
                }
            }
        });
        this.jComboBoxDevice.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(MouseEvent event) {
                // Rebuilt on every mouse move so the tooltip always shows the current selection:
                // the bundle text in grey, then the selected name on a second line, which reads
                // null when nothing is selected.
                String tip="<html><font color=\"rgb(100,100,100)\">"+
                    ResourceBundle.getBundle("org/renvimex/reports/startup/comba/Bundle").getString("comboPanels.jComboBoxDevice.toolTipText")+
                    "</font><br>";
                tip+=(String)panel.jComboBoxDevice.getSelectedItem();
                tip+="</html>";
                panel.jComboBoxDevice.setToolTipText(tip);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(this.jLabel2, org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jLabel2.text")); // NOI18N
        this.jComboBoxDatalog.setMaximumRowCount(30);
        this.jComboBoxDatalog.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.jComboBoxDatalog.setToolTipText(org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jComboBoxDatalog.toolTipText")); // NOI18N
        this.jComboBoxDatalog.setFocusable(false);
        this.jComboBoxDatalog.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                // Because refreshCombos keeps listeners off, this runs only for user picks and for
                // the refill done by updateDatalogs after a device pick. In both cases the view
                // list is rebuilt for the chosen datalog.
                if (panel.listenersEnabled) {
                    String name=(String)panel.jComboBoxDatalog.getSelectedItem();
                    // removeAllItems fires a DESELECTED event with the selection already null, so
                    // this check keeps an emptied list from overwriting the saved datalog.
                    if (name!=null&&!name.trim().isEmpty()) {
                        ProjectData.settings.selectedDatalog=name;
                        ProjectData.writeSettings();
                        updateDatalogViews();
                    }
                }
            }
        });
        this.jComboBoxDatalog.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(MouseEvent event) {
                // Same two-line tooltip as the device combo, built from the datalog combo's title
                // and selection.
                String tip="<html><font color=\"rgb(100,100,100)\">"+
                    ResourceBundle.getBundle("org/renvimex/reports/startup/comba/Bundle").getString("comboPanels.jComboBoxDatalog.toolTipText")+
                    "</font><br>";
                tip+=(String)panel.jComboBoxDatalog.getSelectedItem();
                tip+="</html>";
                panel.jComboBoxDatalog.setToolTipText(tip);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(this.jButtonSettingDevice, org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jButtonSettingDevice.text")); // NOI18N
        this.jButtonSettingDevice.setToolTipText(org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jButtonSettingDevice.toolTipText")); // NOI18N
        this.jButtonSettingDevice.setFocusPainted(false);
        this.jButtonSettingDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The dialog is modal, so setVisible blocks until it closes; refreshCombos then
                // reloads the combos from ProjectData.settings, picking up any edits made in the
                // dialog.
                DeviceJDialog form=new DeviceJDialog(WindowManager.getDefault().getMainWindow(), true);
                form.setLocationRelativeTo(panel.getRootPane());
                form.setVisible(true);
                refreshCombos();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(this.jButtonSettingDatalogView, org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jButtonSettingDatalogView.text")); // NOI18N
        this.jButtonSettingDatalogView.setToolTipText(org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jButtonSettingDatalogView.toolTipText")); // NOI18N
        this.jButtonSettingDatalogView.setFocusPainted(false);
        this.jButtonSettingDatalogView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Receives the selected device alias and this panel. Like the device dialog it is
                // modal, so the combos are reloaded only after it closes.
                DatalogJDialog form=new DatalogJDialog(WindowManager.getDefault().getMainWindow(), true,
                        (String) panel.jComboBoxDevice.getSelectedItem(),
                        panel );
                form.setLocationRelativeTo(panel.getRootPane());
                form.setVisible(true);
                refreshCombos();
            }
        });

        this.jComboBoxDatalogView.setMaximumRowCount(30);
        this.jComboBoxDatalogView.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.jComboBoxDatalogView.setToolTipText(org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jComboBoxDatalogView.toolTipText")); // NOI18N
        this.jComboBoxDatalogView.setFocusable(false);
        this.jComboBoxDatalogView.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (panel.listenersEnabled) {
                    String name=(String)panel.jComboBoxDatalogView.getSelectedItem();
                    // Blank names, as fired when updateDatalogViews empties this list while
                    // listeners are on, don't overwrite the saved view.
                    if (name!=null&&!name.trim().isEmpty()) {
                        ProjectData.settings.selectedDatalogView=name;
                        ProjectData.writeSettings();
                    }
                }
            }
        });
        this.jComboBoxDatalogView.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(MouseEvent event) {
                // Same two-line tooltip as the device combo, built from the view combo's title and
                // selection.
                String tip="<html><font color=\"rgb(100,100,100)\">"+
                    ResourceBundle.getBundle("org/renvimex/reports/startup/comba/Bundle").getString("comboPanels.jComboBoxDatalogView.toolTipText")+
                    "</font><br>";
                tip+=(String)panel.jComboBoxDatalogView.getSelectedItem();
                tip+="</html>";
                panel.jComboBoxDatalogView.setToolTipText(tip);
            }
        });

        this.jButtonRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/refresh16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(this.jButtonRefresh, org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jButtonRefresh.text")); // NOI18N
        this.jButtonRefresh.setToolTipText(org.openide.util.NbBundle.getMessage(comboPanels.class, "comboPanels.jButtonRefresh.toolTipText")); // NOI18N
        this.jButtonRefresh.setFocusPainted(false);
        this.jButtonRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Passes false as the all flag, whereas the startup and device-pick paths pass
                // true.
                showReadDialog(false);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(this.jLabel1)
                            .addComponent(this.jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addComponent(this.jComboBoxDatalog, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(this.jComboBoxDatalogView, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                    .addComponent(this.jComboBoxDevice, javax.swing.GroupLayout.PREFERRED_SIZE, 193, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(this.jButtonRefresh, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(this.jButtonSettingDevice, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jButtonSettingDatalogView, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10))
        );
        // Keeps the refresh button and the device-settings button the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {this.jButtonRefresh, this.jButtonSettingDevice});
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(this.jButtonRefresh)
                            .addComponent(this.jButtonSettingDevice, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jComboBoxDevice, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                            )
                        .addGap(4, 4, 4)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(this.jButtonSettingDatalogView, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jComboBoxDatalogView, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jComboBoxDatalog, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Settings must be loaded first, because refreshCombos reads the device list and the saved
        // selections from ProjectData.settings.
        ProjectData.readSettings();
        refreshCombos();


        // Queued on the event thread, so the constructor and the code that created the panel
        // finish before the modal read dialog opens. Because setVisible blocks, firstRefresh is
        // cleared only after that dialog closes.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                showReadDialog(true);
                firstRefresh=false;
            }
        });
        
    }
    
    /**
     * Compares the selected name with each device's alias in settings order and returns the first
     * match. It returns null when nothing is selected or when no alias matches.
     */
    public settingsDevice getDevice(){
        String name=(String) jComboBoxDevice.getSelectedItem();
        for(settingsDevice d:ProjectData.settings.devices){
            if(d.alias.equals(name)) {
                return d;
            }
        }
        return null;

    }

    /**
     * Resolves the device first, then searches only that device's datalogs for the selected
     * datalog name; it returns null if either step finds nothing.
     */
    public settingsDatalog getDatalog(){
        settingsDevice device=getDevice();
        if(device==null) {
            return null;
        }

        String name=(String) jComboBoxDatalog.getSelectedItem();
        for(settingsDatalog d:device.datalogs){
            if(d.name.equals((name))) {
                return d;
            }
        }
        return null;
    }

    /**
     * The same chain one level deeper: device, then datalog, then a view with the selected name
     * among that datalog's views.
     */
    public settingsDatalogView getDatalogView(){
        settingsDatalog datalog=getDatalog();
        if(datalog==null) {
            return null;
        }

        String name=(String) jComboBoxDatalogView.getSelectedItem();
        for(settingsDatalogView d:datalog.views){
            if(d.name.equals((name))) {
                return d;
            }
        }
        return null;
    }


    /**
     * Rebuilds all three combos from ProjectData.settings: it first keeps the current selection,
     * then applies the saved one. Listeners are off throughout, so none of these changes writes
     * settings, cascades or starts the timer. For that reason the datalog and view lists are
     * refilled explicitly below, each after the combo above it has its final selection.
     */
    private void refreshCombos(){
        listenersEnabled=false;
        // The outer catch swallows any failure so that listenersEnabled is always restored at the
        // end. A failure midway leaves the combos after that point unrebuilt.
        try{
            //devices
            try{
                String name;
                // Read before the list is cleared so the device that was showing can be reselected
                // after the aliases are reloaded.
                name=(String) jComboBoxDevice.getSelectedItem();
                jComboBoxDevice.removeAllItems();
                for(settingsDevice d:ProjectData.settings.devices){
                    jComboBoxDevice.addItem(d.alias);
                }

                if(name!=null&&!name.isEmpty()) {
                    jComboBoxDevice.setSelectedItem(name);
                } else {
                    try{
                        // With no devices, setSelectedIndex(0) throws; the exception is swallowed
                        // and the combo stays empty.
                        jComboBoxDevice.setSelectedIndex(0);
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
            }

            // Applied after the reselect, so the saved device takes precedence over the one that
            // was showing.
            if(!ProjectData.settings.selectedDevice.isEmpty()) {
                jComboBoxDevice.setSelectedItem(ProjectData.settings.selectedDevice);
            }

            //datalogs
            updateDatalogs();
            // This comes after the device combo is final because updateDatalogs reads that combo;
            // the saved datalog then overrides the default choice made by updateDatalogs.
            if(!ProjectData.settings.selectedDatalog.isEmpty()) {
                jComboBoxDatalog.setSelectedItem(ProjectData.settings.selectedDatalog);
            }

            //views
            updateDatalogViews();
            // The view list is built for the final device and datalog, and then the saved view, if
            // there is one, is reselected.
            if(!ProjectData.settings.selectedDatalogView.isEmpty()) {
                jComboBoxDatalogView.setSelectedItem(ProjectData.settings.selectedDatalogView);
            }
        }catch (Exception e) {
            
        }

        listenersEnabled=true;
    }

    /**
     * Refills the datalog combo with the datalogs of the first device whose alias equals the
     * selected device. The combo is left empty when nothing is selected or no alias matches.
     */
    private void updateDatalogs(){
        String selectedDevice=(String) jComboBoxDevice.getSelectedItem();
        jComboBoxDatalog.removeAllItems();
        for(settingsDevice d:ProjectData.settings.devices){
            if(d.alias.equals(selectedDevice)){
                String name=(String) jComboBoxDatalog.getSelectedItem();
                for(settingsDatalog dl:d.datalogs) {
                    jComboBoxDatalog.addItem(dl.name);
                }

                if(name!=null&&!name.isEmpty()) {
                    jComboBoxDatalog.setSelectedItem(name);
                } else {
                    // For a device with no datalogs, setSelectedIndex(0) throws; the catch leaves
                    // the combo empty with nothing selected.
                    try{
                        jComboBoxDatalog.setSelectedIndex(0);
                    } catch (Exception ex) {
                    }
                }
                // Stops at the first device with a matching alias, so a duplicated alias only ever
                // shows the first device's datalogs.
                break;
            }
        }
    }

    /**
     * Refills the view combo for the selected datalog of the selected device. It stays empty when
     * either selection is missing or matches nothing.
     */
    private void updateDatalogViews(){
        String selectedDevice=(String) jComboBoxDevice.getSelectedItem();
        jComboBoxDatalogView.removeAllItems();
        for(settingsDevice d:ProjectData.settings.devices){
            if(d.alias.equals(selectedDevice)){
                String selectedDatalog=(String) jComboBoxDatalog.getSelectedItem();
                for(settingsDatalog dl:d.datalogs) {
                    // Skips datalogs until it reaches the one whose name equals the selected
                    // datalog.
                    if(!dl.name.equals((selectedDatalog))) {
                        continue;
                    }

                    String name=(String) jComboBoxDatalogView.getSelectedItem();

                    // the first "all tags" view goes on top, the rest follow
                    for(settingsDatalogView dv:dl.views){
                        if(dv.allTags){
                            jComboBoxDatalogView.addItem(dv.name);
                            break;
                        }
                    }
                    // Only views with allTags false are added here, so any allTags view after the
                    // first never appears. For views A (false), B (true), C (true) and D (false),
                    // the combo lists B, A, D.
                    for(settingsDatalogView dv:dl.views){
                        if(!dv.allTags) {
                            jComboBoxDatalogView.addItem(dv.name);
                        }
                    }

                    if(name!=null&&!name.isEmpty()) {
                        jComboBoxDatalogView.setSelectedItem(name);
                    } else {
                        try{
                            // An empty view list makes setSelectedIndex(0) throw; the catch leaves
                            // the combo empty.
                            jComboBoxDatalogView.setSelectedIndex(0);
                        } catch (Exception ex) {
                        }
                    }

                    break;
                }
                // Reached after the first matching device whether or not its datalog was found, so
                // later devices with the same alias are never searched.
                break;
            }
        }
    }

    /**
     * Opens the modal ReadDatalogJDialog for the first device whose alias equals the selected one,
     * passing the all flag and firstRefresh. The flag is true from startup and device picks and
     * false from the refresh button. When the dialog closes with ok set, the combos are rebuilt
     * from the settings. Nothing opens when no device matches, and any exception is swallowed.
     */
    private void showReadDialog(boolean all){
        try{
            String selectedDevice=(String) jComboBoxDevice.getSelectedItem();
            for(settingsDevice d:ProjectData.settings.devices){
                if(d.alias.equals(selectedDevice)){
                    ReadDatalogJDialog form=new ReadDatalogJDialog(WindowManager.getDefault().getMainWindow(),true,d,all,firstRefresh);
                    form.setLocationRelativeTo(this.getRootPane());
                    form.setVisible(true);
                    if(form.ok) {
                        refreshCombos();
                    }
                    return;
                }
            }
        }catch(Exception ex){}
    }



}
