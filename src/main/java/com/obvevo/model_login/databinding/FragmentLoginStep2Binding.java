package com.obvevo.model_login.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_login_step_2. It has no views with ids, so it gets no fields.
 */
public abstract class FragmentLoginStep2Binding extends ViewDataBinding {
  public FragmentLoginStep2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
