/*
 * Base fragment over BindingFragment that adds shared helpers: toasts, ARouter navigation with a
 * bundle, color lookup, setup of a shared GlobalViewModel, and a coroutine launcher with start,
 * error and end hooks. Each launch builds its own CoroutineScope. Its work is tied to the fragment
 * only through launchedJobs, which onDestroy walks to cancel jobs.
 */
package com.obvevo.business_layer.base

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.obvevo.business_layer.model.GlobalViewModel
import com.obvevo.common.base.BindingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class BaseFragment<VB : ViewDataBinding, VM : ViewModel> : BindingFragment<VB, VM>() {
    /**
     * Holds only jobs launched on Dispatchers.Main, so jobs on other contexts keep running after
     * onDestroy.
     */
    private val launchedJobs = mutableListOf<Job>()
    /**
     * Unset until initGlobalViewModel runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var globalViewModel: GlobalViewModel
    val mBinding: VB get() = binding
    val mViewModel: VM get() = viewModel
    override fun initView() {
    }

    fun showToast(toast: String) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }
    fun navigateWithBundle(path: String, activity: Activity, isFinish: Boolean, key: String, bundle: Bundle) {
        ARouter.getInstance()
            .build(path)
            .withBundle(key, bundle)
            .navigation()
        // navigation() is called first, so the route is requested before the passed activity is
        // finished.
        if (isFinish) {
            activity.finish()
        }
    }
    fun initGlobalViewModel(){
        globalViewModel = this.getApplicationProvider().get(GlobalViewModel::class.java)
    }
    fun getColorValue(color: Int): Int {
        return ContextCompat.getColor(mActivity, color)
    }
    // Jobs started on the main dispatcher are cancelled in onDestroy.
    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        dispatchers: CoroutineContext = Dispatchers.Main,
        onError: ((Throwable) -> Unit)? = null,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        // onStart runs inside the coroutine on the chosen dispatcher, and onEnd sits in finally,
        // so it fires after success, after an error and on cancellation.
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
        // Only a context equal to Dispatchers.Main is tracked, so work on Dispatchers.IO, as in
        // saveUserInfo, is never added.
        if (dispatchers == Dispatchers.Main) {
            launchedJobs.add(job)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        launchedJobs.forEach {
            it.cancel()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
