/*
 * Base fragment that mirrors the binding activity: the subclass's DataBindingConfig names the
 * layout, the view model class, its variable id and extra variables. onAttach stores the host as
 * both Activity and Context. onCreateView gets the view model from this fragment's own provider,
 * inflates and binds the layout, then calls initView. onViewCreated then calls initData.
 * getApplicationProvider gives a provider over the application's ViewModelStore. The soft-input
 * helpers go through the stored Context.
 */
package com.obvevo.common.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import app.databinding.DataBindingConfig

/**
 * 页面功能基类
 */
abstract class BindingFragment<VB : ViewDataBinding, VM : ViewModel> : Fragment() {

    lateinit var viewModel: VM

    lateinit var binding: VB

    abstract fun getDataBindingConfig(): DataBindingConfig<VM>

    lateinit var mActivity: Activity

    lateinit var mContext: Context

    /**
     * Scoped to this fragment's own store, so its view models are not shared with the host
     * activity or sibling fragments.
     */
    private var fragmentProvider: ViewModelProvider? = null

    internal fun <VM : ViewModel> createViewModel(modelClass: Class<VM>): VM {
        if (fragmentProvider == null) {
            fragmentProvider = ViewModelProvider(this)
        }
        return fragmentProvider?.run {
            get(modelClass)
        } as VM
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to a context that is not an Activity.
        mActivity = context as Activity
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dataBindingConfig = getDataBindingConfig()
        viewModel = createViewModel(dataBindingConfig.mVmClass)
        // Passing false for attachToParent leaves adding the returned root to the container to the
        // fragment manager.
        binding =
            DataBindingUtil.inflate(inflater, dataBindingConfig.mLayoutId, container, false)
        // Uses the view's lifecycle rather than the fragment's, so bound LiveData stops updating
        // once the view is destroyed, even if the fragment itself is kept.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(dataBindingConfig.mVmId, viewModel)
        val bindingPrams = dataBindingConfig.bindingParams
        for (i in 0 until bindingPrams.size()) {
            binding.setVariable(bindingPrams.keyAt(i), bindingPrams.valueAt(i))
        }
        // initView runs before the root is returned, and initData waits until onViewCreated.
        initView()
        return binding.root
    }

    protected abstract fun initView()

    protected abstract fun initData()

    @MainThread
    fun getApplicationProvider(): ViewModelProvider {
        // Needs onAttach to have run first, since mActivity is lateinit. The cast requires a
        // BaseApplication.
        val application = mActivity.applicationContext as BaseApplication
        val factory = getViewModelFactory(mActivity)
        return ViewModelProvider(application, factory)
    }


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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showSoftInput(view: View) {
        // mContext is the host set in onAttach, so calling this before attachment throws.
        val imm = mContext.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    fun hideSoftInput(view: View) {
        val imm = mContext.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
