/*
 * Connects to a device over FTP on a background thread with a bounded wait, reads its system
 * information into a string map, and offers helpers to fix a file extension and copy files.
 * connectDevice wraps connectWithTimeout in an optional progress handle; connectWithTimeout polls
 * a ConnectThread every 100 ms and returns its client only if the thread finished in time.
 * getSystemDB reuses a passed client or opens its own, downloads free_sd_space.json and falls back
 * to system.db read through SQLite. It then deletes the local copies and disconnects only a client
 * it opened itself. The static connectRun flag is shared, so clearing it from another thread ends
 * a pending wait early.
 */
package org.renvimex.reports.startup.dialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.io.IOUtils;
import org.json.simple.JSONValue;
import org.renvimex.reports.startup.ftp.BoxFTPClient;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;

public class Utility {

    
    //use with global helping variable!!!
    private static final class ConnectThread extends Thread {

        /**
         * Stays true until run() ends. The waiting thread polls it, then reads it again under the
         * lock to decide whether the result came too late.
         */
        public volatile boolean connecting = true;
        public volatile BoxFTPClient client = null;
        /**
         * Set by the waiting thread under the same lock when it gives up, so a connect that
         * finishes afterwards closes its own client instead of leaving it open.
         */
        private boolean abandoned = false;
        private ProjectData.settingsDevice device = null;

        public ConnectThread(ProjectData.settingsDevice deviceset) {
            device = deviceset;
        }

        @Override
        public void run() {
            if (device != null) {
                try {
                    client = new BoxFTPClient();
                    if (client != null) {
                        client.connect(device.ip, device.port, device.type);
                    }
                } catch (Exception ex) {
                    try {
                        client.disconnect();
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                    client = null;
                }
            }
            // Pairs with the synchronized block in connectWithTimeout. Either the waiter sees
            // connecting false and takes the client, or it sets abandoned first and this block
            // disconnects the client, so no connection escapes both sides.
            synchronized (this) {
                connecting = false;
                if (abandoned && client != null) {
                    try {
                        client.disconnect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    client = null;
                }
            }
        }
    }
    /**
     * Reset to true by each connectDevice call. Another thread can set it false to end the wait
     * before its limit, and a connect still running then is treated as late.
     */
    public static volatile Boolean connectRun = true;

    /**
     * Returns null when the connect fails or times out. The progress handle is finished after the
     * wait whatever the outcome.
     */
    public static BoxFTPClient connectDevice(ProjectData.settingsDevice device, boolean needProgress) {
        BoxFTPClient client = null;
        ProgressHandle ph = null;
        connectRun = true;
        if (needProgress) {
            ph = ProgressHandleFactory.createHandle(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CONNECTING..."));
            ph.start();
        }
        client = connectWithTimeout(device);
        if (ph != null) {
            ph.finish();
        }
        return client;
    }

    public static boolean download(BoxFTPClient client, String remote, String local, boolean needProgress) {
        // The parameter named needProgress reaches BoxFTPClient.download as its length check, and
        // the argument order there is local path first.
        return client.download(local, remote, needProgress);
    }

    /**
     * Gives the thread at most 300 sleeps of 100 ms, about 30 seconds. Example: a connect that
     * ends after 2.5 s lets the loop exit around round 25, and that client is returned.
     */
    private static BoxFTPClient connectWithTimeout(ProjectData.settingsDevice device) {
        BoxFTPClient client = null;
        ConnectThread connect = new ConnectThread(device);
        connect.start();
        int counter = 300;
        // Because counter is decremented before the test, it runs 299 down to 0 and stops at -1,
        // giving exactly 300 rounds.
        while (connectRun && connect.connecting && --counter >= 0) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
            }
        }
        boolean late;
        synchronized (connect) {
            late = connect.connecting;
            connect.abandoned = late;
        }
        // A late connect has its transfer aborted and its thread interrupted; the thread
        // disconnects the client itself once it sees abandoned, and this method returns null.
        if (late) {
            try {
                connect.client.abortCurrentDataTransfer(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                connect.interrupt();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            client = connect.client;
        }
        return client;
    }

    /**
     * Extension is everything after the last dot. "report" with "pdf" gives "report.pdf", and
     * "report.txt" gives "report.pdf". "a.tar.gz" with "gz" stays "a.tar.gz". ".x" has its dot at
     * index 0, so it gives ".x.pdf".
     */
    public static File checkFileExtension(File pathForSaveFile, String extension) {
        File file = pathForSaveFile;
        int index = file.getName().lastIndexOf(".");
        String ext = "";
        // Requiring index > 0 treats a leading dot as part of the name, not as an extension
        // separator.
        if (index > 0) {
            ext = file.getName().substring(index + 1);
        }
        // The comparison is case-sensitive: "report.PDF" with "pdf" gives ext "PDF", which
        // differs, so three characters are cut and "pdf" is added, giving "report.pdf".
        if (!ext.equals(extension)) {
            String path = file.getAbsolutePath();
            // Only the old extension's characters are removed and its dot is kept, so the index >
            // 0 branch appends the new extension without a second dot.
            path = path.substring(0, path.length() - ext.length());
            if (index > 0) {
                path = path + extension;
            } else {
                path = path + "." + extension;
            }
            file = new File(path);
        }
        return file;
    }

    /**
     * Returns an empty map when device is null, no connection is made, or neither file yields
     * data. A client passed in stays connected; only a client opened here is closed at the end.
     */
    public static HashMap<String, String> getSystemDB(ProjectData.settingsDevice device, BoxFTPClient useClient) {
        HashMap<String, String> result = new HashMap<>();
        boolean need_close = useClient == null;
        BoxFTPClient client = useClient;
        if (device != null) {
            Connection connection = null;
            String jsonSystem = null;
            String pathSystemDB = null;
            try {
                if (client == null) {
                    client = connectDevice(device, false);
                }
                if (client != null && client.isConnected()) {
                    jsonSystem = ProjectData.getHomeDir() + File.separatorChar + "free_sd_space.json";
                    // The JSON file is used only when its download passes the length check and the
                    // local copy is non-empty; otherwise system.db is tried instead.
                    if (download(client, "free_sd_space.json", jsonSystem, true) && new File(jsonSystem).length() > 0) {
                        try (FileInputStream fis = new FileInputStream(jsonSystem)) {
                            String jsonText = IOUtils.toString(fis);
                            if (!jsonText.isEmpty()) {
                                HashMap<String, Object> parsed = (HashMap<String, Object>) JSONValue.parse(jsonText);
                                // only string and integer values are taken over
                                for (Map.Entry<String, Object> map : parsed.entrySet()) {
                                    String name = map.getKey();
                                    Object value = map.getValue();
                                    // json-simple parses whole numbers as Long, so decimals,
                                    // booleans, arrays and nested objects are dropped here.
                                    if (value.getClass().equals(String.class)) {
                                        result.put(name, (String) value);
                                    } else if (value.getClass().equals(Long.class)) {
                                        result.put(name, ((Long) value).toString());
                                    }
                                }
                                String sn = result.get("sn");
                                if (sn != null) {
                                    try {
                                        // The serial number is XORed with a fixed constant, the
                                        // same one the system.db branch uses. A value that is not
                                        // a whole number stays as read because the exception is
                                        // ignored.
                                        sn = String.valueOf(Long.valueOf(sn) ^ 0x75bcd15L);
                                        result.put("sn", sn);
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    } else {
                        pathSystemDB = ProjectData.getHomeDir() + File.separatorChar + "system.db";
                        if (download(client, "system.db", pathSystemDB, false)) {
                            try {
                                // create a database connection
                                try {
                                    // Loads the SQLite JDBC driver class so DriverManager can
                                    // resolve the jdbc:sqlite URL; if loading fails, the error
                                    // surfaces from getConnection into the catch below.
                                    Class.forName("org.sqlite.JDBC");
                                } catch (Exception ex) {
                                }
                                connection = DriverManager.getConnection("jdbc:sqlite:" + pathSystemDB);
                                Statement statement = connection.createStatement();
                                statement.setQueryTimeout(30);  // set timeout to 30 sec.
                                // Only the first row of the system table is read, and each column
                                // becomes an entry keyed by its column name.
                                ResultSet rs = statement.executeQuery("select * from system");
                                ResultSetMetaData rsmd = rs.getMetaData();
                                if (rs.next()) {
                                    for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                                        String value = rs.getString(rsmd.getColumnName(i));
                                        if (rsmd.getColumnName(i).equals("sn")) {
                                            try {
                                                // For the sn column the integer value gets the same
                                                // XOR. If getInt throws, the plain string value read
                                                // above is kept.
                                                value = String.valueOf(rs.getInt(rsmd.getColumnName(i)) ^ 0x75bcd15);
                                            } catch (Exception ex) {
                                            }
                                        }
                                        result.put(rsmd.getColumnName(i), value);
                                    }
                                }
                                rs.close();
                            } catch (Exception ex) {
                            } finally {
                                try {
                                    if (connection != null) {
                                        connection.close();
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The local copies in the home directory are deleted whether reading succeeded or not.
            if (jsonSystem != null) {
                try {
                    new File(jsonSystem).delete();
                } catch (Exception ex) {
                }
            }
            if (pathSystemDB != null) {
                try {
                    new File(pathSystemDB).delete();
                } catch (Exception ex) {
                }
            }
        }
        try {
            // need_close was fixed before the method may have opened its own client, so a caller's
            // client is never disconnected here.
            if (need_close && client != null) {
                client.disconnect();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Copies filename from olddir into newdir only when newdir lacks it and olddir has it, so an
     * existing file in newdir is never overwritten.
     */
    public static void copyOldFile(File newdir, File olddir, String filename) {
        File fp2 = new File(newdir, filename),
                fp1 = new File(olddir, filename);
        if (!fp2.exists() && fp1.exists()) {
            fileCopy(fp1.getAbsolutePath(), fp2.getAbsolutePath());
        }
    }

    /**
     * Overwrites fout. Returns false when fin is missing, a stream cannot be opened or closing the
     * output fails. An error while copying returns false and deletes the partial fout.
     */
    public static boolean fileCopy(String fin, String fout) {
        // Copy file
        try {
            File fp1 = new File(fin);
            if(!fp1.exists()) return false;
            File fp2 = new File(fout);
            FileInputStream in = new FileInputStream(fp1);
            FileOutputStream out;
            try {
                // If the output cannot be opened, the input is closed before the exception reaches
                // the outer catch, which returns false.
                out = new FileOutputStream(fp2);
            } catch (Exception e) {
                in.close();
                throw e;
            }
            byte[] buf = new byte[2048];
            int i = 0;
            boolean copied = true;
            try {
                // read returns -1 at end of file, which ends the loop.
                while ((i = in.read(buf)) > 0) {
                    out.write(buf, 0, i);
                }
            } catch (Exception e) {
                copied = false;
            }
            try {
                in.close();
            } catch (Exception e) {
            }
            try {
                out.flush();
            } catch (Exception e) {
            }
            try {
                // A close failure returns false at once, before the delete below, so the output
                // file stays on disk.
                out.close();
            } catch (Exception e) {
                return false;
            }
            if (!copied) {
                fp2.delete();
            }
            return copied;
        } catch (Exception ex) {
        }
        return false;
    }
}
