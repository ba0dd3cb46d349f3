/*
 * Draws whenever a redraw is needed and each time the wallpaper becomes visible.
 * AppConfig.fullSizeBitmap is read at draw time, so a new bitmap appears on the next such draw.
 */
package com.lorratec.color.wallpaper.hd.image.background.live_wallpaper

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import app.resource.ids.config.AppConfig

/** Live wallpaper that shows AppConfig.fullSizeBitmap whole, fitted and centred on black. */
class CustomNewWallpaper : WallpaperService() {

    override fun onCreateEngine(): Engine = FitEngine()

    inner class FitEngine : Engine() {

        override fun onSurfaceRedrawNeeded(holder: SurfaceHolder) {
            super.onSurfaceRedrawNeeded(holder)
            redraw(holder)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) redraw(surfaceHolder)
        }

        private fun redraw(holder: SurfaceHolder) {
            // lockCanvas returns null when the surface isn't ready, and then nothing is drawn.
            val canvas = holder.lockCanvas() ?: return
            // finally posts the canvas even if drawing throws, so the surface isn't left locked.
            try {
                drawWallpaper(canvas)
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }

        private fun drawWallpaper(canvas: Canvas) {
            // The black fill clears the previous frame, and it stays as the whole picture when
            // there is no bitmap.
            canvas.drawColor(Color.BLACK)
            val bitmap = AppConfig.fullSizeBitmap ?: return
            val fit = Matrix()
            // For example, a 1000×500 bitmap on a 1080×1920 canvas is scaled by 1.08 to 1080×540
            // and moved down 690 to centre it.
            fit.setRectToRect(
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
            canvas.drawBitmap(bitmap, fit, null)
        }
    }
}
