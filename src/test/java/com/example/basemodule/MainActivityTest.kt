package com.example.basemodule

import android.content.Intent
import android.graphics.BitmapFactory
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherStartsMainActivityWithItsLayout() {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        assertEquals(MainActivity::class.java.name, info.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch.setClassName(context, info.name)).setup().get()
        assertNotNull(activity.findViewById(R.id.main))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    fun startCommandWritesPngOfTheWindow() {
        val out = File.createTempFile("screen", ".png")
        val bitmap = ScreenshotTool.capture(MainActivity::class.java.name, mapOf("unused" to "x"), out)
        val png = BitmapFactory.decodeFile(out.path)
        assertEquals(bitmap.width, png.width)
        assertEquals(bitmap.height, png.height)
    }
}
