/*
 * Holds one final reference for each id-bearing view of the step-4 login layout, so callers reach
 * codeEdit, titleBar and the four text views as fields instead of by lookup;
 * FragmentLoginStep4BindingImpl finds the views and hands them to the one constructor.
 */
package com.obvevo.model_login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.CodeEditText;
import com.obvevo.common_ui.view.TitleBar;

/**
 * Views of fragment_login_step_4. The constructor receives every view with an id, in alphabetical order.
 */
public abstract class FragmentLoginStep4Binding extends ViewDataBinding {
  @NonNull
  public final CodeEditText codeEdit;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCountDownNumber;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvInputHint;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * The parameter order is the order FragmentLoginStep4BindingImpl's casts must follow, and four
   * parameters are TextViews, so swapping two of them would still compile but wire the wrong
   * views.
   */
  public FragmentLoginStep4Binding(Object _bindingComponent, View _root, int _localFieldCount, CodeEditText codeEdit, TitleBar titleBar, TextView tvCountDownNumber, TextView tvGetCode, TextView tvInputHint, TextView tvPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
        this.codeEdit = codeEdit;
        this.titleBar = titleBar;
        this.tvCountDownNumber = tvCountDownNumber;
        this.tvGetCode = tvGetCode;
        this.tvInputHint = tvInputHint;
        this.tvPhoneNumber = tvPhoneNumber;
  }
}
