/*
 * Abstract base holding three non-null final views, assigned once in the constructor after the
 * ViewDataBinding setup.
 */
package com.obvevo.model_login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.PhoneEditText;
import com.obvevo.common_ui.view.TitleBar;

/**
 * Views of fragment_login_step_3. The constructor receives every view with an id, in alphabetical order.
 */
public abstract class FragmentLoginStep3Binding extends ViewDataBinding {
  @NonNull
  public final PhoneEditText phoneEdit;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvNextStep;

  /**
   * FragmentLoginStep3BindingImpl passes bindings[2], [1], [3] in this order, so the parameter
   * order must stay as is.
   */
  public FragmentLoginStep3Binding(Object _bindingComponent, View _root, int _localFieldCount, PhoneEditText phoneEdit, TitleBar titleBar, TextView tvNextStep) {
    super(_bindingComponent, _root, _localFieldCount);
        this.phoneEdit = phoneEdit;
        this.titleBar = titleBar;
        this.tvNextStep = tvNextStep;
  }
}
