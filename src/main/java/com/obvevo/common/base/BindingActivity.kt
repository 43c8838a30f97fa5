/*
 * Base activity that wires a data-binding layout to a view model described by the subclass's
 * DataBindingConfig. onCreate reads the config and gets the view model from this activity's own
 * provider. It then sets the content view, binds the view model and every extra parameter, and
 * calls initView before initData. getAppViewModelProvider builds a provider over the application's
 * ViewModelStore, so view models there are shared across activities.
 */
package com.obvevo.common.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import app.databinding.DataBindingConfig

/**
 * 页面功能基类
 */
abstract class BindingActivity<VB : ViewDataBinding, VM : ViewModel> : AppCompatActivity() {

    /**
     * Created on the first createViewModel call and reused after that, scoped to this activity's
     * ViewModelStore.
     */
    private var activityProvider: ViewModelProvider? = null

    lateinit var viewModel: VM

    lateinit var binding: VB

    abstract fun getDataBindingConfig(): DataBindingConfig<VM>

    internal fun <VM : ViewModel> createViewModel(modelClass: Class<VM>): VM {
        if (activityProvider == null) {
            activityProvider = ViewModelProvider(this)
        }
        // The provider is non-null here because it was just set, and the result is cast to the
        // requested type.
        return activityProvider?.run {
            get(modelClass)
        } as VM
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dataBindingConfig = getDataBindingConfig()
        viewModel = createViewModel(dataBindingConfig.mVmClass)
        binding = DataBindingUtil.setContentView(this, dataBindingConfig.mLayoutId)
        // Needed so LiveData used in layout expressions updates the views while the activity is
        // active.
        binding.lifecycleOwner = this
        binding.setVariable(dataBindingConfig.mVmId, viewModel)

        val bindingPrams = dataBindingConfig.bindingParams
        // The params are read by index, and each key is the binding variable id its value is
        // assigned to.
        for (i in 0 until bindingPrams.size()) {
            binding.setVariable(bindingPrams.keyAt(i), bindingPrams.valueAt(i))
        }

        initView()
        initData()
    }

    @MainThread
    fun getAppViewModelProvider(): ViewModelProvider {
        // Throws ClassCastException unless the app's Application extends BaseApplication.
        val application = applicationContext as BaseApplication
        val factory = getViewModelFactory(this)
        return ViewModelProvider(application, factory)
    }


    /**
     * Cached on the first call. Later calls return it whichever activity is passed.
     */
    private var factory: ViewModelProvider.Factory? = null

    @MainThread
    fun getViewModelFactory(activity: Activity): ViewModelProvider.Factory {
        val application = getActivityApplication(activity)
        if (factory == null) {
            factory = AndroidViewModelFactory.getInstance(application)
        }
        return factory!!
    }

    private fun getActivityApplication(activity: Activity): Application {
        return activity.application
            ?: throw IllegalStateException(
                "Your activity/fragment is not yet attached to " +
                        "Application. You can't request ViewModel before onCreate call."
            )
    }

    protected abstract fun initView()

    protected abstract fun initData()

    fun showSoftInput(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    fun hideSoftInput(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
