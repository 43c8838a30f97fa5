/*
 * Binds fragment_main to MainFragmentViewModel through the base class and shares MainViewModel
 * with its activity. It pauses the layout's bridgeWebView timers while the fragment is paused and
 * resumes them on resume.
 */
package com.obvevo.main.fragment

import androidx.fragment.app.activityViewModels
import app.databinding.DataBindingConfig
import com.obvevo.business_layer.base.BaseFragment
import com.obvevo.main.R
import com.obvevo.main.databinding.FragmentMainBinding
import com.obvevo.main.viewmodel.MainFragmentViewModel
import com.obvevo.main.viewmodel.MainViewModel
import thirdparty.app.binding.BindingIds

class MainFragment : BaseFragment<FragmentMainBinding, MainFragmentViewModel>() {
    /**
     * Scoped to the host activity, so every MainFragment in the pager gets the same instance.
     */
    val mainViewModel: MainViewModel by activityViewModels()


    override fun initData() {

    }

    /**
     * Binds fragment_main to MainFragmentViewModel under the BindingIds.vm variable.
     */
    override fun getDataBindingConfig(): DataBindingConfig<MainFragmentViewModel> {
        return DataBindingConfig(
            R.layout.fragment_main,
            BindingIds.vm,
            MainFragmentViewModel::class.java
        )
    }

    override fun onPause() {
        super.onPause()
        binding. bridgeWebView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        // Undoes the pauseTimers call from onPause, so the pair must stay balanced across
        // lifecycle callbacks.
        binding.bridgeWebView.resumeTimers()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
