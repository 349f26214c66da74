/*
 * Stands in for the ftp4j library's transfer listener (ftp4j is served by no registry here): the
 * events FTPClient.download reports while it copies a file.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

    void started();

    /** length: the bytes of the chunk just copied */
    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
