/*
 * Flips the holder's checkbox on every click, so tapping a row toggles its selection.
 */
package com.obvevo.main.adapter

import android.view.View

class CheckToggleListener(private val holder:OptionalGroupAdapter.OptionalGroupViewHolder):View.OnClickListener{
    override fun onClick(view: View?) {
        holder.checkBox.isChecked = !holder.checkBox.isChecked
    }

}
