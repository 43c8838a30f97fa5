/*
 * Declares no members of its own, so all behaviour comes from BaseViewModel.
 */
package com.obvevo.model_mine.viewmodel

import com.obvevo.common.base.BaseViewModel

class PushSettingViewModel : BaseViewModel()
