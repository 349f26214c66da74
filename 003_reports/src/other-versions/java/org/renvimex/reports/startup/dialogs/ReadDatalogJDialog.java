/*
 * Shows a small progress dialog that fetches a device's datalogs.json and merges the datalog
 * definitions it lists into the stored settings for that device. The constructor builds the form,
 * then starts a worker thread that runs readDatalogs. readDatalogs checks the device serial number
 * for three device types, then tries FTP, HTTP and HTTPS in turn to copy the file into the home
 * directory, and hands the file to mergeDatalogs. mergeDatalogs rebuilds the device's datalogs,
 * carries over views from the previous settings, saves the settings and reports back through the
 * static datalogsImported flag. The close button clears the shared Utility.connectRun flag, which
 * readDatalogs checks between its phases.
 */
package org.renvimex.reports.startup.dialogs;

import org.renvimex.reports.startup.ftp.BoxFTPClient;

public class ReadDatalogJDialog extends javax.swing.JDialog {

    /**
     * Creates new form ReadDatalogJDialog
     */
    public ReadDatalogJDialog(java.awt.Frame parent, boolean modal, ProjectData.settingsDevice device, boolean close, boolean hide) {
        super(parent, modal);
        // The components must exist before the worker starts, because readDatalogs writes to the
        // label, button, icon and progress bar right away.
        initComponents();

        final ReadDatalogJDialog dialog = this;

        // Queuing the start lets the constructor return so the caller can show the dialog; the
        // network work then runs on its own thread rather than on the event thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                Thread t = new Thread(new Runnable() {
                    public void run() {
                        //dispose when read ok and close requested, or when hide requested
                        if ((readDatalogs(device) && close) || hide) {
                            // readDatalogs always runs because it is the first operand. The dialog
                            // is then disposed when the import succeeded and close was asked for,
                            // or whenever hide is set. For example, close=true, hide=false and a
                            // failed import leave the dialog open showing the failure message.
                            dialog.dispose();
                        }
                    }
                });
                t.start();

            }
        });
    }
    /**
     * Copied from datalogsImported after a merge; it is only assigned when a file was obtained and
     * stop was not pressed, so it stays false when all downloads fail or the serial check blocks
     * the read.
     */
    public boolean ok=false;

    /**
     * Runs on the worker thread and returns whether datalogs were imported. The same result is
     * left in ok, and the dialog is left showing either a success, failure or serial-number
     * message.
     */
    final boolean readDatalogs(ProjectData.settingsDevice device) {

        jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READING-SETTING"), 0));

        // While reading, the button reads as a stop button; clicking it clears Utility.connectRun
        // so the remaining phases are skipped.
        jButtonClose.setText(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("STOP"));

        long startTime = System.currentTimeMillis();

        // msgOK_NONE means no specific message has been shown yet. msgOK_NEW means the
        // serial-mismatch message is on screen, so the download is skipped and the generic failure
        // text at the end must not overwrite it.
        int msgOK_NONE = 0;
        int msgOK_NEW = 1;
        int msgOK = msgOK_NONE;

        try {
            boolean download = false;
            // Temporary copy of the device file; it is deleted at the end of the try block whether
            // or not the merge ran.
            java.io.File f = new java.io.File(ProjectData.getHomeDir() + java.io.File.separatorChar + "datalogs.json");
            java.io.BufferedInputStream in = null;
            java.io.BufferedOutputStream out = null;
            BoxFTPClient c = Utility.connectDevice(device, false);
            // False once stop has been pressed, so a cancelled read skips both the serial check
            // and the download.
            if (Utility.connectRun) {
                // Only these three device types have their system database read for the serial
                // check; other types go straight to the download.
                if (device.type.equalsIgnoreCase("renviMex Box") || device.type.equalsIgnoreCase("renviMex Pro") || device.type.equalsIgnoreCase("myLOGGER")) {
                    java.util.HashMap map = Utility.getSystemDB(device, c);//read DB                 
                    // An empty map skips the check entirely. For example, serNo "A1" with sn "B2",
                    // or sn missing, marks the device as unknown and no download is made.
                    if (!map.isEmpty()) {
                        String ser = (String) map.get("sn");
                        if (ser == null || !device.serNo.equals(ser)) {
                            msgOK = msgOK_NEW;
                            jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("NOT-DEFINED-DEVICE'S-SERIAL-NUMBER"), 0));
                            jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png"))); // NOI18N                                                
                        }
                    }
                }
                if (msgOK == msgOK_NONE) {
                    // First attempt is over FTP; the result decides whether the HTTP fallbacks
                    // below run.
                    download = Utility.download(c, "datalogs.json", f.getAbsolutePath(), true);
                }
            }
            // The FTP session is closed before the web fallbacks, which use their own connections.
            c.disconnect();
            if (Utility.connectRun && (msgOK == msgOK_NONE)) {
                // HTTP fallback, tried only when FTP did not deliver the file and the device
                // passed the serial check.
                if (!download) {
                    java.net.URL url;
                    java.net.URLConnection urlConn;
                    // Applied to both connecting and each read, so a silent device fails this
                    // attempt after 5000 ms of waiting instead of hanging.
                    final int connectionTimeoutMillis = 5000;

                    try {
                        url = new java.net.URL("http://" + device.ip + "/data/every/datalogs.json");
                        urlConn = url.openConnection();
                        urlConn.setConnectTimeout(connectionTimeoutMillis);
                        urlConn.setReadTimeout(connectionTimeoutMillis);
                        in = new java.io.BufferedInputStream(urlConn.getInputStream());
                        out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(f.getAbsoluteFile()));
                        int i;
                        // Copies one byte at a time; the buffered streams on both sides keep this
                        // from reaching the socket and disk on every byte.
                        while ((i = in.read()) != -1) {
                            out.write((byte) i);
                        }
                        out.flush();
                        out.close();
                        download = true;
                    } catch (java.io.IOException e2) {
                        // Any I/O failure leaves download false so the HTTPS attempt runs next;
                        // that attempt opens the file again without append, so a partial copy from
                        // here is overwritten.
                        download = false;
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (java.io.IOException e4) {
                        }
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (java.io.IOException e4) {
                        }
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (java.io.IOException e4) {
                        }
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (java.io.IOException e4) {
                        }
                    }
                }
                // HTTPS fallback, with the same steps and timeouts as the HTTP attempt, run only
                // when both FTP and HTTP failed.
                if (!download) {
                    java.net.URL url;
                    java.net.URLConnection urlConn;
                    final int connectionTimeoutMillis = 5000;

                    try {
                        url = new java.net.URL("https://" + device.ip + "/data/every/datalogs.json");
                        urlConn = url.openConnection();
                        urlConn.setConnectTimeout(connectionTimeoutMillis);
                        urlConn.setReadTimeout(connectionTimeoutMillis);
                        in = new java.io.BufferedInputStream(urlConn.getInputStream());
                        out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(f.getAbsoluteFile()));
                        int i;
                        while ((i = in.read()) != -1) {
                            out.write((byte) i);
                        }
                        out.flush();
                        out.close();
                        download = true;
                    } catch (java.io.IOException e2) {
                        download = false;
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (java.io.IOException e4) {
                        }
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (java.io.IOException e4) {
                        }
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (java.io.IOException e4) {
                        }
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (java.io.IOException e4) {
                        }
                    }
                }
            }
            // Merging needs a downloaded file and no stop request; stop pressed during a download
            // still prevents the merge.
            if (Utility.connectRun && download) {
                mergeDatalogs(device, f);
                ok = datalogsImported;
                // Set even when the merge reported false; the check after the try block then
                // replaces both this text and the icon with the failure ones.
                jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("REFRESH-DEVICE-OK"), 0));
                jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/ok100.png")));
            }
            // Removes the temporary copy so a later read cannot merge a stale file.
            if (f.exists()) {
                try {
                    f.delete();
                } catch (Exception e3) {
                }
            }
        } catch (Exception e4) {
        }
        // Generic failure shown when nothing was imported, unless the serial-mismatch message is
        // already showing.
        if (!ok && msgOK == msgOK_NONE) {
            jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("REFRESH-DEVICE-BAD"), 0));
            jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png"))); // NOI18N                                                

        }
        // Restores the normal button caption once the stop phase is over.
        jButtonClose.setText(java.util.ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("ReadDatalogJDialog.jButtonClose.text"));

        // The indeterminate bar set up in initComponents is stopped and hidden once reading ends,
        // whatever the result.
        jProgressBarInfo.setIndeterminate(false);
        jProgressBarInfo.setVisible(false);
        return ok;
    }

    /**
     * Static result handed from mergeDatalogs to readDatalogs; it is shared by all instances of
     * the dialog.
     */
    private static boolean datalogsImported = false;

    /**
     * Parses the downloaded JSON, rebuilds the datalog list of the device whose alias matches,
     * keeps views from the old list that still fit, and writes the settings. Any exception is
     * printed and leaves datalogsImported false.
     */
    private static void mergeDatalogs(ProjectData.settingsDevice device, java.io.File f) {
        datalogsImported = false;
        try {
            if (f.exists()) {
                // Sized by the byte length of the file. UTF-8 never decodes to more chars than
                // bytes, so the buffer holds the whole text; unused slots stay as zero chars after
                // it.
                char[] buf = new char[(int) f.length()];
                java.io.BufferedReader br = null;
                try {
                    br = new java.io.BufferedReader(new java.io.InputStreamReader(new java.io.FileInputStream(f.getAbsoluteFile()), "UTF-8"));
                    // A single read call; if it fails, the exception is ignored and parsing runs
                    // on whatever was read.
                    br.read(buf);
                } catch (java.io.IOException e2) {
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (java.io.IOException e4) {
                    }
                }
                String s = new String(buf);
                com.google.gson.Gson gson = new com.google.gson.Gson();
                com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new java.io.StringReader(s));
                // Lenient mode accepts JSON that strict parsing would reject, such as unquoted
                // names or single-quoted strings.
                reader.setLenient(true);
                ProjectData.datalogJson datalogJson = gson.fromJson(reader, ProjectData.datalogJson.class);
                // A null parse result leaves the settings untouched and the flag false.
                if (datalogJson != null) {
                    ProjectData.settingsDevice dev = null;
                    //check if device exists
                    for (ProjectData.settingsDevice d : ProjectData.settings.devices) {
                        // Devices are matched by alias, not by serial number; the first match
                        // wins, and with no match nothing is changed.
                        if (d.alias.equals(device.alias)) {
                            //device exists
                            dev = d;
                            break;
                        }
                    }
                    if (dev != null) {
                        dev.projectID = datalogJson.projectID;
                        java.util.List<ProjectData.settingsDatalog> list = new java.util.ArrayList<ProjectData.settingsDatalog>();
                        //add read datalogs
                        for (ProjectData.datalog s1 : datalogJson.datalogs) {
                            ProjectData.settingsDatalog log = new ProjectData.settingsDatalog();
                            log.name = s1.name;
                            log.id = s1.id;
                            log.refreshLog = s1.refreshLog;
                            log.scriptDatalog = s1.scriptDatalog;
                            try {
                                // Clearing is wrapped so a failure here is ignored and the tags
                                // are still added below.
                                log.tags.clear();
                            } catch (Exception e) {
                            }
                            for (ProjectData.datalogTag v : s1.tags) {
                                // A type of -1 means unset and is derived from the digital flag;
                                // for example, digital=true gives type 1 and digital=false gives
                                // type 0.
                                if (v.type == -1) {
                                    v.type = v.digital ? 1 : 0;
                                }
                                ProjectData.settingsDatalogTag t = new ProjectData.settingsDatalogTag(v.name, v.id, v.tag, v.alias, v.format, v.description, v.type);
                                log.tags.add(t);
                            }
                            list.add(log);

                        }
                        //add All tags
                        for (ProjectData.settingsDatalog log : list) {
                            ProjectData.settingsDatalogView view = new ProjectData.settingsDatalogView();
                            // Every new datalog gets an "All Tags" view. Its entries take the form
                            // "id;type"; for example, tag id "T1" of type 1 gives "T1;1".
                            view.name = "All Tags";
                            view.allTags = true;
                            for (ProjectData.settingsDatalogTag tg : log.tags) {
                                view.tags.add(tg.id + ";" + tg.type.toString());
                            }
                            log.views.add(view);
                        }
                        //add new views
                        for (ProjectData.datalogView v : datalogJson.datalogViews) {
                            for (ProjectData.settingsDatalog log : list) {
                                // A view is attached only to the first new datalog whose name
                                // equals its datalog field; views naming an unknown datalog are
                                // dropped.
                                if (log.name.equals(v.datalog)) {
                                    ProjectData.settingsDatalogView view = new ProjectData.settingsDatalogView();
                                    view.name = v.name;
                                    view.allTags = false;
                                    for (String sTags : v.datalogTags) {
                                        // Defaults to "0" when the view lists an id the datalog
                                        // lacks; for example, "T9" then becomes "T9;0".
                                        String tp = "0";
                                        //type
                                        for (ProjectData.settingsDatalogTag tg : log.tags) {
                                            if (tg.id.equals(sTags)) {
                                                tp = tg.type.toString();
                                                break;
                                            }
                                        }
                                        view.tags.add(sTags + ";" + tp);
                                    }
                                    log.views.add(view);
                                    break;
                                }
                            }
                        }

                        //add old views
                        for (ProjectData.settingsDatalog olog : dev.datalogs) {
                            for (ProjectData.settingsDatalog log : list) {
                                if (log.name.equals(olog.name)) {
                                    //merge views of the old datalog
                                    for (ProjectData.settingsDatalogView v : olog.views) {
                                        boolean add = false;
                                        for (ProjectData.settingsDatalogView v1 : log.views) {
                                            // Name matching includes the freshly built "All Tags"
                                            // view, so an old "All Tags" view replaces its list
                                            // with the old entries that still match a tag.
                                            if (v1.name.equals(v.name)) {
                                                //replace view tags
                                                add = true;
                                                v1.tags.clear();
                                                for (String stg : v.tags) {
                                                    String s1 = stg;

                                                    // Older entries stored a boolean type; for example,
                                                    // "T1;true" becomes "T1;1" and "T1;false" becomes
                                                    // "T1;0".
                                                    if (s1.endsWith(";false")) {
                                                        s1 = s1.replace(";false", ";0");
                                                    }
                                                    if (s1.endsWith(";true")) {
                                                        s1 = s1.replace(";true", ";1");
                                                    }

                                                    String[] ss1 = s1.split(";");
                                                    String tag = s1;
                                                    try {
                                                        // For an entry such as ";", split yields an empty
                                                        // array, this index throws, and tag stays as the
                                                        // whole entry.
                                                        tag = ss1[0];
                                                    } catch (Exception e) {
                                                    }
                                                    //check if tag is on new log or not
                                                    for (ProjectData.settingsDatalogTag t : log.tags) {
                                                        // Only entries whose id is still a tag of the new
                                                        // datalog are kept; the others are dropped from the
                                                        // view.
                                                        if (t.id.equals(tag)) {
                                                            //add tag
                                                            v1.tags.add(s1);
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        if (!add) {
                                            //old view does not exist in new datalogs
                                            ProjectData.settingsDatalogView v1 = new ProjectData.settingsDatalogView();
                                            v1.name = v.name;
                                            // A view absent from the new file is recreated with
                                            // its old allTags flag. Its entries are filtered the
                                            // same way but copied as stored, without the
                                            // true/false rewrite.
                                            v1.allTags = v.allTags;

                                            for (String stg : v.tags) {
                                                String[] ss1 = stg.split(";");
                                                String tag = stg;
                                                try {
                                                    tag = ss1[0];
                                                } catch (Exception e) {
                                                }
                                                //check if tag is on new log or not
                                                for (ProjectData.settingsDatalogTag t : log.tags) {
                                                    if (t.id.equals(tag)) {
                                                        //add tag
                                                        v1.tags.add(stg);
                                                        break;
                                                    }
                                                }
                                            }
                                            log.views.add(v1);
                                        }
                                    }
                                    break;
                                }
                            }

                        }
                        // The device's datalog list is replaced as a whole by the rebuilt one.
                        dev.datalogs.clear();
                        //fill read new datalogs
                        for (ProjectData.settingsDatalog dl : list) {
                            dev.datalogs.add(dl);
                        }
                        //save
                        ProjectData.writeSettings();
                        // Set only after the settings are written, so an exception during the
                        // write leaves the flag false.
                        datalogsImported = true;
                    }

                }
            }
        } catch (Exception e) {
            // Errors are printed, not rethrown, and readDatalogs then reports failure through the
            // unchanged flag.
            e.printStackTrace();
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelInfo = new javax.swing.JLabel();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jButtonClose = new javax.swing.JButton();
        jLabelIcon = new javax.swing.JLabel();

        // Closing the window disposes it but does not clear Utility.connectRun; only the button
        // does that.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ReadDatalogJDialog.class, "ReadDatalogJDialog.title")); // NOI18N

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ReadDatalogJDialog.class, "ReadDatalogJDialog.jLabelInfo.text")); // NOI18N

        // Spins with no known end until readDatalogs stops and hides it.
        jProgressBarInfo.setIndeterminate(true);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png"))); // NOI18N               
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ReadDatalogJDialog.class, "ReadDatalogJDialog.jButtonClose.text")); // NOI18N               
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelIcon, org.openide.util.NbBundle.getMessage(ReadDatalogJDialog.class, "ReadDatalogJDialog.jLabelIcon.text")); // NOI18N               

        // The icon label takes the left side and stretches, while the message label has a fixed
        // width of 299 and the button sits at the bottom right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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

        // Sizes the dialog to the layout's preferred sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // Clearing the shared flag makes readDatalogs skip its remaining connectRun-guarded
        // phases, including the merge, even though the worker thread keeps running until its
        // current call returns.
        Utility.connectRun = false;
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables
}
