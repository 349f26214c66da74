/*
 * Shows a progress dialog while a datalog history is read from a device over TCP into a result
 * window. The constructor starts readHistory on a background thread. readHistory checks the
 * selection and, for some device types, the serial number over FTP. It then either reuses an open
 * mainTopComponent whose info JSON matches or hands window creation to MainComponentOpener. Both
 * paths end in readDatalog, which sends one request line, streams JSON rows into mtc.data and
 * updates the labels. Utility.connectRun and tcpClient are shared with the close button, which
 * clears the flag and closes the socket.
 */
package org.renvimex.reports.startup.dialogs;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.main.myDATA;
import org.renvimex.reports.startup.comba.comboPanels;
import org.renvimex.reports.startup.ftp.BoxFTPClient;
import org.renvimex.reports.startup.tcp.TCPClient;
import org.renvimex.reports.startup.timezoom.timeZoom;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ReadHistoJDialog extends javax.swing.JDialog {

    /**
     * Creates new form ReadHistoJDialog
     */
    public ReadHistoJDialog(java.awt.Frame parent, boolean modal, final ProjectData.settingsDevice device, final ProjectData.settingsDatalog datalog, final ProjectData.settingsDatalogView view, final long start, final long end, final long limit, final long limitEnd, final comboPanels comboP, final timeZoom zoom) {
        super(parent, modal);
        initComponents();
        jProgressBarInfo.setVisible(false);
        // The device argument only decides whether reading starts; readHistory takes the device
        // from comboP instead.
        if (device != null && datalog != null && view != null) {
            // readHistory does network I/O, so it runs off the thread that builds the dialog.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    readHistory(datalog, view, start, end, limit, limitEnd, comboP, zoom);
                }
            }).start();
        } else {
            // With a missing device, datalog or view, the dialog only shows the BAD-DEVICE text
            // and the bad icon, and nothing is read.
            jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("BAD-DEVICE"), 0));
            jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
            return;
        }
    }
    /**
     * Shared with MainComponentOpener, which connects it for new windows; it is closed by
     * readDatalog and by the close button.
     */
    final TCPClient tcpClient = new TCPClient();
    /**
     * Window that receives the rows; it is set either by the search in readHistory or by
     * MainComponentOpener before readDatalog runs.
     */
    public mainTopComponent mtc = null;
    /**
     * Count of rows added so far; it drives the progress bar and the final READ-INFO text and is
     * not reset between reads on the same dialog.
     */
    public long readRecordNo = 0;

    /**
     * Checks the selected datalog and device, then reuses or opens the result window and reads the datalog.
     */
    private void readHistory(ProjectData.settingsDatalog datalog, ProjectData.settingsDatalogView view, long start, long end, long limit, long limitEnd, comboPanels comboP, timeZoom zoom) {
        try {
            // Checks the combo selection rather than the datalog argument passed in.
            if (comboP.getDatalog() == null || comboP.getDatalog().name.isEmpty()) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("NOT-DATALOG"), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READ-HISTORY-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
                dispose();
                return;
            }
            boolean badSerial = false;
            ProjectData.settingsDevice device = comboP.getDevice();
            // Only the three named types go through the FTP serial check; any other type sets
            // connectRun so reading goes ahead without it.
            if (!device.type.equalsIgnoreCase("renviMex Box") && !device.type.equalsIgnoreCase("renviMex Pro") && !device.type.equalsIgnoreCase("myLOGGER")) {
                Utility.connectRun = true;
            } else {
                // The serial check below runs only if connectRun is true after this call.
                BoxFTPClient client = Utility.connectDevice(device, false);
                try {
                    if (Utility.connectRun) {
                        HashMap systemDB = Utility.getSystemDB(device, client);
                        // An empty system map skips the comparison, so the device counts as
                        // matching; a missing or different sn marks it bad.
                        if (!systemDB.isEmpty()) {
                            String sn = (String) systemDB.get("sn");
                            if (sn == null || !device.serNo.equals(sn)) {
                                badSerial = true;
                            }
                        }
                    }
                } finally {
                    // The FTP connection is needed only for the serial check and is closed whether
                    // or not the check threw.
                    if (client != null) {
                        client.disconnect();
                    }
                }
            }
            if (badSerial) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("NOT-DEFINED-DEVICE'S-SERIAL-NUMBER"), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READ-HISTORY-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
                dispose();
                return;
            }
            // When connectRun is false nothing is read and the method ends without closing the
            // dialog.
            if (Utility.connectRun) {
                ProjectData.myDATAInfo info = new ProjectData.myDATAInfo();
                info.device = comboP.getDevice().alias;
                info.datalog = comboP.getDatalog().name;
                info.view = comboP.getDatalogView().name;
                // The info JSON (device alias, datalog, view and formatted time range) is the key
                // for finding an open window with the same request. The dates use the default
                // locale's medium format.
                info.timeFrom = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(start);
                info.timeTo = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(end);
                Gson json = new Gson();
                String sInfo = json.toJson(info, ProjectData.myDATAInfo.class);
                //look for an already opened window with the same data
                mtc = null;
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    TopComponent[] opened = WindowManager.getDefault().getOpenedTopComponents(mode);
                    for (TopComponent tc : opened) {
                        // The exact class comparison skips subclasses. A match gets fresh data
                        // with the same info, so its old rows are replaced. break leaves only the
                        // inner loop, so a match in a later mode replaces an earlier one.
                        if (tc.getClass() == mainTopComponent.class && ((mainTopComponent) tc).data.mydata.info.equals(sInfo)) {
                            mtc = (mainTopComponent) tc;
                            mtc.data = new myDATA();
                            mtc.data.mydata.info = sInfo;
                            break;
                        }
                    }
                }
                if (mtc == null) {
                    // With no match, window creation, connection and reading continue in
                    // MainComponentOpener on the event thread, which starts its own reading
                    // thread, so this thread returns.
                    SwingUtilities.invokeLater(new MainComponentOpener(this, zoom, sInfo, device, datalog, view, start, end, limit, limitEnd));
                    return;
                }
                zoom.lastMainTopComponent = mtc;
                // A reused window still gets a new connection for each read.
                tcpClient.createSocket(device);
                if (tcpClient.isConnect() == false) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("NOT-CONNECT-DEVICE"), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("CONNECTION-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
                    dispose();
                    return;
                }
                final mainTopComponent activeMtc = mtc;
                // Activating the window is posted to the event thread while the read continues on
                // this thread.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        activeMtc.requestActive();
                    }
                });
                readDatalog(device, datalog, view, start, end, limit, limitEnd);
            }
        } catch (Exception e) {
            // Any exception that escapes, including one from a null device or view returned by
            // comboP, is shown as text and closes the dialog.
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.valueOf(e), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READ-HISTORY-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
            dispose();
        }
    }

    /**
     * Sends one request over tcpClient's socket, reads the reply line by line into mtc.data, then
     * refreshes the window and shows a summary. The socket must already be connected and mtc set
     * before the call, and the socket is closed at the end.
     */
    final void readDatalog(ProjectData.settingsDevice device, ProjectData.settingsDatalog datalog, ProjectData.settingsDatalogView view, long start, long end, long limit, long limitEnd) {
        jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READING-DATALOG"), 0));
        jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/faq100.png")));
        // During the read the close button acts as Stop: its handler closes the socket, which ends
        // the blocking readLine with an exception.
        jButtonClose.setText(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("STOP"));
        try {
            Socket clientSocket = tcpClient.getSocket();
            if (clientSocket != null) {
                clientSocket.setKeepAlive(true);
                BufferedReader inFromServer = null;
                BufferedWriter outToServer = null;
                try {
                    inFromServer = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
                    outToServer = new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream()));

                    // The request is a single line of '&'-joined key=value pairs, and the fixed
                    // leading pairs are sent unchanged.
                    String command = "t=" + 31 + "&pieced=1";
                    command += "&prj=" + device.projectID;
                    // The expected record count comes from the time span and the logging interval;
                    // for example, a span of 3600000 with refreshLog 1000 gives 3600. A zero
                    // refreshLog throws here, and the read ends in the catch below.
                    long maxRecord = ((end - start) / datalog.refreshLog);
                    // limit takes precedence over limitEnd. For script datalogs the requested
                    // count is sent and also replaces maxRecord. Otherwise it is capped at 1.2 ×
                    // maxRecord: limit 5000 with maxRecord 3600 sends 4320, and maxRecord stays
                    // 3600.
                    if (limit > 0) {
                        if (datalog.scriptDatalog) {
                            command += "&limit=" + limit;
                            maxRecord = limit;
                        } else {
                            if (limit < 1.2 * (double) maxRecord) {
                                command += "&limit=" + limit;
                            } else {
                                command += "&limit=" + (long) (1.2 * (double) maxRecord);
                            }
                        }
                    } else if (limitEnd > 0) {
                        if (datalog.scriptDatalog) {
                            command += "&limitEnd=" + limitEnd;
                            maxRecord = limitEnd;
                        } else {
                            if (limitEnd < 1.2 * (double) maxRecord) {
                                command += "&limitEnd=" + limitEnd;
                            } else {
                                command += "&limitEnd=" + (long) (1.2 * (double) maxRecord);
                            }
                        }
                    }
                    String cTag = "";
                    // View tags are either "id" or "id;option", and only the ids are sent,
                    // comma-joined; for example, "A;2" and "B" give "A,B". Null and empty entries
                    // are skipped.
                    for (String s : view.tags) {
                        if (s != null && !s.isEmpty()) {
                            String S[] = s.split(";");
                            if (!cTag.isEmpty()) {
                                cTag += ",";
                            }

                            if (S != null && S.length > 1) {
                                cTag += S[0];
                            } else {
                                cTag += s;
                            }
                        }
                    }
                    // The datalog id is sent before the tag list, separated by '|'.
                    command += "&tags=" + datalog.id + "|" + cTag;
                    // Milliseconds are sent as seconds, a dot, then the remainder; for example,
                    // 12345 becomes "12.345".
                    command += "&start=" + (start / 1000) + "." + (start % 1000);
                    command += "&end=" + (end / 1000) + "." + (end % 1000);
                    System.out.println("....... command:" + command);
                    outToServer.write(command);
                    outToServer.flush();

                    Map<String, Integer> tagPoz = new HashMap<String, Integer>();
                    String[] Names = new String[view.tags.size()];
                    String[] Formats = new String[view.tags.size()];
                    Integer[] Options = new Integer[view.tags.size()];
                    int poz = 0;
                    // Builds column names, formats and options in view order for tags found in
                    // datalog.tags. poz advances only on a match, so unknown ids get no column and
                    // the last array slots stay null. tagPoz maps each id to its column for the
                    // row parser below.
                    for (String s : view.tags) {
                        //look in datalog name, format
                        Options[poz] = 0;
                        if (s == null) {
                            continue;
                        }
                        String S[] = s.split(";");
                        String sID = s;
                        if (S != null && S.length > 1) {
                            sID = S[0];
                            try {
                                // A non-numeric option is ignored and the column keeps option 0.
                                Options[poz] = Integer.valueOf(S[1]);
                            } catch (Exception e) {
                            }
                        }
                        for (ProjectData.settingsDatalogTag tag : datalog.tags) {
                            if (tag.id.equals(sID)) {
                                Names[poz] = tag.name;
                                Formats[poz] = tag.format;
                                tagPoz.put(sID, Integer.valueOf(poz));
                                poz++;
                                break;
                            }
                        }
                    }
                    // The columns must be set up before the first addSeriesRow call.
                    mtc.data.initData(Names, null, Formats, Options);
                    jProgressBarInfo.setVisible(true);
                    jProgressBarInfo.setMaximum(0);
                    // maxRecord is narrowed to int for the bar's range.
                    jProgressBarInfo.setMaximum((int) maxRecord);
                    jProgressBarInfo.setValue(0);
                    String temp = "";
                    Map sMap = null;
                    Gson json = new Gson();
                    Calendar cal = Calendar.getInstance();
                    // Each line holds one JSON object. The loop ends at end of stream, at an "end"
                    // key, or on an exception such as the one from the closed socket after Stop.
                    while (temp != null) {
                        temp = "";
                        temp = inFromServer.readLine();
                        if (temp == null) {
                            break;
                        }
                        if (sMap == null) {
                            sMap = new HashMap();
                        }
                        try {
                            // Gson parses into the class of the previous map, starting with
                            // HashMap. An unparsable line sets sMap to null and is skipped, and
                            // the next line starts again from a new HashMap.
                            sMap = json.fromJson(temp, sMap.getClass());
                        } catch (Exception e) {
                            sMap = null;
                        }
                        if (sMap == null) {
                            continue;
                        }
                        Object O = null;
                        O = sMap.get("end");
                        if (O != null) {
                            //ended
                            break;
                        }
                        //get tm
                        O = sMap.get("tm");
                        if (O == null) {
                            continue;
                        }
                        // "tm" must be a JSON array of at least two numbers, which Gson returns as
                        // Double in an untyped map.
                        if (!O.getClass().equals(ArrayList.class)) {
                            continue;
                        }
                        ArrayList date = (ArrayList) O;
                        if (date.size() < 2) {
                            continue;
                        }
                        try {
                            Double sec = (Double) date.get(0);
                            Double milis = (Double) date.get(1);
                            // The first element is taken as seconds, and the second is divided by
                            // 1000 before it is added as milliseconds; for example, [10, 250000]
                            // gives 10250 ms.
                            cal.setTimeInMillis(sec.longValue() * 1000 + milis.longValue() / 1000);
                            //get values 
                            Double[] vDouble = new Double[view.tags.size()];
                            Set s = sMap.entrySet();
                            Iterator it = s.iterator();
                            while (it.hasNext()) {
                                Map.Entry m = (Map.Entry) it.next();
                                try {
                                    String key = (String) m.getKey();
                                    if (key.equals("tm")) {
                                        continue;
                                    }
                                    // A key not in tagPoz gives null, and the resulting
                                    // NullPointerException is swallowed, so unknown keys are
                                    // ignored; a value that is not a number is dropped the same
                                    // way.
                                    Integer poza = tagPoz.get(key);
                                    vDouble[poza.intValue()] = (Double) m.getValue();
                                } catch (Exception e) {
                                }
                            }
                            mtc.data.addSeriesRow(cal.getTime(), vDouble);
                            readRecordNo++;
                            try {
                                // Updates at about every 1% of maxRecord, for example every 36
                                // rows when maxRecord is 3600. When maxRecord is under 100 the
                                // divisor is 0, the ArithmeticException is caught, and progress is
                                // not shown. With the 1.2 × cap, the percentage can go past 100.
                                if ((readRecordNo % (maxRecord / 100)) == 0) {
                                    jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READING-DATALOG"), ((readRecordNo * 100) / maxRecord)));
                                    jProgressBarInfo.setValue((int) readRecordNo);
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            // A row that fails to convert is printed and skipped, and reading
                            // continues.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other be closed.
                    try {
                        if (inFromServer != null) {
                            inFromServer.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (outToServer != null) {
                            outToServer.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Runs even when no socket was available, and errors here are swallowed.
            tcpClient.closeSocket();
        } catch (Exception e) {
        }
        //Do statistics refresh list, 
        mtc.Refresh(false);
        mtc.statRefresh();

        // READ-INFO is filled with the row count and the first and last row dates from mtc.data.
        jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READ-INFO"), readRecordNo, mtc.data.getFirstDate(), mtc.data.getLastDate()));
        jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/ok100.png")));
        jProgressBarInfo.setVisible(false);
        jButtonClose.setText(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("ReadHistoJDialog.jButtonClose.text"));
        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/OK.png")));
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new javax.swing.JButton();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jLabelInfo = new javax.swing.JLabel();
        jLabelIcon = new javax.swing.JLabel();

        // Closing from the title bar only disposes the dialog; unlike the close button, it leaves
        // connectRun and the socket as they are.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ReadHistoJDialog.class, "ReadHistoJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ReadHistoJDialog.class, "ReadHistoJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ReadHistoJDialog.class, "ReadHistoJDialog.jLabelInfo.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelIcon, org.openide.util.NbBundle.getMessage(ReadHistoJDialog.class, "ReadHistoJDialog.jLabelIcon.text")); // NOI18N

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
                        .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 309, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                    .addComponent(jLabelIcon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(jButtonClose)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts as Close and, during a read, as Stop. Clearing connectRun makes readHistory skip
     * reading if it has not yet checked the flag, and closing the socket ends readDatalog's
     * blocking read.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        Utility.connectRun = false;
        tcpClient.closeSocket();
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables

}
