/*
 * Stands in for the ftp4j library's FTP client (ftp4j is served by no registry here), with the
 * members BoxFTPClient calls. It hands the work on to the commons-net client. As in ftp4j, a
 * failure throws, timeouts are in seconds, and passive mode and transfer type may be set before
 * connecting.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Keeps passive mode, transfer type and second-based timeouts in its own fields and applies them
 * to the commons-net client when it can: timeouts in milliseconds at connect, the mode again after
 * connect, the type after login. Failures reported as false or null become an IOException with the
 * server's reply, and download's aborted flag picks the listener's aborted or failed event.
 */
public class FTPClient {

    public static final int TYPE_BINARY = 1;

    /** The connection timeouts, in seconds. */
    public static class Connector {

        private int connectionTimeout = 10;
        private int readTimeout = 10;

        public void setConnectionTimeout(int seconds) {
            connectionTimeout = seconds;
        }

        public void setReadTimeout(int seconds) {
            readTimeout = seconds;
        }
    }

    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
    private final Connector connector = new Connector();
    private boolean passive = true;
    private int type = 0; // 0: the server's own (ASCII) type
    private volatile boolean aborted;

    public Connector getConnector() {
        return connector;
    }

    public void setCharset(String charset) {
        client.setControlEncoding(charset);
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
        if (passive) {
            client.enterLocalPassiveMode();
        } else {
            client.enterLocalActiveMode();
        }
    }

    public void setType(int type) throws IOException {
        this.type = type;
        if (type == TYPE_BINARY && client.isConnected()) {
            client.setFileType(FTP.BINARY_FILE_TYPE);
        }
    }

    public void connect(String host, int port) throws IOException {
        client.setConnectTimeout(connector.connectionTimeout * 1000);
        client.setDefaultTimeout(connector.readTimeout * 1000);
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new IOException("FTP server refused connection: " + reply);
        }
        client.setSoTimeout(connector.readTimeout * 1000);
        // commons-net forgets the data connection mode on every connect
        setPassive(passive);
    }

    public int getPort() {
        return client.getRemotePort();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void login(String user, String password) throws IOException {
        if (!client.login(user, password)) {
            throw new IOException("FTP login failed: " + client.getReplyString());
        }
        // the type set before connecting is sent once logged in
        setType(type);
    }

    /** sendQuit: say QUIT before closing the connection. */
    public void disconnect(boolean sendQuit) throws IOException {
        try {
            if (sendQuit && client.isConnected()) {
                client.logout();
            }
        } finally {
            client.disconnect();
        }
    }

    /** sendAbor: tell the server with ABOR; the running download then ends as aborted. */
    public void abortCurrentDataTransfer(boolean sendAbor) throws IOException {
        aborted = true;
        if (sendAbor) {
            client.abort();
        }
    }

    public long fileSize(String path) throws IOException {
        // The size comes from a LIST reply for the path, where ftp4j sends SIZE instead; anything
        // but exactly one file entry throws.
        FTPFile[] files = client.listFiles(path);
        if (files.length != 1 || !files[0].isFile()) {
            throw new IOException("not a file on the server: " + path);
        }
        return files[0].getSize();
    }

    public void download(String remoteFile, File localFile, FTPDataTransferListener listener) throws IOException {
        aborted = false;
        try (OutputStream out = new FileOutputStream(localFile)) {
            InputStream in = client.retrieveFileStream(remoteFile);
            if (in == null) {
                throw new IOException("FTP download refused: " + client.getReplyString());
            }
            if (listener != null) {
                listener.started();
            }
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1;) {
                    out.write(buf, 0, n);
                    if (listener != null) {
                        listener.transferred(n);
                    }
                }
            } finally {
                in.close();
            }
            if (!client.completePendingCommand()) {
                throw new IOException("FTP download failed: " + client.getReplyString());
            }
        } catch (IOException ex) {
            if (listener != null) {
                if (aborted) {
                    listener.aborted();
                } else {
                    listener.failed();
                }
            }
            throw ex;
        }
        if (listener != null) {
            listener.completed();
        }
    }

    public String[] serverStatus() throws IOException {
        String status = client.getStatus();
        if (status == null) {
            throw new IOException("FTP STAT failed: " + client.getReplyString());
        }
        return status.split("\r?\n");
    }

    public void changeDirectory(String path) throws IOException {
        if (!client.changeWorkingDirectory(path)) {
            throw new IOException("FTP CWD failed: " + client.getReplyString());
        }
    }

    public void changeDirectoryUp() throws IOException {
        if (!client.changeToParentDirectory()) {
            throw new IOException("FTP CDUP failed: " + client.getReplyString());
        }
    }
}
