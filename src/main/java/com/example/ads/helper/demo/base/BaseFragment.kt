package com.example.ads.helper.demo.base

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A reusable base Fragment with:
 *  - Lifecycle hooks (initViews, initData, initListeners)
 *  - Activity Result API integration (modern replacement for startActivityForResult)
 *  - Safe network availability checks
 *  - Simplified click-listener pattern
 *
 * Use this as the foundation for all feature fragments.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    /* -----------------------------------------------------------------------------------------
       CORE PROPERTIES
       ----------------------------------------------------------------------------------------- */

    /** Convenience accessor: returns the hosting [FragmentActivity] or throws if not attached. */
    protected val hostActivity: FragmentActivity
        get() = requireActivity()

    /** Automatically derived from subclass name (e.g., “MainFragment”). */
    @Suppress("unused")
    protected val logTag: String = this::class.java.simpleName

    /** Request code passed back to [onActivityResultReceived]. */
    protected var requestCode: Int = 0

    /* -----------------------------------------------------------------------------------------
       ACTIVITY RESULT LAUNCHER
       Forwards results to onActivityResultReceived inside fragments.
       ----------------------------------------------------------------------------------------- */
    protected val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onActivityResultReceived(requestCode, result.resultCode, result.data)
        }

    // ========================================================================================
    // Lifecycle Hooks
    // ========================================================================================

    /**
     * Inflate the fragment layout using the ID from [getLayoutId].
     * Subclasses override [getLayoutId] to provide their layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = getLayoutId()?.let { inflater.inflate(it, container, false) }

    /**
     * Called after the view is created; runs the init hooks in order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated is only reached when onCreateView returned a view. With a null getLayoutId
        // and no onCreateView override, none of the init hooks run.
        super.onViewCreated(view, null) // saved state is not passed on
        // Views come first, so data setup can use them, and listeners are attached after both. The
        // hooks run on every view creation, so they run again when the view is rebuilt.
        initViews()
        initData()
        initListeners()
    }

    /**
     * Called when the fragment resumes. Automatically triggers
     * [onNetworkAvailable] if network connectivity is detected.
     */
    override fun onResume() {
        // Calls super first, so the fragment is already resumed when onNetworkAvailable runs.
        super.onResume()
        // Runs on every resume, so onNetworkAvailable can fire many times for the same fragment
        // and must tolerate repeated calls.
        checkNetwork()
    }

    // ========================================================================================
    // Activity Result (Modern API)
    // ========================================================================================

    /**
     * Optional callback to receive results from launched activities.
     * Override in subclasses for custom handling (e.g. switch on requestCode).
     */
    open fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        // no-op by default
    }

    // ========================================================================================
    // Networking Helpers
    // ========================================================================================

    /**
     * Checks for a validated network connection and
     * triggers [onNetworkAvailable] when it exists.
     */
    fun checkNetwork() {
        // hostActivity uses requireActivity, which throws IllegalStateException when the fragment
        // is not attached, so calling this outside attachment throws.
        val connectivityManager =
            hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Requires VALIDATED, not just a connected network. Null capabilities compare unequal to
        // true, so no active network means no callback.
        if (activeNetwork?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true) {
            // Nothing is called in the offline case.
            onNetworkAvailable()
        }
    }

    /**
     * Called automatically when a network connection is available on resume.
     * Override to retry data loads or reconnect listeners.
     */
    open fun onNetworkAvailable() {
        // no-op by default
    }

    // ========================================================================================
    // Overridable Lifecycle / UI Hooks
    // ========================================================================================

    /**
     * Return the layout resource ID for this fragment’s content view.
     * Return null if using ViewBinding or Compose.
     */
    protected abstract fun getLayoutId(): Int?

    /** Called once after the view hierarchy is created. Perfect place for view setup. */
    protected open fun initViews() {
        // no-op
    }

    /** Called once after [initViews]. Perfect place for data initialization. */
    protected open fun initData() {
        // no-op
    }

    /** Called once after [initData]. Perfect place for listeners. */
    protected open fun initListeners() {
        // no-op
    }

    /** Optional fallback click handler for organized click routing. */
    @Suppress("unused")
    override fun onClick(v: View) {
        // no-op by default
    }
}
