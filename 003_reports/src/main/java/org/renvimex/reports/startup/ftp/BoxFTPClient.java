/*
 * Wraps two FTP libraries, ftp4j and Apache commons-net, behind one set of methods and picks
 * between them on each call by the global ProjectData.FtpType. A value of 1 uses the ftp4j client
 * and 2 the commons-net client; any other value makes the methods do nothing and return false, -1
 * or an empty array. Callers first use connect(server, port, type), which drops any old session,
 * connects, sets passive and binary modes, and logs in with the credentials of the matching device
 * type. Download, size, directory and status calls then run on that session. Both clients live for
 * the whole instance, so a session opened under one FtpType value is not seen by calls made under
 * the other.
 */
package org.renvimex.reports.startup.ftp;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;
import org.renvimex.reports.startup.dialogs.ProjectData;

public class BoxFTPClient {

    private final FTPClient ftp4jClient = new FTPClient();
    private final org.apache.commons.net.ftp.FTPClient commonsClient = new org.apache.commons.net.ftp.FTPClient();

    /**
     * Filled by the ftp4j listener during download. transferStatus is a bitmask: 1 completed, 2
     * size mismatch, 4 aborted, 8 failed.
     */
    private long transferredBytes;
    private int transferStatus;

    public boolean appleZip = false;

    /**
     * Keeps the total number of bytes transferred by the commons-net client.
     */
    private final class TransferListener implements CopyStreamListener {

        private long transferred=0;

        public final long getTransferred()
        {
            return transferred;
        }

        public final void bytesTransferred(CopyStreamEvent event)
        {
            bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(),
                    event.getStreamSize());
        }

        public final void bytesTransferred(long totalBytesTransferred,
                int bytesTransferred, long streamSize)
        {
            // Stores the event's running total rather than adding increments, so after a retrieve
            // it holds that transfer's byte count.
            this.transferred = totalBytesTransferred;
        }
    }
    private final TransferListener transferListener = new TransferListener();

    /**
     * Failures are printed and ignored, leaving the library's current type in place.
     */
    private void setTransferType(boolean needBinary) {
        try {
            if (ProjectData.FtpType.intValue() == 1) {
                ftp4jClient.setType(FTPClient.TYPE_BINARY);
            } else if (ProjectData.FtpType.intValue() == 2) {
                commonsClient.setFileType(org.apache.commons.net.ftp.FTPClient.BINARY_FILE_TYPE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setPassiveMode(boolean isPassive) {
        if (ProjectData.FtpType.intValue() == 1) {
            ftp4jClient.setPassive(true);
        } else if (ProjectData.FtpType.intValue() == 2) {
            commonsClient.enterLocalPassiveMode();
        }
    }

    /**
     * Returns true only when the selected library reports a live connection. ftp4j takes its
     * connect and read timeouts in seconds, while commons-net takes milliseconds, hence 30 * 1000.
     */
    public boolean connect(String server, int port) {
        try {
            if (ProjectData.FtpType.intValue() == 1) {
                ftp4jClient.getConnector().setConnectionTimeout(30);
                ftp4jClient.getConnector().setReadTimeout(30);
                ftp4jClient.setCharset("UTF-8");
                ftp4jClient.connect(server, port);
                System.out.println(">>>> FTP server: connected to " + server + " on " + ftp4jClient.getPort());
                if (ftp4jClient.isConnected()) {
                    return true;
                }
            } else if (ProjectData.FtpType.intValue() == 2) {
                commonsClient.setCharset(Charset.forName("UTF-8"));
                commonsClient.setAutodetectUTF8(true);
                commonsClient.setConnectTimeout(30 * 1000);
                commonsClient.connect(server, port);
                System.out.println(">>>> FTP server: connected to " + server + " on " + ((port > 0) ? port : commonsClient.getDefaultPort()));
                // Check responce
                int reply = commonsClient.getReplyCode();
                // A reply that is not a positive completion disconnects, so the isConnected check
                // below returns false.
                if (!FTPReply.isPositiveCompletion(reply)) {
                    commonsClient.disconnect();
                    System.err.println(">>>> FTP server: refused connection.");
                }
                if (commonsClient.isConnected()) {
                    // The byte-counting listener is attached only after a successful connect; the
                    // length check in download reads it.
                    commonsClient.setBufferSize(1024);
                    commonsClient.setCopyStreamListener(transferListener);
                    return true;
                }
            }
        } catch (Exception ex) {
            // On an exception only the commons-net client is disconnected, and false is returned.
            try {
                if (commonsClient.isConnected()) {
                    commonsClient.disconnect();
                }
            } catch (IOException ee) {
            }
            System.err.println(">>>> FTP server: could not connect to server.");
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Every failure is ignored, so this may be called with no session. For commons-net the
     * listener is detached before logout and disconnect.
     */
    public void disconnect() {
        if (ProjectData.FtpType.intValue() == 1) {
            try {
                ftp4jClient.disconnect(true);
            } catch (Exception ex) {
            }
        } else if (ProjectData.FtpType.intValue() == 2) {
            try {
                commonsClient.setCopyStreamListener(null);
            } catch (Exception ex) {
            }
            if (commonsClient.isConnected()) {
                try {
                    commonsClient.logout();
                } catch (Exception ex) {
                }
                try {
                    commonsClient.disconnect();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * ftp4j reports a bad login by exception, caught below. commons-net returns false instead, so
     * it tries up to 10 times, logging out and sleeping 100 ms between tries.
     */
    public boolean login(String userName, String password) {
        try {
            if (ProjectData.FtpType.intValue() == 1) {
                ftp4jClient.login(userName, password);
                return true;
            } else if (ProjectData.FtpType.intValue() == 2) {
                boolean success = false;
                for (int ii = 0; ii < 10; ii++) {
                    if (success = commonsClient.login(userName, password)) {
                        break;
                    }
                    commonsClient.logout();
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }
                }
                if (success) {
                    System.out.println("Remote system is " + commonsClient.getSystemType());
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Disconnects first so one instance can be reconnected. Credentials come from the first
     * ProjectData.typeDeviceArray entry whose name equals type; with no match the loop ends and
     * false is returned without a login.
     */
    public boolean connect(String server, int port, String type) {
        if (ProjectData.FtpType.intValue() == 1) {
            disconnect();
            // ftp4j keeps passive and binary settings across connect, so they are set before
            // connecting.
            setPassiveMode(true);
            setTransferType(true);
            if (connect(server, port)) {
                for (ProjectData.TypeDevice item : ProjectData.typeDeviceArray) {
                    if (item.name.equals(type)) {
                        if (login(item.ftpName, item.ftpPassword)) {
                            return true;
                        } else {
                            try {
                                ftp4jClient.disconnect(true);
                            } catch (Exception ex) {
                            }
                            break;
                        }
                    }
                }
            }
        } else if (ProjectData.FtpType.intValue() == 2) {
            disconnect();

            if (connect(server, port)) {
                // commons-net resets passive mode and file type on connect, so both are set only
                // after connecting and logging in.
                setPassiveMode(true);
                for (ProjectData.TypeDevice item : ProjectData.typeDeviceArray) {
                    if (item.name.equals(type)) {
                        if (login(item.ftpName, item.ftpPassword)) {
                            setTransferType(true);
                            return true;
                        } else {
                            try {
                                commonsClient.disconnect();
                            } catch (Exception ex) {
                            }
                            break;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isConnected() {
        if (ProjectData.FtpType.intValue() == 1) {
            return ftp4jClient.isConnected();
        } else if (ProjectData.FtpType.intValue() == 2) {
            return commonsClient.isConnected();
        }
        return false;
    }

    public void abortCurrentDataTransfer(boolean needEvent) {
        if (ProjectData.FtpType.intValue() == 1) {
            try {
                // needEvent is passed only to ftp4j; commons-net sends an ABOR command instead.
                // Errors are ignored.
                ftp4jClient.abortCurrentDataTransfer(needEvent);
            } catch (Exception ex) {
            }
        } else if (ProjectData.FtpType.intValue() == 2) {
            try {
                commonsClient.abort();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns -1 when the size cannot be read. An empty commons-net listing makes files[0] throw,
     * which is caught and also gives -1.
     */
    public long fileSize(String remoteFile) {
        if (ProjectData.FtpType.intValue() == 1) {
            try {
                return ftp4jClient.fileSize(remoteFile);
            } catch (Exception ex) {
            }
        } else if (ProjectData.FtpType.intValue() == 2) {
            try {
                FTPFile[] files = commonsClient.listFiles(remoteFile);
                return files[0].getSize();
            } catch (Exception ex) {
            }
        }
        return -1;
    }

    /**
     * checkLen affects only the commons-net path; the ftp4j path always compares sizes.
     */
    public boolean download(String pathToSave, String remoteFile, boolean checkLen) {
        boolean result = false;
        if (ProjectData.FtpType.intValue() == 1) {
            if (isConnected()) {
                try {
                    // Reset before each transfer because the listener adds into these fields.
                    transferredBytes = 0;
                    transferStatus = 0;
                    long fileSize = ftp4jClient.fileSize(remoteFile);
                    // The ftp4j download blocks until the transfer ends, so the flags are final
                    // when checked below.
                    ftp4jClient.download(remoteFile, new File(pathToSave), new FTPDataTransferListener() {
                        @Override
                        public void started() {
                        }

                        @Override
                        public void transferred(int i) {
                            transferredBytes += i;
                        }

                        @Override
                        public void completed() {
                            transferStatus |= 1;
                        }

                        @Override
                        public void aborted() {
                            //Sets the reason of failure
                            transferStatus |= 4;
                        }

                        @Override
                        public void failed() {
                            //Sets the reason of failure
                            transferStatus |= 8;
                        }
                    });
                    // Example: a 1000-byte remote file fully received and completed leaves status
                    // 1; receiving 900 bytes adds 2, giving status 3.
                    if (fileSize != transferredBytes) {
                        transferStatus |= 2;
                    }
                    String str = "";
                    if (transferStatus == 0) {
                        str += "???";
                    }
                    if ((transferStatus & 1) == 1) {
                        if (!str.isEmpty()) {
                            str += ",";
                        }
                        str += "OK";
                    }
                    if ((transferStatus & 2) == 2) {
                        if (!str.isEmpty()) {
                            str += ",";
                        }
                        str += "BadLength";
                    }
                    if ((transferStatus & 4) == 4) {
                        if (!str.isEmpty()) {
                            str += ",";
                        }
                        str += "Aborted";
                    }
                    if ((transferStatus & 8) == 8) {
                        if (!str.isEmpty()) {
                            str += ",";
                        }
                        str += "Failed";
                    }

                    // Only exactly status 1 counts as success: completed, size matched, and
                    // neither aborted nor failed.
                    if (transferStatus == 1) {
                        result = true;
                    }
                } catch (Exception ex) {
                }
            }
        } else if (ProjectData.FtpType.intValue() == 2) {
            if (isConnected()) {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(pathToSave);
                    boolean retrieved = commonsClient.retrieveFile(remoteFile, out);
                    // The stream is closed before the size check, and out is set to null so the
                    // cleanup below skips it.
                    out.close();
                    out = null;
                    if (checkLen) {
                        long transferredBytes = transferListener.getTransferred();
                        // -9 matches no listed size, so when no bytes were counted or the listing
                        // fails, the comparison fails and result stays false.
                        long fileLength = -9;
                        try {
                            if (transferredBytes > 0) {
                                FTPFile[] files = commonsClient.listFiles(remoteFile);
                                fileLength = files[0].getSize();
                            }
                        } catch (Exception ex) {
                        }
                        if (retrieved && transferredBytes == fileLength) {
                            result = true;
                        }
                    } else {
                        result = retrieved;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached with out still set only when an exception came before the close above.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return result;
    }

    public String[] serverStatus() {
        if (ProjectData.FtpType.intValue() == 1) {
            try {
                return ftp4jClient.serverStatus();
            } catch (Exception ex) {
            }
        } else if (ProjectData.FtpType.intValue() == 2) {
            try {
                String sst = commonsClient.getStatus();
                // commons-net returns the STAT reply as one string, so it is split into lines to
                // match ftp4j's array. Any error gives an empty array.
                return sst.split("\n");
            } catch (Exception ex) {
            }
        }
        return new String[0];
    }

    public boolean changeDirectory(String remoteFile) {
        // ftp4j signals failure by exception and commons-net by its return value; both end as
        // false here, as they do when not connected.
        if (isConnected()) {
            if (ProjectData.FtpType.intValue() == 1) {
                try {
                    ftp4jClient.changeDirectory(remoteFile);
                    return true;
                } catch (Exception ex) {
                }
            } else if (ProjectData.FtpType.intValue() == 2) {
                try {
                    return commonsClient.changeWorkingDirectory(remoteFile);
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }

    public boolean changeDirectoryUp() {
        if (isConnected()) {
            if (ProjectData.FtpType.intValue() == 1) {
                try {
                    ftp4jClient.changeDirectoryUp();
                    return true;
                } catch (Exception ex) {
                }
            } else if (ProjectData.FtpType.intValue() == 2) {
                try {
                    // Same split as changeDirectory: commons-net's return value is passed on, and
                    // an ftp4j exception gives false.
                    return commonsClient.changeToParentDirectory();
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }
}
