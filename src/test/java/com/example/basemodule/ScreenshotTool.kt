package com.example.basemodule

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.fragment.app.Fragment
import androidx.media.MediaBrowserServiceCompat
import app.resource.ids.model.StickerTemplate
import app.resource.ids.storage.StickerStorage
import com.google.gson.Gson
import com.lorratec.color.wallpaper.hd.image.background.custom.FullscreenDialog
import com.lorratec.color.wallpaper.hd.image.background.fragment.ExitDialogFragment
import com.lorratec.color.wallpaper.hd.image.background.lockscreen.service.MusicService
import com.lorratec.color.wallpaper.hd.image.background.newModel.WallpaperWeekNewModelClass
import org.robolectric.Shadows.shadowOf
import com.vasundhara.vision.subscription.ui.BaseSubscriptionActivity
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command: launches -Dactivity (MainActivity by default) with the string extras
 * of -Dextras ("key=value;key=value") and writes a PNG of its window to -Dout. With -Dfragment, a
 * FragmentActivity shows that fragment, as the screen that hosts it would; so do -Dimages ("file,file,...":
 * the image viewer over them) and -Dexit (an image file: the exit dialog over it). -Dtemplate (a JSON file of
 * a StickerTemplate) is saved through StickerStorage first, as the editor that made it would;
 * -Dprices and -Dtrials ("productId=value;...") are what the subscription stand-in offers;
 * -Dwallpapers ("path-or-url,..."; a leading * marks a locked one) and -Dposition are the
 * wallpaper pager's ARRAYLIST and position. The storage and wallpaper permissions are granted, as
 * the user did on the start screen.
 * Not part of the test run (surefire excludes it); run it with -Dtest=ScreenshotTool.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ScreenshotTool {
    @Test
    fun shot() {
        val name = System.getProperty("activity") ?: MainActivity::class.java.name
        fun pairs(property: String) = (System.getProperty(property) ?: "").split(';').filter { it.contains('=') }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        val extras = pairs("extras")
        BaseSubscriptionActivity.catalog = BaseSubscriptionActivity.Catalog(pairs("prices"), pairs("trials"))
        System.getProperty("template")?.let {
            StickerStorage(RuntimeEnvironment.getApplication()).save(Gson().fromJson(File(it).readText(), StickerTemplate::class.java))
        }
        val fragment = System.getProperty("fragment")
        val images = System.getProperty("images")?.split(',')
        val exit = System.getProperty("exit")
        val activity = if (fragment != null || images != null || exit != null) FragmentActivity::class.java.name else name
        val wallpapers = System.getProperty("wallpapers")?.split(',')?.map {
            WallpaperWeekNewModelClass(it.removePrefix("*"), it.startsWith("*"), 30)
        }
        capture(activity, extras, File(System.getProperty("out") ?: "target/screen.png"), {
            if (wallpapers != null) it.putParcelableArrayListExtra("ARRAYLIST", ArrayList(wallpapers))
            System.getProperty("position")?.let { position -> it.putExtra("position", position.toInt()) }
        }) {
            val manager = (it as? FragmentActivity)?.supportFragmentManager
            if (fragment != null) manager!!.beginTransaction()
                .add(android.R.id.content, Class.forName(fragment).getDeclaredConstructor().newInstance() as Fragment).commitNow()
            if (images != null) {
                // The host binds the viewer's music browser to MusicService.
                shadowOf(it.application).setComponentNameAndServiceForBindService(ComponentName(it, MusicService::class.java),
                    Robolectric.setupService(MusicService::class.java).onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
                FullscreenDialog().apply {
                    imagePaths = ArrayList(images)
                    emptyListener = FullscreenDialog.OnNoImagesListener { it.finish() }
                }.show(manager!!, "viewer")
            }
            if (exit != null) ExitDialogFragment(object : ExitDialogFragment.OnExitListener {
                override fun onCloseClicked(fragment: ExitDialogFragment) = fragment.dismiss()
                override fun onPositiveClicked(fragment: ExitDialogFragment) = fragment.dismiss()
            }, BitmapFactory.decodeFile(exit)).show(manager!!, "exit")
        }
    }

    companion object {
        fun capture(
            activityName: String, extras: Map<String, String>, out: File,
            extend: (Intent) -> Unit = {}, show: (Activity) -> Unit = {}
        ): Bitmap {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(activityName) as Class<out Activity>
            val intent = Intent(RuntimeEnvironment.getApplication(), type)
            extras.forEach { (key, value) -> intent.putExtra(key, value) }
            extend(intent)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER
            )
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            show(activity)
            repeat(40) { // images load on Glide's threads
                ShadowLooper.idleMainLooper()
                Thread.sleep(25)
            }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            // A shown dialog is a window of its own, centred over the activity's.
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.forEach {
                canvas.save()
                canvas.translate((view.width - it.width) / 2f, (view.height - it.height) / 2f)
                it.draw(canvas)
                canvas.restore()
            }
            out.absoluteFile.parentFile?.mkdirs()
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return bitmap
        }
    }
}
