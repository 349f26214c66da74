/*
 * Refreshes one device through the dialog on a new background thread, then may dispose the dialog
 * depending on the two close flags.
 */
package org.renvimex.reports.startup.dialogs;

final class DeviceRefreshTask implements Runnable {

    final ProjectData.settingsDevice device;
    final boolean closeOnSuccess;
    final boolean closeAlways;
    final ReadDatalogJDialog dialog;

    DeviceRefreshTask(ReadDatalogJDialog dialog_, ProjectData.settingsDevice device_, boolean closeOnSuccess_, boolean closeAlways_) {
        dialog = dialog_;
        device = device_;
        closeOnSuccess = closeOnSuccess_;
        closeAlways = closeAlways_;
    }

    @Override
    public final void run() {
        new Thread(new Runnable() {

            @Override
            public final void run() {
                // Groups as (refresh succeeded && closeOnSuccess) || closeAlways; refreshDevice
                // always runs first, so closeAlways disposes the dialog even after a failed
                // refresh.
                if (dialog.refreshDevice(device) && closeOnSuccess || closeAlways) {
                    dialog.dispose();
                }
            }
        }).start();
    }
}
