/*
 * Finishes a home-screen set about three seconds after the click. It closes the progress dialog,
 * re-enables the set button, and shows the rate prompt from the third counted set on while
 * getRateStatus() returns null.
 */
package com.lorratec.color.wallpaper.hd.image.background.custom;

public class HomeScreenDoneTask implements Runnable {

    HomeScreenClickListener listener;

    public HomeScreenDoneTask(HomeScreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        listener.dialog.getProgressDialog().dismiss();
        listener.dialog.getSetWallpaperButton().setEnabled(true);
        if (listener.dialog.getRatingPrefs().getWallpaperSetCount() >= 3 && listener.dialog.getRatingPrefs().getRateStatus() == null) {
            listener.dialog.showRateDialog();
        }
    }

}
