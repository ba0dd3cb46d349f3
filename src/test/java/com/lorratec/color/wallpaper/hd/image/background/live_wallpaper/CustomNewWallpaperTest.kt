package com.lorratec.color.wallpaper.hd.image.background.live_wallpaper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import app.resource.ids.config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomNewWallpaperTest {
    @Test
    fun drawsTheFullSizeBitmapFittedAndCentred() {
        AppConfig.fullSizeBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val engine = Robolectric.setupService(CustomNewWallpaper::class.java).onCreateEngine() as CustomNewWallpaper.FitEngine
        val surface = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)
        engine.drawWallpaper(Canvas(surface))
        assertEquals(Color.RED, surface.getPixel(100, 200))
        assertEquals(Color.RED, surface.getPixel(1, 101))
        assertEquals(Color.BLACK, surface.getPixel(100, 50))
        assertEquals(Color.BLACK, surface.getPixel(100, 350))
    }
}
