/*
 * Runs about three seconds after a "Both" click. It closes the progress dialog, re-enables the
 * set-wallpaper button, and shows the rate prompt once three or more sets are counted while
 * getRateStatus() returns null.
 */
package com.lorratec.color.wallpaper.hd.image.background.custom;

public class BothScreensDoneTask implements Runnable {

    BothScreensClickListener listener;

    public BothScreensDoneTask(BothScreensClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        this.listener.dialog.getProgressDialog().dismiss();
        this.listener.dialog.getSetWallpaperButton().setEnabled(true);
        if (this.listener.dialog.getRatingPrefs().getWallpaperSetCount() >= 3 && this.listener.dialog.getRatingPrefs().getRateStatus() == null) {
            this.listener.dialog.showRateDialog();
        }

    }
    
}
