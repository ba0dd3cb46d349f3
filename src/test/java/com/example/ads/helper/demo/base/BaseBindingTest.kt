/*
 * Robolectric tests of the base binding activity, the base fragment and the base binding fragment,
 * each driven through a small subclass that records its hooks into a list. Each entry also records
 * what was true when initViews ran, such as whether the root was attached, so a test checks both
 * order and timing. show hosts a fragment in a plain FragmentActivity's content view and commits
 * it at once. Results, network state and visibility are driven through Robolectric shadows.
 */
package com.example.ads.helper.demo.base

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.example.basemodule.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class BaseBindingTest {
    /**
     * Minimal ViewBinding whose root is whatever view the test passes in, so identity checks
     * compare against that instance.
     */
    class Binding(private val view: View) : ViewBinding {
        override fun getRoot(): View = view
    }

    class BindingScreen : BaseBindingActivity<Binding>() {
        val calls = ArrayList<String>()
        override fun createBinding() = Binding(TextView(this))
        override fun provideActivity() = this
        /**
         * Records whether the root already has a parent, proving the binding root was set as
         * content before initViews.
         */
        override fun initViews() { calls += "views:" + (mBinding.root.parent != null) }
        override fun initData() { calls += "data" }
        override fun initListeners() { calls += "listeners" }
        fun binding() = mBinding
    }

    class LayoutFragment : BaseFragment() {
        val calls = ArrayList<String>()
        var networkCalls = 0
        /**
         * The last result delivered, as request code, result code and data; null until one
         * arrives.
         */
        var result: Triple<Int, Int, Intent?>? = null
        override fun getLayoutId(): Int? = R.layout.activity_main
        override fun initViews() { calls += "views:" + (view?.findViewById<View>(R.id.main) != null) }
        override fun initData() { calls += "data" }
        override fun initListeners() { calls += "listeners" }
        override fun onNetworkAvailable() { networkCalls++ }
        override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
            result = Triple(requestCode, resultCode, data)
        }
        fun launchForResult(code: Int, intent: Intent) {
            // Set before launching, since the test checks that the same code comes back with the
            // result.
            requestCode = code
            activityResultLauncher.launch(intent)
        }
    }

    class BindingFragment : BaseBindingFragment<Binding>() {
        val calls = ArrayList<String>()
        val visibility = ArrayList<Boolean>()
        override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = Binding(FrameLayout(requireContext()))
        /**
         * True only if the binding root is the very view the fragment returned, so mBinding was
         * assigned before initViews.
         */
        override fun initViews() { calls += "views:" + (mBinding.root === view) }
        override fun onVisibilityChanged(visible: Boolean) { visibility += visible }
    }

    private fun show(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow brings the fragment to the resumed activity's state synchronously, so its
        // hooks have run when show returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    @Test
    fun bindingActivityShowsTheBindingRootAndRunsTheHooksOnce() {
        val screen = Robolectric.buildActivity(BindingScreen::class.java).setup().get()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        assertSame(screen.binding().root, content.getChildAt(0))
        assertEquals(listOf("views:true", "data", "listeners"), screen.calls)
    }

    @Test
    fun fragmentInflatesItsLayoutThenRunsTheHooks() {
        val fragment = LayoutFragment()
        show(fragment)
        assertNotNull(fragment.requireView().findViewById(R.id.main))
        assertEquals(listOf("views:true", "data", "listeners"), fragment.calls)
    }

    @Test
    fun fragmentActivityResultReachesOnActivityResultReceivedWithRequestCode() {
        val fragment = LayoutFragment()
        val activity = show(fragment)
        fragment.launchForResult(7, Intent(activity, FragmentActivity::class.java))
        // The shadow hands back the intent started for a result with RESULT_OK and one extra; the
        // fragment must report request code 7.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("k", "v"))
        assertEquals(7, fragment.result!!.first)
        assertEquals(Activity.RESULT_OK, fragment.result!!.second)
        assertEquals("v", fragment.result!!.third!!.getStringExtra("k"))
    }

    @Test
    fun networkCallbackOnResumeOnlyWhenTheNetworkIsValidated() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = activity.get().getSystemService(ConnectivityManager::class.java)
        val connected = ShadowNetworkCapabilities.newInstance()
        shadowOf(connected).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network has internet but is not validated, so adding the fragment must not
        // call onNetworkAvailable.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, connected)
        val fragment = LayoutFragment()
        activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(0, fragment.networkCalls)

        shadowOf(connected).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Pause then resume runs the fragment's resume path again, which now sees a validated
        // network and calls the hook once.
        activity.pause().resume()
        assertEquals(1, fragment.networkCalls)
    }

    @Test
    fun bindingFragmentSetsBindingBeforeHooksAndReportsVisibilityOnlyOnceBound() {
        val fragment = BindingFragment()
        // Setting the hint before the fragment has a binding must not report visibility, as the
        // empty list checks.
        @Suppress("DEPRECATION")
        fragment.userVisibleHint = false
        assertEquals(emptyList<Boolean>(), fragment.visibility)
        show(fragment)
        assertEquals(listOf("views:true"), fragment.calls)
        @Suppress("DEPRECATION")
        fragment.userVisibleHint = true
        assertEquals(listOf(true), fragment.visibility)
    }
}
