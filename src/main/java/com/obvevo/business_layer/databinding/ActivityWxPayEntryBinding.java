/*
 * Base binding for the wx pay entry layout. It holds no view fields and passes its arguments
 * straight to ViewDataBinding.
 */
package com.obvevo.business_layer.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityWxPayEntryBinding extends ViewDataBinding {
  public ActivityWxPayEntryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
