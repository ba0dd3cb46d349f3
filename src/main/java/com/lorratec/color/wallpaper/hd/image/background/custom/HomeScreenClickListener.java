/*
 * Handles the sheet's home-screen option. It closes the sheet, adds one to the set count and shows
 * the progress dialog. It then posts a task to set only the home wallpaper after 400 ms and a
 * finish task after 3000 ms.
 */
package com.lorratec.color.wallpaper.hd.image.background.custom;

import android.os.Handler;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class HomeScreenClickListener implements View.OnClickListener {

    FullscreenDialog dialog;
    BottomSheetDialog bottomSheet;
    int index;

    public HomeScreenClickListener(FullscreenDialog dialog, BottomSheetDialog bottomSheet, int index) {

        this.dialog = dialog;
        this.bottomSheet = bottomSheet;
        this.index = index;

    }

    @Override
    public void onClick(View v) {

        bottomSheet.dismiss();
        // The count rises before the wallpaper is set, so failed attempts count toward the rate
        // prompt too.
        dialog.getRatingPrefs().setWallpaperSetCount(dialog.getRatingPrefs().getWallpaperSetCount() + 1);
        dialog.getProgressDialog().show();

        new Handler().postDelayed(new HomeScreenDoneTask(this), 3000);
        new Handler().postDelayed(new HomeScreenSetTask(this), 400);
    }

}
