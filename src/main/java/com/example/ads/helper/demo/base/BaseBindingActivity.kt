package com.example.ads.helper.demo.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.example.basemodule.base.BaseActivity

/**
 * Abstract base Activity integrating:
 *  - [BaseActivity] for coroutines, logging, lifecycle helpers
 *
 * Subclasses must implement:
 *  - createBinding(): VB
 *
 * @param VB The ViewBinding type associated with this Activity.
 */
abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity() {

    /** Holds the ViewBinding instance; use directly in callbacks. */
    protected lateinit var mBinding: VB

    // -----------------------------------------------------------------------------------------
    // LAYOUT ATTACH
    // -----------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the base onCreate. That base is BaseActivity.onCreate, which gets the null
        // bundle below and sets no layout because getLayoutId returns null here.
        onPreCreate()
        super.onCreate(null) // saved state is deliberately not restored

        // Assigned before setContentView, because that call runs initViews, initData and
        // initListeners, and those may read mBinding.
        mBinding = createBinding()
        setContentView(mBinding.root)
        // BaseActivity.setContentView(view) will auto-trigger initViews/initData/initListeners
    }

    // -----------------------------------------------------------------------------------------
    // ABSTRACT BINDING CONTRACT
    // -----------------------------------------------------------------------------------------

    /**
     * Inflate and return the ViewBinding for this screen.
     *
     * Example:
     * ```
     * override fun createBinding() = ActivityMainBinding.inflate(layoutInflater)
     * ```
     */
    protected abstract fun createBinding(): VB

    // No layout id needed - binding.root is used instead
    override fun getLayoutId(): Int? = null
}
