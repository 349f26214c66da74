/*
 * Finishes opening a new result window when ReadHistoJDialog found no open window for the same
 * request, and is meant to run on the Swing event thread. It creates and opens a mainTopComponent,
 * records it on the dialog and on the zoom object, then connects the dialog's TCP client to the
 * device. If that connection succeeds, it starts the datalog read on a new thread. If it fails, it
 * shows an error and disposes the dialog.
 */
package org.renvimex.reports.startup.dialogs;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.startup.timezoom.timeZoom;
import org.openide.windows.WindowManager;

final class MainComponentOpener implements Runnable {

    private timeZoom zoom;
    private String info;
    final ProjectData.settingsDevice device;
    final ProjectData.settingsDatalog datalog;
    final ProjectData.settingsDatalogView view;
    final long start;
    final long end;
    final long limit;
    final long limitEnd;
    final ReadHistoJDialog dialog;

    MainComponentOpener(ReadHistoJDialog dialog, timeZoom zoom, String info, ProjectData.settingsDevice device, ProjectData.settingsDatalog datalog, ProjectData.settingsDatalogView view, long start, long end, long limit, long limitEnd) {
        this.dialog = dialog;
        this.zoom = zoom;
        this.info = info;
        this.device = device;
        this.datalog = datalog;
        this.view = view;
        this.start = start;
        this.end = end;
        this.limit = limit;
        this.limitEnd = limitEnd;
    }

    @Override
    public void run() {
        // The dialog's mtc must be set before readDatalog runs, because readDatalog writes its
        // rows into mtc.data.
        dialog.mtc = new mainTopComponent();
        zoom.lastMainTopComponent = dialog.mtc;
        // Stores the request info JSON on the window so later searches in readHistory can find and
        // reuse it.
        dialog.mtc.data.mydata.info = info;
        dialog.mtc.open();
        dialog.tcpClient.createSocket(device);
        if (dialog.tcpClient.isConnect() == false) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("NOT-CONNECT-DEVICE"), ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("CONNECTION-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/dialogs/resources/bad100.png")));
            dialog.dispose();
            return;
        }
        dialog.mtc.requestActive();
        // The read blocks on the socket, so it runs off the event thread that invoked this
        // runnable.
        new Thread(new Runnable() {

            @Override
            public void run() {
                dialog.readDatalog(device, datalog, view, start, end, limit, limitEnd);
            }
        }).start();
    }
};
