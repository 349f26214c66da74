/*
 * Fetches a device's datalogs.json and rebuilds that device's datalog entries in
 * ProjectData.settings from it. The file is tried first through the device client from
 * Utility.connectDevice, then over http, then over https, and only while Utility.connectRun stays
 * set. The constructor builds the widgets and queues a DeviceRefreshTask with
 * SwingUtilities.invokeLater. refreshDevice does the fetch, calls importDatalogs, and reports the
 * outcome through the label, icon, button and progress bar. importDatalogs signals success only
 * through the static datalogsImported flag, which refreshDevice copies into the public ok field
 * right after the call.
 */
package org.renvimex.reports.startup.dialogs;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import org.renvimex.reports.startup.ftp.BoxFTPClient;

/**
 *Reading datalogs diaglog of devices and importing into settings
*/
public class ReadDatalogJDialog extends javax.swing.JDialog {


    /**
     * Stays false unless a download succeeded and importDatalogs then finished writing the
     * settings; refreshDevice returns this value.
     */
    public boolean ok = false;

    /**
     * Shared by every instance; importDatalogs clears it on entry and sets it only as its last
     * step, after ProjectData.writeSettings() has returned.
     */
    private static boolean datalogsImported = false;

    /**
     * closeOnSuccess and closeAlways are only handed to the queued task; the task runs on the
     * event dispatch thread after this constructor returns, so the components from initComponents
     * already exist by then.
     */
    public ReadDatalogJDialog(java.awt.Frame parent, boolean modal, final ProjectData.settingsDevice device, final boolean closeOnSuccess, final boolean closeAlways) {
        super(parent, modal);
        initComponents();

        SwingUtilities.invokeLater(new DeviceRefreshTask(this, device, closeOnSuccess, closeAlways));
    }

    /**
     * Sources are tried in a fixed order and each later one runs only if the earlier ones failed:
     * device client download, then http, then https. A serial-number mismatch stops all three.
     */
    final boolean refreshDevice(final ProjectData.settingsDevice device) {
        jLabelInfo.setText(java.lang.String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READING-SETTING"),0));
        // While the work runs, the close button reads STOP; its handler clears Utility.connectRun,
        // and the flag is checked again before each later stage.
        jButtonClose.setText(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("STOP"));

        boolean downloaded = false;
        boolean alienDevice = false;
        try {
            // Temporary copy of the device file in the home directory; it is deleted near the end
            // of the try block, so an exception thrown before that point leaves it on disk.
            File logDatalogs = new File(ProjectData.getHomeDir() + File.separatorChar + "datalogs.json");
            BufferedInputStream input = null;
            BufferedOutputStream output = null;
            BoxFTPClient myClient = Utility.connectDevice(device, false);
            if(Utility.connectRun) {
                // The serial check covers only these two types, compared case-insensitively; an
                // empty system map also skips it, and the device is then treated as its own.
                if((device.type.equalsIgnoreCase("myBOX") || device.type.equalsIgnoreCase("myPRO"))) {
                    HashMap<String, String> sysValues = Utility.getSystemDB(device, myClient);
                    if(!sysValues.isEmpty()) {
                        String sn = sysValues.get("sn");
                        // A missing "sn" entry counts as a mismatch. alienDevice blocks every
                        // download and also keeps the later generic failure text from replacing
                        // this message.
                        if(sn == null ||
                                !device.serNo.equals(sn)) {
                            alienDevice = true;
                            jLabelInfo.setText(java.lang.String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("NOT-DEFINED-DEVICE'S-SERIAL-NUMBER"),0));
                            jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png"))); // NOI18N
                        }
                    }
                }
                // A successful client download sets downloaded, so both HTTP fallbacks are
                // skipped.
                if(!alienDevice && Utility.download(myClient, "datalogs.json" , logDatalogs.getAbsolutePath(), true)) {
                    downloaded = true;
                }
            }
            // The client is disconnected whichever branch ran above, before any HTTP attempt.
            myClient.disconnect();
            if(Utility.connectRun) {
                //http
                if(!alienDevice && !downloaded) {
                    // Plain http at a fixed path, with 5 s limits for both connect and read; the
                    // body is copied byte by byte into the temporary file. Any IOException is
                    // swallowed, which leaves downloaded false so https is tried next.
                    try {

                        URL url = new URL("http://" + device.ip + "/data/every/datalogs.json");

                        URLConnection connection = url.openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);

                        input = new BufferedInputStream(connection.getInputStream());
                        output = new BufferedOutputStream(new FileOutputStream(logDatalogs.getAbsoluteFile()));

                        int data;
                        while((data = input.read()) != -1) {
                            output.write((byte)data);
                        }
                        output.flush();
                        output.close();

                        downloaded = true;
                    }catch(IOException ex) {

                    } finally {
                        // These closes cover a failure partway through the copy; on success the
                        // output was already closed above and any IOException here is ignored.
                        try {if (input != null) input.close();}catch(IOException ex) {}
                        try {if (output != null) output.close();}catch(IOException ex) {}
                    }
                }
                //https
                if(!alienDevice && !downloaded) {
                    // Same copy over https. If it fails too, downloaded stays false, nothing is
                    // imported and ok keeps its false value.
                    try {

                        URL url = new URL("https://" + device.ip + "/data/every/datalogs.json");

                        URLConnection connection = url.openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);

                        input = new BufferedInputStream(connection.getInputStream());
                        output = new BufferedOutputStream(new FileOutputStream(logDatalogs.getAbsoluteFile()));

                        int data;
                        while((data = input.read()) != -1) {
                            output.write((byte)data);
                        }
                        output.flush();
                        output.close();

                        downloaded = true;

                    }catch(IOException ex) {

                    } finally {
                        try {if (input != null) input.close();}catch(IOException ex) {}
                        try {if (output != null) output.close();}catch(IOException ex) {}
                    }
                }
                // Success text and icon are set here before the import result is checked. Trace:
                // download works but the import fails, so ok is false and the failure text and
                // icon below replace them.
                if(downloaded) {
                    importDatalogs(device, logDatalogs);
                    ok = datalogsImported;
                    jLabelInfo.setText(java.lang.String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("REFRESH-DEVICE-OK"),0));
                    jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/ok100.png"))); // NOI18N
                }
            }
            // Deletion errors are ignored, so a leftover file only remains on disk and does not
            // change the result.
            if(logDatalogs.exists()) {
                try{logDatalogs.delete();}catch(Exception ex) {}
            }
        }catch(Exception ex) {

        }
        // Reached both after a normal run and after a swallowed exception. For a foreign device
        // the serial-number message stays on screen.
        if(!ok && !alienDevice) {
            jLabelInfo.setText(java.lang.String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("REFRESH-DEVICE-BAD"),0));
            jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png"))); // NOI18N
        }
        // The button goes back to its close text and the progress bar is hidden, whatever the
        // outcome.
        jButtonClose.setText(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("ReadDatalogJDialog.jButtonClose.text"));

        jProgressBarInfo.setIndeterminate(false);
        jProgressBarInfo.setVisible(false);

        return ok;
    }

    /**
     * Returns nothing; callers read datalogsImported. Every early return and every caught
     * exception leaves that flag false.
     */
    private static void importDatalogs(ProjectData.settingsDevice device, File logDatalogs) {
        datalogsImported = false;
        try {
            if(!logDatalogs.exists()) {
                return;
            }
            // One char per byte of the file. UTF-8 sequences of several bytes decode to fewer
            // chars, so the tail of buf can stay as zero chars. Gson reads only the first
            // top-level value from the reader, so that tail is not parsed.
            char[] buf = new char[(int) logDatalogs.length()];

            BufferedReader in = null;
            try {
                in = new java.io.BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(logDatalogs.getAbsoluteFile()), "UTF-8"));
                // A single read call. An IOException is swallowed, and parsing goes on with
                // whatever reached buf.
                in.read(buf);
            }catch(IOException ex) {

            } finally {
                try {if (in != null) in.close();}catch(IOException ex) {}
            }
            String strBuf = new String(buf);
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(strBuf));
            // Lenient mode lets the parser accept input that strict JSON would reject.
            reader.setLenient(true);
            ProjectData.datalogJson json = gson.fromJson(reader, ProjectData.datalogJson.class);
            // A null result, for example when the reader holds no JSON value, leaves the settings
            // untouched.
            if(json == null) {
                return;
            }
            // Changes go to the entry in ProjectData.settings.devices whose alias equals the
            // argument's alias. The first match wins; with no match nothing is changed.
            ProjectData.settingsDevice realDevice = null;
            for(ProjectData.settingsDevice dev:ProjectData.settings.devices) {
                if(dev.alias.equals(device.alias)) {
                    realDevice = dev;
                    break;
                }
            }
            if(realDevice == null) {
                return;
            }
            // Written before the datalogs are rebuilt, so an exception later on keeps the new
            // projectID while the old datalogs stay and the settings are not saved.
            realDevice.projectID = json.projectID;

            List<ProjectData.settingsDatalog> newDatalogs = new ArrayList();
            for(ProjectData.datalog d:json.datalogs) {
                ProjectData.settingsDatalog newDatalog = new ProjectData.settingsDatalog();
                newDatalog.name = d.name;
                newDatalog.id = d.id;
                newDatalog.refreshLog = d.refreshLog;
                newDatalog.scriptDatalog = d.scriptDatalog;
                try {
                    newDatalog.tags.clear();
                }catch(Exception ex) {

                }
                for(ProjectData.datalogTag t:d.tags) {
                    // -1 means the file gave no type, and one is derived from digital. For
                    // example, type -1 with digital true becomes 1, and with digital false it
                    // becomes 0. This changes the parsed object in place.
                    if(t.type == -1) {
                        t.type = t.digital ? 1 : 0;
                    }
                    ProjectData.settingsDatalogTag newTag = new ProjectData.settingsDatalogTag(t.name, t.id, t.tag, t.alias, t.format, t.description, t.type, t.subType);
                    newDatalog.tags.add(newTag);
                }

                newDatalogs.add(newDatalog);
            }
            // Each new datalog first gets a non-editable "All Tags" view that lists every tag as
            // "id;type". A tag with id "5" and type 1 gives "5;1".
            for(ProjectData.settingsDatalog dl:newDatalogs) {
                ProjectData.settingsDatalogView view = new ProjectData.settingsDatalogView();
                view.name = "All Tags";
                view.allTags = true;
                view.editable = false;
                for(ProjectData.settingsDatalogTag dlg:dl.tags) {
                    view.tags.add(dlg.id + ";" + dlg.type.toString());
                }
                dl.views.add(view);
            }

            // Each view from the file is attached to the first new datalog whose name equals
            // v.datalog. Views that name no datalog are dropped.
            for(ProjectData.datalogView v:json.datalogViews) {
                for(ProjectData.settingsDatalog dl:newDatalogs) {
                    if(dl.name.equals(v.datalog)) {
                        ProjectData.settingsDatalogView view = new ProjectData.settingsDatalogView();
                        view.name = v.name;
                        view.editable = false;
                        // dlgTags is used when present, otherwise datalogTags. Each entry's type
                        // is looked up by id among the datalog's tags and defaults to "0". Id "7"
                        // with no matching tag gives "7;0".
                        if(v.dlgTags != null) {
                            for(ProjectData.dlgTagsData tg:v.dlgTags) {
                                String idd = tg.id.toString();
                                String typ = "0";
                                for(ProjectData.settingsDatalogTag gt:dl.tags) {
                                    if(gt.id.equals(idd)) {
                                        typ = gt.type.toString();
                                        break;
                                    }
                                }
                                view.tags.add(idd + ";" + typ);
                            }
                        }else {
                            for(String gt:v.datalogTags) {
                                String typ = "0";
                                for(ProjectData.settingsDatalogTag dlg:dl.tags) {
                                    if(dlg.id.equals(gt)) {
                                        typ = dlg.type.toString();
                                        break;
                                    }
                                }
                                view.tags.add(gt + ";" + typ);
                            }
                        }
                        dl.views.add(view);
                        break;
                    }
                }
            }
            // Editable views from the existing settings are carried over to the new datalog of the
            // same name, unless a view with that name is already present. Old datalogs with no
            // match in the file are not carried over at all.
            for(ProjectData.settingsDatalog dl:realDevice.datalogs) {
                for(ProjectData.settingsDatalog dln:newDatalogs) {
                    if(dln.name.equals(dl.name)) {
                        for(ProjectData.settingsDatalogView v:dl.views) {
                            if(v.editable) {
                                boolean find = false;
                                for(ProjectData.settingsDatalogView vw:dln.views) {
                                    if(vw.name.equals(v.name)) {
                                        find = true;
                                        break;
                                    }
                                }
                                if(!find) {
                                    // The copy sets name, allTags and tags only; editable is not
                                    // copied and keeps the default of a new settingsDatalogView.
                                    ProjectData.settingsDatalogView view = new ProjectData.settingsDatalogView();
                                    view.name = v.name;
                                    view.allTags = v.allTags;
                                    for(String dlgTag:v.tags) {
                                        String[] splitArr = dlgTag.split(";");
                                        // The tag id is the text before the first ';'. For ";",
                                        // split returns an empty array, so indexing throws and the
                                        // whole string stays as the id. The entry is kept only if
                                        // that id still exists among the new datalog's tags; old
                                        // tags "3;1" and "9;0" with only tag 3 in the file keep
                                        // just "3;1".
                                        String idd = dlgTag;
                                        try {
                                            idd = splitArr[0];
                                        }catch(Exception ex) {

                                        }
                                        for(ProjectData.settingsDatalogTag gt:dln.tags) {
                                            if(gt.id.equals(idd)) {
                                                view.tags.add(dlgTag);
                                                break;
                                            }
                                        }
                                    }
                                    dln.views.add(view);                                    
                                }
                            }                           
                        }
                        break;
                    }
                }
            }

            // The old list is replaced completely, so datalogs missing from the file are removed.
            realDevice.datalogs.clear();
            for(ProjectData.settingsDatalog dn:newDatalogs) {
                realDevice.datalogs.add(dn);
            }
            // The flag is set only after the settings are saved. Any exception up to here prints
            // its stack trace and leaves the flag false.
            ProjectData.writeSettings();
            datalogsImported = true;

        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    //<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the widgets and their layout. The label, icon and button are changed again later
        // by refreshDevice.
        jLabelInfo = new javax.swing.JLabel();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jButtonClose = new javax.swing.JButton();
        jLabelIcon = new javax.swing.JLabel();

        // Closing the window this way disposes it without clearing Utility.connectRun, unlike the
        // close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ReadDatalogJDialog.class, "ReadDatalogJDialog.title")); // NOI18N

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ReadDatalogJDialog.class, "ReadDatalogJDialog.jLabelInfo.text")); // NOI18N

        // Keeps animating until refreshDevice ends, which stops it and hides it.
        jProgressBarInfo.setIndeterminate(true);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ReadDatalogJDialog.class, "ReadDatalogJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelIcon, org.openide.util.NbBundle.getMessage(ReadDatalogJDialog.class, "ReadDatalogJDialog.jLabelIcon.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The info label has a fixed width of 299 and the icon label takes the rest of the row.
        // Vertically, the progress bar is fixed at 28 high.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBarInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonClose))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabelIcon, javax.swing.GroupLayout.DEFAULT_SIZE, 48, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 299, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                    .addComponent(jLabelIcon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClose)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Serves as both Stop and Close. It clears Utility.connectRun, which a refresh still running
     * checks before its next stage, and then disposes the dialog.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        Utility.connectRun = false;
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables

}
