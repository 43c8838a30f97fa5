/*
 * Declares a view model with no members of its own, only what BaseViewModel provides.
 */
package com.obvevo.model_message.viewmodel

import com.obvevo.common.base.BaseViewModel

class MessageViewModel : BaseViewModel() {
}
