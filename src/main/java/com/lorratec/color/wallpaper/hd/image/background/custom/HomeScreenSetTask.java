/*
 * Runs 400 ms after the home-screen option is chosen and sets the image at the listener's captured
 * index as the home wallpaper.
 */
package com.lorratec.color.wallpaper.hd.image.background.custom;

public class HomeScreenSetTask implements Runnable {

    HomeScreenClickListener listener;

    public HomeScreenSetTask(HomeScreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // Set the Wallpaper finally
        this.listener.dialog.setHomeWallpaper(listener.index);

    }

}
