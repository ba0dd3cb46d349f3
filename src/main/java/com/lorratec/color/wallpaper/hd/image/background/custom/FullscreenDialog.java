/*
 * Shows a full-screen pager over a list of image file paths and lets the user delete, share or set
 * the current image as wallpaper. onViewCreated wires the views and builds the rating preferences,
 * progress dialog and a MusicService browser, then populatePager fills the pager starting at
 * currentIndex. currentIndex is the shared cursor: page changes write it, and the delete, share
 * and set-wallpaper actions read it. Setting a wallpaper goes through a bottom sheet whose
 * listeners later call back into setHomeWallpaper, setLockWallpaper and showRateDialog. When the
 * list runs empty, the dialog dismisses itself and notifies emptyListener.
 */
package com.lorratec.color.wallpaper.hd.image.background.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.lorratec.color.wallpaper.hd.image.background.R;
import com.lorratec.color.wallpaper.hd.image.background.adapter.ImagePagerAdapter;
import com.lorratec.color.wallpaper.hd.image.background.lockscreen.service.MusicService;
import com.lorratec.color.wallpaper.hd.image.background.media.browser.MediaBrowserHelper;
import com.lorratec.color.wallpaper.hd.image.background.prefs.RatingPreferences;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FullscreenDialog extends DialogFragment {
    /**
     * Gets a new adapter each time populatePager runs, including after every delete.
     */
    public ViewPager imagePager;

    /**
     * Image file paths in page order; must be non-null before onViewCreated runs populatePager.
     * deleteImage removes entries in place, so later indexes shift down by one.
     */
    public ArrayList<String> imagePaths;
    /**
     * Index that every action applies to; the page-change listener keeps it equal to the visible
     * page, and deletes step it back, never below 0.
     */
    public int currentIndex = 0;

    /**
     * Called by populatePager when no paths remain, and by onDestroy whenever it is non-null.
     */
    public OnNoImagesListener emptyListener;

    public ImageView deleteButton;
    public ImageView shareButton;
    public ImageView setWallpaperButton;

    public RatingPreferences ratingPrefs;
    /**
     * Set to this fragment in onViewCreated before populatePager, which dismisses through it on an
     * empty list.
     */
    public FullscreenDialog activeDialog;
    /**
     * Non-cancelable spinner; the click listeners show it and their done tasks dismiss it about
     * three seconds later.
     */
    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
    /**
     * Started in onViewCreated and stopped in onDestroyView, so it lives only as long as the view.
     */
    public MediaBrowserHelper musicBrowser;

    /**
     * These getters are how the click listeners and delayed tasks reach this dialog's state.
     */
    public RatingPreferences getRatingPrefs() {
        return this.ratingPrefs;
    }

    public ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    public ImageView getSetWallpaperButton() {
        return this.setWallpaperButton;
    }

    @Override
    public void onDestroy() {
        // Runs whenever the fragment is destroyed, so onNoImages fires here even when images
        // remain; a null listener is skipped.
        super.onDestroy();
        if (this.emptyListener != null) {
            this.emptyListener.onNoImages();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the start() call in onViewCreated.
        this.musicBrowser.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized in onStart because the dialog exists by then; requireDialog throws if the fragment
        // has no dialog.
        Dialog dialog = this.requireDialog();
        Window window = dialog.getWindow();
        // MATCH_PARENT for width and height, so the dialog window fills the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void openAppStore() {
        // Marks the app as rated before leaving. It tries the market: scheme first; if no app
        // handles it, the ActivityNotFoundException branch opens the web page for the same package
        // id.
        this.ratingPrefs.markRated();

        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getActivity().getPackageName())));
        } catch (ActivityNotFoundException e) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getActivity().getPackageName())));
        }

    }

    public final void populatePager() {
        // With paths present, the adapter is rebuilt rather than updated and the pager jumps to
        // currentIndex. With none, for example after deleting the last image, the dialog dismisses
        // and emptyListener is called without a null check, so it must be set.
        if (this.imagePaths.size() > 0) {
            ImagePagerAdapter adapter = new ImagePagerAdapter(this.getContext(), this.imagePaths);
            this.imagePager.setAdapter(adapter);
            this.imagePager.setCurrentItem(this.currentIndex);
        } else {
            this.activeDialog.dismiss();
            this.emptyListener.onNoImages();
        }

    }

    public final void shareImage() {
        // Shares the file at currentIndex through a content URI; the authority string must match
        // the FileProvider declared for the app, and getUriForFile throws for files outside its
        // configured paths.
        Uri uri = FileProvider.getUriForFile(this.getActivity(), "com.lorratec.color.wallpaper.hd.image.background.provider", new File(this.imagePaths.get(this.currentIndex)));
        if (uri != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            String storeLink = "https://play.google.com/store/apps/details?id=com.lorratec.color.wallpaper.hd.image.background";
            // Extra text sent with the image, carrying the store link, for apps that show text
            // alongside it.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nGo with Solid Color Wallpaper and Make Colorful Wallpapers\n\n" + storeLink);
            // createChooser shows the app picker every time, titled with the localized share
            // string.
            this.startActivity(Intent.createChooser(shareIntent, this.getResources().getString(R.string.share_wallpaper)));
        }

    }

    /**
     * Builds the custom rate prompt over the activity's content view. Every control closes it:
     * close, "No", "Never" (which also calls markNeverAsk) and any rating change; cancelling
     * closes it too.
     */
    public final void showRateDialog() {

        ViewGroup root = this.getActivity().findViewById(android.R.id.content);
        // Passing the root with attachToRoot false gives the layout the content view's params
        // without adding it there.
        final View rateView = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_rate_dialog, root, false);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.getActivity());
        builder.setView(rateView);
        final androidx.appcompat.app.AlertDialog rateDialog = builder.create();
        Window window = rateDialog.getWindow();
        // The transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                rateDialog.dismiss();
            }
        });
        rateView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        ScaleRatingBar ratingBar = rateView.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar bar, float rating, boolean fromUser) {
                // Only ratings above 3 open the store: 3.5, 4 or 5 call openAppStore (and so
                // markRated), while 3.0 or less shows a thank-you toast and calls neither
                // markRated nor markNeverAsk.
                if (rating > 3.0F) {
                    FullscreenDialog.this.openAppStore();
                    rateDialog.dismiss();
                } else {
                    Toast.makeText(FullscreenDialog.this.getActivity(), FullscreenDialog.this.getResources().getString(R.string.thanks_for_review), Toast.LENGTH_SHORT).show();
                    rateDialog.dismiss();
                }

            }
        });
        rateView.findViewById(R.id.txtNever).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullscreenDialog.this.ratingPrefs.markNeverAsk();
                rateDialog.dismiss();
            }
        });
        rateView.findViewById(R.id.txtNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
    }

    /**
     * Asks for confirmation in a custom dialog, and only OK deletes. The file at index is removed
     * from disk and from imagePaths, then currentIndex steps back one and the pager is rebuilt.
     */
    public final void deleteImage(final int index) {
        final ViewGroup root = this.getActivity().findViewById(android.R.id.content);
        View deleteView = LayoutInflater.from(this.getActivity()).inflate(R.layout.delete_image_dialog, root, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(deleteView);
        final AlertDialog deleteDialog = builder.create();
        deleteView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The File is captured before the list entry is removed, because afterwards index
                // names a different path.
                File deletingImage = new File(imagePaths.get(index));
                imagePaths.remove(index);
                deletingImage.delete();
                // Rescans the deleted path so the media store can update its record; both client
                // callbacks are empty, so nothing waits for the scan.
                MediaScannerConnection.scanFile(FullscreenDialog.this.getActivity(), new String[]{deletingImage.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                    }
                });
                Toast.makeText(FullscreenDialog.this.getActivity(), FullscreenDialog.this.getResources().getString(R.string.wallpaper_deleted_successfully), Toast.LENGTH_SHORT).show();
                // Example: deleting index 2 of 5 leaves currentIndex at 1, the previous image.
                // Deleting index 0 gives -1, which is clamped to 0, showing what was the second
                // image.
                --currentIndex;
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                // Rebuilds the pager from the shortened list, or closes the dialog if the list is
                // now empty.
                populatePager();
            }
        });
        deleteDialog.show();
    }

    public final void showWallpaperOptions(final int index) {

        // Disabled so a second tap cannot open another sheet; the sheet's dismiss listener
        // re-enables it, and both option listeners dismiss the sheet as their first step.
        setWallpaperButton.setEnabled(false);
        BottomSheetDialog bottomSheet = new BottomSheetDialog(this.getActivity());
        // A null parent is fine here because setContentView supplies the sheet's container.
        View optionsView = this.getActivity().getLayoutInflater().inflate(R.layout.wallpaper_dialog_new, null);
        bottomSheet.setContentView(optionsView);
        bottomSheet.show();
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setWallpaperButton.setEnabled(true);
            }
        });
        LinearLayout homeScreenButton = optionsView.findViewById(R.id.btnHomeScreen);
        LinearLayout bothButton = optionsView.findViewById(R.id.btnBoth);
        // Lock-screen wallpaper needs API 24 (setBitmap with a which flag), so "Both" is hidden
        // below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // On these older devices only the home-screen option remains.
            bothButton.setVisibility(View.GONE);
        }

        // Both listeners get this dialog, the same sheet and the index captured when the sheet
        // opened.
        homeScreenButton.setOnClickListener(new HomeScreenClickListener(this, bottomSheet, index));
        bothButton.setOnClickListener(new BothScreensClickListener(this, bottomSheet, index));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_wallpaper_viewer_dialog, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs in onCreate, before the dialog is built, so the full-screen style takes
        // effect.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rating preferences are rebuilt from the hosting activity each time the view is created.
        this.ratingPrefs = new RatingPreferences(this.getActivity());
        // A browser for MusicService is created and started every time the viewer view is set up,
        // and stopped when the view is destroyed.
        this.musicBrowser = new FullscreenDialog.MusicServiceBrowser(this.getActivity());
        this.musicBrowser.registerCallback(new FullscreenDialog.MediaControllerCallback());
        this.musicBrowser.start();
        this.progressBar = view.findViewById(R.id.progressBar);
        this.deleteButton = view.findViewById(R.id.btnDelete);
        this.setWallpaperButton = view.findViewById(R.id.btnSetWallpaper1);
        this.shareButton = view.findViewById(R.id.btnShare);
        this.imagePager = view.findViewById(R.id.imageViewPager);
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage(this.getResources().getString(R.string.dialog_msg_please_wait));
        // Non-cancelable, so the spinner stays up until a done task dismisses it.
        this.progressDialog.setCancelable(false);
        // Must be assigned before populatePager, whose empty-list branch dismisses through it.
        this.activeDialog = this;
        Log.d("FullscreenDialog", "onViewCreated: " + this.currentIndex);
        // Keeps currentIndex equal to the visible page, since every action reads currentIndex
        // rather than asking the pager.
        this.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                FullscreenDialog.this.currentIndex = position;
            }
        });
        this.progressBar.setVisibility(View.GONE);
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps a negative index to 0 before asking to delete.
                if(FullscreenDialog.this.currentIndex < 0) {
                    currentIndex = 0;
                }

                FullscreenDialog.this.deleteImage(currentIndex);
            }
        });
        this.setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Show Options Bottom Sheet
                FullscreenDialog.this.showWallpaperOptions(currentIndex);
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullscreenDialog.this.shareImage();
            }
        });
        // Runs last, after every listener and activeDialog are in place, so an empty list can
        // close the dialog at once.
        this.populatePager();
    }

    /**
     * Decodes the whole file into a bitmap; if decoding fails, nothing happens and no message
     * shows. On API 24+, FLAG_LOCK targets only the lock screen, the null crop hint uses the full
     * image, and true allows backup. Exceptions are only printed, with no toast. Below API 24 the
     * "not supported" toast shows; the sheet hides "Both" there, so that path does not reach this
     * branch.
     */
    public final void setLockWallpaper(int index) {

        String imagePath = this.imagePaths.get(index);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.getActivity());

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    Toast.makeText(this.getActivity(), this.getResources().getString(R.string.toast_wallpaper_set_seccessfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.getActivity(), "Lock Screen Wallpaper Not Supported", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the bitmap with no target flags. On IOException it shows "Try Again Later!" and
     * returns, so the success toast appears only after the call completes; a file that fails to
     * decode gets the same retry toast.
     */
    public final void setHomeWallpaper(int index) {

        String imagePath = this.imagePaths.get(index);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.getActivity());

            try {
                wallpaperManager.setBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.getActivity(), "Try Again Later!", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(this.getActivity(), this.getResources().getString(R.string.toast_wallpaper_set_seccessfully), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.getActivity(), "Try Again Later!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registered on the music browser in onViewCreated; metadata and playback changes are ignored,
     * and session-destroyed and queue changes are passed to the superclass.
     */
    public class MediaControllerCallback extends MediaControllerCompat.Callback {
        public MediaControllerCallback() {
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            super.onQueueChanged(queue);
        }
    }

    /**
     * Connects MediaBrowserHelper to MusicService for the lifetime of the viewer's view.
     */
    public class MusicServiceBrowser extends MediaBrowserHelper {
        public MusicServiceBrowser(Context context) {
            super(context, MusicService.class);
        }

        // Queues every loaded media item and prepares playback
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            // The helper handles the children first, before they are queued here.
            super.onChildrenLoaded(parentId, children);
            MediaControllerCompat controller = this.getMediaController();
            for (MediaBrowserCompat.MediaItem item : children) {
                controller.addQueueItem(item.getDescription());
            }

            // prepare() runs once, after the whole list is queued, and does not start playback.
            controller.getTransportControls().prepare();
        }

        /**
         * Overridden with an empty body and no call to the superclass.
         */
        @Override
        public void onConnected(MediaControllerCompat controller) {
        }
    }

    /**
     * Implemented by the host to hear that the viewer has run out of images or has been destroyed.
     */
    public interface OnNoImagesListener {
        void onNoImages();
    }
}
