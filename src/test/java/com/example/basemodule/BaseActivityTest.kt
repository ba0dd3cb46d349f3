/*
 * Robolectric tests of BaseActivity through Screen, a subclass that records its hook calls and the
 * last activity result. They check that the hooks run after every setContentView, that a launched
 * result comes back with its request code, and that the activity's coroutine scope lasts from
 * create to destroy.
 */
package com.example.basemodule

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.example.basemodule.base.BaseActivity
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    open class Screen : BaseActivity() {
        val calls = ArrayList<String>()
        var result: Triple<Int, Int, Intent?>? = null
        override fun getLayoutId(): Int? = R.layout.activity_main
        override fun provideActivity(): AppCompatActivity = this
        /**
         * Records whether R.id.main is found, which tells the layout from getLayoutId apart from a
         * view set later.
         */
        override fun initViews() { calls += "views:" + (findViewById<FrameLayout>(R.id.main) != null) }
        override fun initData() { calls += "data" }
        override fun initListeners() { calls += "listeners" }
        override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
            result = Triple(requestCode, resultCode, data)
        }
        fun launchForResult(code: Int, intent: Intent) {
            requestCode = code
            activityResultLauncher.launch(intent)
        }
    }

    @Test
    fun hooksRunInOrderAfterEachSetContentView() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        assertEquals(listOf("views:true", "data", "listeners"), screen.calls)
        screen.calls.clear()
        // A second setContentView with a bare FrameLayout runs all three hooks again; views:false
        // shows the layout's main view is gone.
        screen.setContentView(FrameLayout(screen))
        assertEquals(listOf("views:false", "data", "listeners"), screen.calls)
    }

    @Test
    fun activityResultReachesOnActivityResultReceivedWithRequestCode() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val request = Intent(screen, MainActivity::class.java)
        screen.launchForResult(42, request)
        val data = Intent().putExtra("k", "v")
        // The shadow returns the started intent with RESULT_OK, which must reach
        // onActivityResultReceived with code 42.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
        assertEquals(42, screen.result!!.first)
        assertEquals(Activity.RESULT_OK, screen.result!!.second)
        assertEquals("v", screen.result!!.third!!.getStringExtra("k"))
    }

    @Test
    fun scopeFromCreationLivesThroughResumesAndIsCancelledOnDestroy() {
        val controller = Robolectric.buildActivity(Screen::class.java).create()
        // The Job taken right after create must stay active across pause and resume, and destroy
        // must cancel it.
        val job = controller.get().coroutineContext[Job]!!
        controller.start().resume().pause().resume()
        assertTrue(job.isActive)
        controller.pause().stop().destroy()
        assertTrue(job.isCancelled)
    }
}
