/*
 * Checks the manifest: exactly one activity in this package answers the launcher intent, it is
 * MainActivity, and launching it that way shows its layout's main view.
 */
package com.example.basemodule

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherStartsMainActivityWithItsLayout() {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single throws if no activity or more than one matches, which fails the test.
        val info = context.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        assertEquals(MainActivity::class.java.name, info.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch.setClassName(context, info.name)).setup().get()
        assertNotNull(activity.findViewById(R.id.main))
    }
}
