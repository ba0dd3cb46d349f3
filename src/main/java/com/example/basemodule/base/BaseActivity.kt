package com.example.basemodule.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * A reusable base activity that provides:
 *  - Coroutine scope management via [CoroutineScope]
 *  - Modern Activity Result API handling
 *  - Lifecycle utilities (initViews, initData, initListeners)
 *  - Safe coroutine job management
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Coroutine context for this activity’s lifecycle.
     * Uses [SupervisorJob] so child coroutines can fail independently,
     * and defaults to the main thread dispatcher.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    /**
     * A tag used for logging or identification purposes.
     * Automatically derived from the concrete class name.
     */
    protected val tag: String = this::class.java.simpleName

    /**
     * The activity instance supplied by [provideActivity].
     */
    protected val activity: AppCompatActivity
        get() = provideActivity()

    /**
     * Job hierarchy for this activity.
     * Replaced on resume once cancelled, to allow reusability of the scope.
     */
    private var job: Job = SupervisorJob()

    /**
     * The absolute layout resource ID for this activity.
     * Return null if you’re inflating the layout manually (ViewBinding/DataBinding).
     */
    abstract fun getLayoutId(): Int?

    /**
     * Supplies the concrete activity instance exposed through [activity].
     */
    abstract fun provideActivity(): AppCompatActivity

    /**
     * Request code passed back to [onActivityResultReceived].
     */
    protected var requestCode: Int = 0

    /**
     * Launcher for the Activity Result API; results are forwarded to [onActivityResultReceived].
     */
    protected val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onActivityResultReceived(requestCode, result.resultCode, result.data)
        }

    /**
     * Called at the start of [onCreate], before super.onCreate — hook for pre-lifecycle setup.
     */
    protected open fun onPreCreate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it suits setup that must come before creation, such as
        // setting a theme.
        onPreCreate()

        // super.onCreate() is still called, but fragment restoration is disabled by passing null.
        // This prevents automatic fragment re-creation from system-saved state.
        super.onCreate(null)

        // A null layout id skips this step. Subclasses that inflate their own view must call
        // setContentView(View), which still triggers initialize.
        getLayoutId()?.let { setContentView(it) }
    }

    /**
     * Automatically cancels the coroutine scope when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // coroutineContext reads job on every access, so this cancels the job that is current at
        // destroy, together with its children.
        job.cancel()
    }

    /**
     * When resuming, recreate a cancelled job to reuse the scope.
     * This allows the same activity instance to start new coroutine jobs.
     */
    override fun onResume() {
        super.onResume()
        // Runs after super.onResume on every resume, including the first.
        renewJob()
    }

    /** Replaces a cancelled coroutine job with a fresh one. */
    fun renewJob() {
        // Because coroutineContext is a getter, coroutines launched after this call attach to the
        // new job. An active job stays, so its coroutines are still cancelled at destroy.
        if (!job.isActive) job = SupervisorJob()
    }

    /**
     * Optional override to receive results from activities launched with [activityResultLauncher].
     */
    open fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Override to initialize and bind views.
     * Called automatically after content view is set.
     */
    protected open fun initViews() {}

    /**
     * Override to load or set up data.
     * This runs after [initViews] during lifecycle startup.
     */
    protected open fun initData() {}

    /**
     * Override to attach click listeners or observers.
     * Separated from [initViews] for clearer organization.
     */
    protected open fun initListeners() {}

    /**
     * Invokes UI setup, data setup, and listener setup in defined order.
     */
    fun initialize() {
        // Views come first so data setup can use them, and listeners are attached only after views
        // and data are ready.
        initViews()
        initData()
        initListeners()
    }

    /**
     * Automatically triggers [initialize] after the content view is set.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Runs after super so the hooks find views in the new content. Each call reruns all three
        // hooks.
        initialize()
    }

    override fun setContentView(view: View) {
        // This is the path ViewBinding subclasses use when they pass binding.root.
        super.setContentView(view)
        initialize()
    }
}
