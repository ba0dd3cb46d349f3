/*
 * One test checks that CustomNewWallpaper's engine paints AppConfig.fullSizeBitmap onto its
 * surface, scaled to fit and centred with black around it, and then posts the frame. A proxy
 * SurfaceHolder hands the engine a Canvas backed by a test bitmap, so every drawn pixel can be
 * read back.
 */
package com.lorratec.color.wallpaper.hd.image.background.live_wallpaper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.SurfaceHolder
import app.resource.ids.config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomNewWallpaperTest {
    @Test
    fun drawsTheFullSizeBitmapFittedAndCentred() {
        // A 100 by 100 bitmap fits a 200 by 400 surface at scale min(200/100, 400/100) = 2, which
        // gives 200 by 200 placed (400 − 200) / 2 = 100 px down, so rows 100 to 299 are red.
        AppConfig.fullSizeBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val engine = Robolectric.setupService(CustomNewWallpaper::class.java).onCreateEngine()
        val surface = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)
        var posted = false
        // The system's surface: its canvas draws into `surface`, and unlockCanvasAndPost shows it.
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, method, _ ->
            when (method.name) {
                "lockCanvas" -> Canvas(surface)
                "unlockCanvasAndPost" -> { posted = true; null }
                else -> null
            }
        } as SurfaceHolder
        // A redraw must lock the canvas, draw into it and post it.
        engine.onSurfaceRedrawNeeded(holder)
        assertTrue(posted)
        assertEquals(Color.RED, surface.getPixel(100, 200))
        // The point (1, 101) sits just inside the fitted band's left edge and top row.
        assertEquals(Color.RED, surface.getPixel(1, 101))
        // Rows above and below the fitted band are left black.
        assertEquals(Color.BLACK, surface.getPixel(100, 50))
        assertEquals(Color.BLACK, surface.getPixel(100, 350))
    }
}
