/*
 * Shows a small progress dialog that reads a datalog's history from a device over TCP and loads it
 * into an open chart view. The constructor checks its arguments, then starts a background thread
 * that, for myBOX and myPRO devices, compares the serial number read over FTP with the configured
 * one. The thread then serializes the device, datalog, view and time range to JSON and looks for
 * an opened mainTopComponent whose data carries exactly that JSON. With no match,
 * MainComponentOpener takes over on the event thread; with a match, the thread opens the socket,
 * resets the view's data and calls readDatalog, which sends one request, streams JSON rows into
 * the view and updates the dialog through SwingUtilities.invokeLater. The Close button clears
 * Utility.connectRun and closes the same TCPClient socket the reading thread uses.
 */
package org.renvimex.reports.startup.dialogs;

import com.google.gson.Gson;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.main.myDATA;
import org.renvimex.reports.startup.comba.comboPanels;
import org.renvimex.reports.startup.ftp.BoxFTPClient;
import org.renvimex.reports.startup.tcp.TCPClient;
import org.renvimex.reports.startup.timezoom.timeZoom;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ReadHistoJDialog extends JDialog {

    /**
     * Shared by the reading thread, which opens and reads the socket, and by the Close button,
     * which closes it to end the read.
     */
    final TCPClient tcpClient = new TCPClient();
    /**
     * The chart view that receives the rows; the background thread sets it before readDatalog
     * runs, and readDatalog writes every row and the final refresh into it.
     */
    public mainTopComponent mtc = null;
    /**
     * Running count of rows added to the view; readDatalog increments it and never resets it, and
     * it drives both the progress percentage and the final summary text.
     */
    public long readRecordNo = 0;

    /** Creates new form ReadHistoJDialog */
    public ReadHistoJDialog(Frame parent, boolean modal, final ProjectData.settingsDevice device, final ProjectData.settingsDatalog datalog, final ProjectData.settingsDatalogView view, final long start, final long end, final long limit, final long limitEnd, final comboPanels panels, final timeZoom zoom) {
        // The constructor returns once the reading thread has started, so the caller can show the
        // dialog while the read runs; all later UI changes come from that thread.
        super(parent, modal);
        final JDialog dialog = this;
        initComponents();

        // The progress bar stays hidden until readDatalog knows the expected row count and sets
        // its maximum.
        jProgressBarInfo.setVisible(false);

        // With any of these arguments missing, no thread starts and the dialog only shows the
        // bad-device text and icon.
        if (device == null || datalog == null || view == null) {
            jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("BAD-DEVICE"), 0));
            jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
        } else {
            new Thread(new Runnable() {

                public void run() {
                    try {
                        boolean error = false;
                        // The check reads the datalog from panels rather than from the datalog
                        // argument, so an empty selection there aborts the read even when the
                        // argument is set.
                        if (panels.getDatalog() == null || panels.getDatalog().name.isEmpty()) {
                            /* Not data log */
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                    ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("NOT-DATALOG"),
                                    ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READ-HISTORY-ERROR"),
                                    JOptionPane.INFORMATION_MESSAGE,
                                    new ImageIcon(dialog.getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
                            dialog.dispose();
                            return;
                        } else {

                            // The device used from here on also comes from panels; the device
                            // argument is only checked for null in the constructor.
                            final ProjectData.settingsDevice deviceInfo = panels.getDevice();
                            /* Only myBOX and myPRO devices are checked for their serial number */
                            if (deviceInfo.type.equalsIgnoreCase("myBOX") || deviceInfo.type.equalsIgnoreCase("myPRO")) {

                                /* If needed - connect to myBOX */
                                BoxFTPClient ftpClient = Utility.connectDevice(deviceInfo, false);
                                try {
                                /* Read System */
                                HashMap<String, String> info = null;
                                String sn = null;

                                // Short-circuit evaluation means getSystemDB is called only while
                                // connectRun is true; an empty system map leaves error false, so
                                // only a present map with a missing or different "sn" rejects the
                                // device.
                                if (Utility.connectRun && !(info = Utility.getSystemDB(deviceInfo, ftpClient)).isEmpty()) {
                                    sn = info.get("sn");
                                    if (sn == null || !deviceInfo.serNo.equals(sn)) {
                                        error = true;
                                    }
                                }
                                } finally {
                                    // The FTP connection is needed only for the serial-number
                                    // check, so it is closed here whether or not the check
                                    // succeeds.
                                    if (ftpClient != null) {
                                        ftpClient.disconnect();
                                    }
                                }

                            } else {
                                // Other device types skip the serial check and set connectRun so
                                // the read at the next step goes ahead.
                                Utility.connectRun = true;
                            }

                            /* Error in serial number - not defined device */
                            if (error) {
                                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                        ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("NOT-DEFINED-DEVICE'S-SERIAL-NUMBER"),
                                        ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READ-HISTORY-ERROR"),
                                        JOptionPane.INFORMATION_MESSAGE,
                                        new ImageIcon(dialog.getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
                                dialog.dispose();
                                return;
                            }

                            // When connectRun is false at this point, the thread ends without
                            // disposing the dialog or showing a message.
                            if (Utility.connectRun) {

                                // The JSON of these five fields identifies a view; because the two
                                // times are formatted with the default locale's MEDIUM style, a
                                // view matches only when device, datalog, view and both formatted
                                // times are equal.
                                ProjectData.myDATAInfo data = new ProjectData.myDATAInfo();
                                data.device = panels.getDevice().alias;    // alias name
                                data.datalog = panels.getDatalog().name;    // datalog name
                                data.view = panels.getDatalogView().name;    // view name
                                data.timeFrom = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(start);    // start time
                                data.timeTo = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(end);      // end time

                                Gson gson = new Gson();
                                String infoJson = gson.toJson(data, ProjectData.myDATAInfo.class);

                                /* Look for an open view with the same info */
                                mtc = null;
                                Set<? extends Mode> set2 = WindowManager.getDefault().getModes();
                                // The break leaves only the inner loop, so a matching view found
                                // in a later mode replaces one found in an earlier mode.
                                for (Mode mode : set2) {
                                    for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                        if (tc.getClass() == mainTopComponent.class) {
                                            mainTopComponent openWindow = (mainTopComponent) tc;

                                            if (openWindow.data.mydata.info.equals(infoJson)) {
                                                mtc = openWindow;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // With no matching view, MainComponentOpener opens one on the EDT,
                                // connects and starts the read itself, so this thread ends here.
                                if (mtc == null) {
                                    SwingUtilities.invokeLater(new MainComponentOpener(ReadHistoJDialog.this, zoom, infoJson, deviceInfo, datalog, view, start, end, limit, limitEnd));
                                    return;

                                }
                                // Records the matched view on the zoom object before the
                                // connection is attempted, so it is set even when the socket then
                                // fails.
                                zoom.lastMainTopComponent = mtc;

                                /* Create socket */
                                tcpClient.createSocket(deviceInfo);
                                // On a failed connection the user sees the error, the dialog
                                // closes and nothing in the view is changed.
                                if (tcpClient.isConnect() == false) {
                                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                            ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("NOT-CONNECT-DEVICE"),
                                            ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("CONNECTION-ERROR"),
                                            JOptionPane.INFORMATION_MESSAGE,
                                            new ImageIcon(dialog.getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));

                                    dialog.dispose();
                                    return;
                                }

                                // Replaces the view's data with a fresh myDATA carrying the same
                                // info JSON, so earlier rows are dropped before the new read fills
                                // it again.
                                mtc.data = new myDATA();
                                mtc.data.mydata.info = infoJson;

                                final mainTopComponent mainComponent = mtc;
                                // Activating the view is queued on the event thread and does not
                                // wait for the read that follows.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        mainComponent.requestActive();
                                    }
                                });

                                // Runs on this background thread and blocks until the server ends
                                // the stream or the socket fails.
                                readDatalog(deviceInfo, datalog, view, start, end, limit, limitEnd);

                            }
                        }
                    } catch (Exception ex) {
                        // Any exception in the thread is printed, shown as text to the user, and
                        // closes the dialog.
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                ex.toString(),
                                ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READ-HISTORY-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                new ImageIcon(dialog.getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
                        dialog.dispose();
                    }
                }
            /* End read thread */
            }).start();
        }
    }

    final void readDatalog(ProjectData.settingsDevice device, ProjectData.settingsDatalog datalog, ProjectData.settingsDatalogView view, long start, long end, long limit, long limitEnd) {

        // Switches the dialog to its reading state at 0 percent and labels the button STOP; the
        // button still runs the same close handler.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READING-DATALOG"), 0));
                jLabelIcon.setIcon(new ImageIcon(ReadHistoJDialog.class.getResource("/org/renvimex/reports/startup/dialogs/resources/faq100.png")));
                jButtonClose.setText(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("STOP"));
            }
        });

        try {
            Socket socket = tcpClient.getSocket();
            BufferedReader rdr = null;
            BufferedWriter bw = null;

            // With no socket nothing is sent or read, but the method still goes on to refresh the
            // view and show the finished state.
            if (socket != null) {
                socket.setKeepAlive(true);
                try {

                    rdr = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

                    // The request is a query string built from the project id, an optional row
                    // limit, the tag list and the time range.
                    String command2 = "t=31&pieced=1";
                    command2 += "&prj=" + device.projectID;

                    // Expected row count; for example a range of 3,600,000 ms with refreshLog 1000
                    // gives 3600. A refreshLog of 0 throws ArithmeticException, which the catch
                    // below this try only prints.
                    long count = (end - start) / datalog.refreshLog;
                    if (limit > 0) {
                        // For a script datalog the limit is sent as given and becomes the expected
                        // count; otherwise it is capped at 1.2 times the estimate, so with count
                        // 3600 a limit of 5000 is sent as 4320 while 100 is sent unchanged.
                        if (datalog.scriptDatalog) {
                            command2 += "&limit=" + limit;
                            count = limit;
                        } else {
                            if (limit < 1.2 * count) {
                                command2 += "&limit=" + limit;
                            } else {
                                command2 += "&limit=" + Double.valueOf(1.2 * count).longValue();
                            }
                        }
                    } else if (limitEnd > 0) {
                        // limitEnd is used only when limit is not positive, and follows the same
                        // script-datalog and 1.2 cap rules.
                        if (datalog.scriptDatalog) {
                            command2 += "&limitEnd=" + limitEnd;
                            count = limitEnd;
                        } else if (limitEnd < 1.2 * count) {
                            command2 += "&limitEnd=" + limitEnd;
                        } else {
                            command2 += "&limitEnd=" + Double.valueOf(1.2 * count).longValue();
                        }
                    }

                    // Each tag entry is either an id or "id;flag"; only the part before the first
                    // semicolon is sent, and null or empty entries are skipped.
                    String tagList = "";
                    for (String token : view.tags) {
                        if (token == null || token.isEmpty()) {
                            continue;
                        }
                        String[] tmp = token.split(";");
                        if (!tagList.isEmpty()) {
                            tagList += ",";
                        }
                        if (tmp.length <= 1) {
                            tagList += token;
                        } else {
                            tagList += tmp[0];
                        }
                    }
                    // The datalog id is prefixed with a bar, so tags ["7;1", "9;2", ""] in datalog
                    // 3 give "3|7,9".
                    tagList = datalog.id + "|" + tagList;
                    command2 += "&tags=" + tagList;
                    // Times are sent as seconds, a dot, then the millisecond remainder: start
                    // 1500123 gives "1500.123".
                    command2 += "&start=" + start / 1000 + "." + start % 1000;
                    command2 += "&end=" + end / 1000 + "." + end % 1000;

                    System.out.println("....... command:" + command2);

                    // The request goes out as one write with no line terminator, and the flush
                    // pushes it out of the buffer before the blocking reads below.
                    bw.write(command2);
                    bw.flush();

                    String[] split2;
                    /* Count numeric and text tags of the view */
                    int evalueCount = 0;
                    int tagsCount = 0;
                    // A second field of exactly "1" marks a text tag; every other entry, including
                    // one without a second field, counts as a numeric tag.
                    for (String token : view.tags) {
                        if (token == null) {
                            continue;
                        }
                        split2 = token.split(";");
                        if ((split2 != null && split2.length > 1)) {
                            if (split2[1].equals("1") == false) {
                                ++evalueCount;
                            } else {
                                ++tagsCount;
                            }
                        } else {
                            ++evalueCount;
                        }
                    }

                    // Maps a tag id to its index in either the numeric or the text arrays,
                    // depending on the flag in evalueBool.
                    Map<String, Integer> tagIDs = new HashMap<String, Integer>();    // Id -> index
                    Map<String, Boolean> evalueBool = new HashMap<String, Boolean>();      // Id -> true if the tag holds text values

                    String[] dataTagNames = new String[tagsCount];
                    String[] evalueNames = new String[evalueCount];  // tag names
                    String[] evalueFormats = new String[evalueCount];   // Format
                    Integer[] evalueFactors = new Integer[evalueCount]; // factor list

                    String name = null;
                    int nextIndex = 0;
                    int evalueIndex = 0;
                    // Fills the arrays in view order; an entry advances its index only when its id
                    // is found in datalog.tags, so unmatched ids leave null slots at the end of
                    // the arrays.
                    for (String token : view.tags) {
                        if (token == null) {
                            continue;
                        }
                        boolean firstTag = false;
                        /* string or not - get id for tag */
                        split2 = token.split(";");
                        name = token;
                        if (split2 == null || split2.length <= 1) {
                            // A plain id gets factor 0; a second field that is not an integer
                            // leaves the factor slot null, and the slot is written before the
                            // lookup, so an unmatched entry's factor is overwritten by the next
                            // numeric entry.
                            evalueFactors[evalueIndex] = 0;
                        } else {
                            name = split2[0];
                            if (split2[1].equals("1")) {
                                firstTag = true;
                            } else {
                                /* Factor from the view */
                                try {
                                    evalueFactors[evalueIndex] = Integer.parseInt(split2[1]);
                                } catch (Exception ex) {
                                }
                            }
                        }
                        if (firstTag) {
                            for (ProjectData.settingsDatalogTag datalognode : datalog.tags) {
                                if (!datalognode.id.equals(name)) {
                                    continue;
                                }

                                dataTagNames[nextIndex] = datalognode.name;
                                tagIDs.put(name, nextIndex);
                                evalueBool.put(name, true);
                                ++nextIndex;
                                break;
                            }
                        } else {
                            for (ProjectData.settingsDatalogTag datalognode : datalog.tags) {
                                if (!datalognode.id.equals(name)) {
                                    continue;
                                }

                                evalueNames[evalueIndex] = datalognode.name;
                                evalueFormats[evalueIndex] = datalognode.format;
                                tagIDs.put(name, evalueIndex);
                                evalueBool.put(name, false);
                                ++evalueIndex;
                                break;
                            }
                        }
                    }
                    // Passes the name, format and factor arrays to the view, sized from the counts
                    // above even when fewer ids matched.
                    mtc.data.initData(evalueNames, dataTagNames, evalueFormats, evalueFactors);

                    // The bar's maximum is the expected count cast to int, set on the event thread
                    // before any row arrives.
                    final long total = count;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            jProgressBarInfo.setVisible(true);
                            jProgressBarInfo.setMaximum(0);
                            jProgressBarInfo.setMaximum((int) total);
                            jProgressBarInfo.setValue(0);
                        }
                    });

                    String line = "";
                    Map firstRows = null;
                    Gson gson = new Gson();
                    Calendar rowTime = Calendar.getInstance();
                    // Each response line is parsed as a JSON object; lines that fail to parse are
                    // skipped, and an object with an "end" key or the end of the stream stops the
                    // loop.
                    while (true) {
                        line = rdr.readLine();
                        if (line == null) {
                            break;
                        }
                        if (firstRows == null) {
                            firstRows = new HashMap<String, String>();
                        }
                        try {
                            // Gson fills the HashMap with Double for numbers, String for strings
                            // and ArrayList for arrays, which is what the casts below rely on.
                            firstRows = gson.fromJson(line, firstRows.getClass());
                        } catch (Exception ex) {
                            firstRows = null;
                        }
                        if (firstRows == null) {
                            continue;
                        }
                        if (firstRows.get("end") != null) {
                            break;
                        }
                        Object tmObject = firstRows.get("tm");
                        if (tmObject != null && tmObject.getClass().equals(ArrayList.class)) {
                            @SuppressWarnings("unchecked")
                            ArrayList<Object> tm = (ArrayList<Object>) tmObject;
                            if (tm.size() >= 2) {
                                try {
                                    Double sec = (Double) tm.get(0);
                                    Double ms = (Double) tm.get(1);
                                    // The second element of "tm" is divided by 1000 before being
                                    // added, so tm [1500, 250000] gives 1500250 ms.
                                    rowTime.setTimeInMillis(sec.longValue() * 1000 + ms.longValue() / 1000);

                                    // Arrays are sized by the matched counts, so ids that appear
                                    // in tagIDs always fit; a key missing from tagIDs throws, and
                                    // that entry alone is printed and skipped.
                                    Double[] dataList = new Double[evalueIndex];
                                    String[] evalueList = new String[nextIndex];
                                    for (Object nodeObject : firstRows.entrySet()) {
                                        try {
                                            @SuppressWarnings("unchecked")
                                            Map.Entry<String, Object> node = (Map.Entry<String, Object>) nodeObject;
                                            if (node.getKey().equals("tm")) {
                                                continue;
                                            }
                                            if (evalueBool.get(node.getKey()) != null && evalueBool.get(node.getKey())) {
                                                evalueList[tagIDs.get(node.getKey()).intValue()] = (String) node.getValue();
                                            } else {
                                                dataList[tagIDs.get(node.getKey()).intValue()] = (Double) node.getValue();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    // Every well-formed row is added, even when some of its values
                                    // stay null because the server did not send them.
                                    mtc.data.addSeriesRow(rowTime.getTime(), dataList, evalueList);
                                    ++readRecordNo;
                                    try {
                                        // The bar updates once every count/100 rows: with count
                                        // 3600 that is every 36 rows, 36 giving 1 percent. With
                                        // count under 100 the divisor is 0, the modulo throws, and
                                        // the empty catch skips every update.
                                        if (readRecordNo % (count / 100) == 0) {
                                            final long percent = (readRecordNo * 100) / count;
                                            final int value = (int) readRecordNo;
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run() {
                                                    jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READING-DATALOG"), percent));
                                                    jProgressBarInfo.setValue(value);
                                                }
                                            });
                                        }
                                    } catch (Exception ex) {
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        // Reader and writer are closed separately, each swallowing its own error,
                        // so a failure closing one still lets the other close.
                        if (rdr != null) {
                            rdr.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (bw != null) {
                            bw.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Any exception from socket setup or closing is swallowed, so the view refresh and the
            // finished state below always run.
            tcpClient.closeSocket();
        } catch (Exception ex) {
        }
        // Redraws the view and its statistics once after all rows are in, rather than after each
        // row.
        mtc.Refresh(false);
        mtc.statRefresh();

        final mainTopComponent mainComponent = mtc;
        final long records = readRecordNo;
        // The finished state shows the record count with the first and last dates of the view's
        // data, the OK icon, hides the bar and restores the button's original label and icon.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("READ-INFO"), records, mainComponent.data.getFirstDate(), mainComponent.data.getLastDate()));
                jLabelIcon.setIcon(new ImageIcon(ReadHistoJDialog.class.getResource("/org/renvimex/reports/startup/dialogs/resources/ok100.png")));
                jProgressBarInfo.setVisible(false);
                jButtonClose.setText(ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("ReadHistoJDialog.jButtonClose.text"));
                jButtonClose.setIcon(new ImageIcon(ReadHistoJDialog.class.getResource("/org/renvimex/reports/startup/dialogs/resources/OK.png")));
            }
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jButtonClose = new JButton();
        jProgressBarInfo = new JProgressBar();
        jLabelInfo = new JLabel();
        jLabelIcon = new JLabel();

        // Closing the window disposes the dialog without running the button handler, so connectRun
        // and the socket are left as they are.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ReadHistoJDialog.class, "ReadHistoJDialog.title")); // NOI18N

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(ReadHistoJDialog.class, "ReadHistoJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        Mnemonics.setLocalizedText(jLabelInfo, NbBundle.getMessage(ReadHistoJDialog.class, "ReadHistoJDialog.jLabelInfo.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelIcon, NbBundle.getMessage(ReadHistoJDialog.class, "ReadHistoJDialog.jLabelIcon.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The progress bar and the right-aligned button stretch across the width, and the info
        // label is fixed at 309 pixels beside the icon.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBarInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonClose))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabelIcon, GroupLayout.DEFAULT_SIZE, 48, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelInfo, GroupLayout.PREFERRED_SIZE, 309, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Top to bottom: icon and info text side by side (text at least 70 pixels high), a 28
        // pixel progress bar, a 7 pixel gap, then the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                    .addComponent(jLabelIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarInfo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(jButtonClose)
                .addContainerGap())
        );

        pack();
    }

    /* Close: stop reading and close the connection */
    private void jButtonCloseActionPerformed(ActionEvent evt) {
        // Clearing connectRun and closing the socket both act on state the reading thread is
        // using, so pressing Close mid-read ends the read as well as the dialog.
        Utility.connectRun = false;
        tcpClient.closeSocket();
        dispose();
    }

    // Variables declaration
    private JButton jButtonClose;
    private JLabel jLabelIcon;
    private JLabel jLabelInfo;
    private JProgressBar jProgressBarInfo;
    // End of variables declaration
}
