/*
 * Gives screens a bound layout and view model through BindingActivity, plus shared helpers. The
 * GlobalViewModel is fetched before super.onCreate. ARouter navigation helpers can finish the
 * caller after starting a screen. A login gate opens the login screen with an event code. A
 * coroutine launcher records main-dispatcher jobs and cancels them in onDestroy.
 */
package com.obvevo.business_layer.base

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import app.util.PrefsStore
import com.alibaba.android.arouter.launcher.ARouter
import com.obvevo.business_layer.model.GlobalViewModel
import com.obvevo.common.base.BindingActivity
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class BaseActivity<VB : ViewDataBinding, VM : ViewModel> : BindingActivity<VB, VM>() {
    private val launchedJobs = mutableListOf<Job>()
    private var loadingState = 0
    /**
     * Set at the start of onCreate, so reading it earlier throws.
     */
    lateinit var globalViewModel: GlobalViewModel
    /**
     * These getters return the same binding, view model, global view model and application context
     * as the underlying properties.
     */
    val mBinding: VB get() = binding
    val mViewModel: VM get() = viewModel
    val mGlobalViewModel: GlobalViewModel get() = globalViewModel
    val appContext: Context get() = applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        // The process-wide GlobalViewModel is needed by initView/initData, which run inside super.onCreate.
        globalViewModel = getAppViewModelProvider().get(GlobalViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    /**
     * Empty by default, so a subclass overrides it only when it needs to.
     */
    override fun initView() {
    }

    fun showToast(toast: String) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show()
    }

    fun getColorCompat(color: Int): Int = ContextCompat.getColor(this, color)

    fun getDrawableCompat(drawable: Int): Drawable? = ContextCompat.getDrawable(this, drawable)

    /**
     * Each call creates and registers a new IWXAPI for WX_APP_ID, and the instance is not kept.
     */
    fun getWxApi(): IWXAPI = WXAPIFactory.createWXAPI(this, WX_APP_ID, true).apply { registerApp(WX_APP_ID) }

    fun setLoadingState(state: Int) {
        loadingState = state
    }

    fun navigate(path: String, activity: Activity, isFinish: Boolean = false) {
        // ARouter starts the screen from its own context. The activity argument is used only to
        // finish it after the start.
        ARouter.getInstance().build(path).navigation()
        if (isFinish) {
            activity.finish()
        }
    }

    /**
     * Same as navigate, except that isFinish must be given.
     */
    fun launchAndFinish(path: String, activity: Activity, isFinish: Boolean) = navigate(path, activity, isFinish)

    fun navigateForResult(path: String, activity: Activity, isFinish: Boolean, requestCode: Int) {
        // The result comes back to the activity's onActivityResult with requestCode, as
        // WebActivity does with 188.
        ARouter.getInstance().build(path).navigation(activity, requestCode)
        if (isFinish) {
            activity.finish()
        }
    }

    fun navigateWithBundle(path: String, activity: Activity, isFinish: Boolean, key: String, bundle: Bundle) {
        // The bundle goes into the intent under key. checkLogin uses the key "LoginActivity".
        ARouter.getInstance().build(path).withBundle(key, bundle).navigation()
        if (isFinish) {
            activity.finish()
        }
    }

    /**
     * True when logged in. Otherwise opens the login screen with the event that asked for it, which comes back
     * in the LoginEvent after a successful login.
     */
    fun checkLogin(event: Int): Boolean {
        // PrefsStore is read on each call, so a login completed elsewhere counts at once.
        if (PrefsStore.getLoginState()) {
            return true
        }
        val bundle = Bundle()
        bundle.putInt("LoginEvent", event)
        navigateWithBundle("/login/Login", this, false, "LoginActivity", bundle)
        return false
    }

    // Jobs started on the main dispatcher are cancelled in onDestroy, as in BaseFragment.
    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        dispatchers: CoroutineContext = Dispatchers.Main,
        onError: ((Throwable) -> Unit)? = null,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        // Each call builds a new scope that is not bound to this screen's lifecycle. onStart runs
        // inside the coroutine. Any Throwable from block, including the cancellation sent by
        // onDestroy, goes to onError when one is given and is dropped otherwise. onEnd always
        // runs.
        val job = CoroutineScope(dispatchers).launch {
            onStart?.invoke()
            try {
                block()
            } catch (e: Throwable) {
                onError?.invoke(e)
            } finally {
                onEnd?.invoke()
            }
        }
        // Only a context equal to Dispatchers.Main is recorded. Jobs on other dispatchers keep
        // running after the screen is destroyed.
        if (dispatchers == Dispatchers.Main) {
            launchedJobs.add(job)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The recorded jobs are cancelled after super.onDestroy returns.
        launchedJobs.forEach {
            it.cancel()
        }
    }

    companion object {
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
