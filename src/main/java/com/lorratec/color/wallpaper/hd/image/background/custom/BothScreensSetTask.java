/*
 * Runs 400 ms after a "Both" click and applies the image at the captured index first as the home
 * wallpaper, then as the lock wallpaper.
 */
package com.lorratec.color.wallpaper.hd.image.background.custom;

public class BothScreensSetTask implements Runnable {

    BothScreensClickListener listener;

    public BothScreensSetTask(BothScreensClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // Set the Wallpaper finally
        this.listener.dialog.setHomeWallpaper(this.listener.index);
        this.listener.dialog.setLockWallpaper(listener.index);

    }

}
