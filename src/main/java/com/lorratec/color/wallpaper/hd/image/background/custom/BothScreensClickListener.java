/*
 * Handles the bottom sheet's "Both" option. It closes the sheet, adds one to the wallpaper-set
 * count and shows the progress dialog. It then schedules, on the main thread, setting the home and
 * lock wallpapers at 400 ms and the finish step at 3000 ms.
 */
package com.lorratec.color.wallpaper.hd.image.background.custom;

import android.os.Handler;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BothScreensClickListener implements View.OnClickListener {

    FullscreenDialog dialog;
    BottomSheetDialog bottomSheet;
    int index;

    public BothScreensClickListener(FullscreenDialog dialog, BottomSheetDialog bottomSheet, int index) {

        this.dialog = dialog;
        this.bottomSheet = bottomSheet;
        this.index = index;

    }

    @Override
    public void onClick(View v) {

        bottomSheet.dismiss();
        dialog.getRatingPrefs().setWallpaperSetCount(dialog.getRatingPrefs().getWallpaperSetCount() + 1);
        dialog.getProgressDialog().show();
        // The finish task is posted first, but its longer delay makes it run after the set task.
        new Handler().postDelayed(new BothScreensDoneTask(this), 3000);
        new Handler().postDelayed(new BothScreensSetTask(this), 400);


    }
}
