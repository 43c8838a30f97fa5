/*
 * A view model that adds nothing beyond what BaseViewModel provides.
 */
package com.obvevo.main.viewmodel

import com.obvevo.common.base.BaseViewModel

class MainFragmentViewModel : BaseViewModel() {
}
