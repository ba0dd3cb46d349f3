package com.example.ads.helper.demo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A reusable base class for Fragments that use ViewBinding.
 *
 * Automatically:
 *  - Inflates the layout using ViewBinding
 *  - Calls lifecycle hooks (initViews, initData, initListeners)
 *  - Exposes visibility callbacks for ViewPager-based fragments
 *
 * @param VB The ViewBinding class type (extends ViewBinding).
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {

    /**
     * The generated ViewBinding instance for this fragment.
     * Automatically available after onCreateView.
     */
    protected lateinit var mBinding: VB

    // -----------------------------------------------------------------------------------------
    // VIEW CREATION
    // -----------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Replaces BaseFragment's layout-id inflation. The binding is set before onViewCreated
        // runs the init hooks, so the hooks can use mBinding. Each new view creation replaces the
        // previous binding.
        mBinding = createBinding(inflater, container)
        return mBinding.root
    }

    // -----------------------------------------------------------------------------------------
    // VISIBILITY HANDLING (for ViewPager / TabLayout)
    // -----------------------------------------------------------------------------------------

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // ViewPager adapters can set the hint before onCreateView has run. This check skips the
        // callback until mBinding exists. Once set, a lateinit stays initialised, so later hint
        // changes always reach onVisibilityChanged.
        if (::mBinding.isInitialized) {
            onVisibilityChanged(isVisibleToUser)
        }
    }

    /**
     * Called whenever this fragment's user-visible hint changes, once the binding exists.
     * Override to trigger pause/resume logic in child views.
     */
    open fun onVisibilityChanged(visible: Boolean) {}

    // -----------------------------------------------------------------------------------------
    // ABSTRACTS
    // -----------------------------------------------------------------------------------------

    /**
     * Provide the generated binding class here.
     *
     * Example:
     * ```kotlin
     * override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
     *     FragmentHomeBinding.inflate(inflater, container, false)
     * ```
     */
    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Because ViewBinding determines layout, this returns null by default.
     */
    override fun getLayoutId(): Int? = null
}
