/*
 * Abstract base that keeps five views as non-null final fields, assigned once in the constructor
 * after the ViewDataBinding constructor runs. A subclass finds the views in the inflated layout
 * and passes them up.
 */
package com.obvevo.model_login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.TitleBar;

/**
 * Views of fragment_login_step_1. The constructor receives every view with an id, in alphabetical order.
 */
public abstract class FragmentLoginStep1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvWechatLogin;

  /**
   * FragmentLoginStep1BindingImpl passes bindings[2], [1], [5], [4], [3] here, so changing the
   * parameter order would put each view in the wrong field.
   */
  public FragmentLoginStep1Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, TitleBar titleBar, TextView tvAgreement, TextView tvPhoneLogin, TextView tvWechatLogin) {
    super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.titleBar = titleBar;
        this.tvAgreement = tvAgreement;
        this.tvPhoneLogin = tvPhoneLogin;
        this.tvWechatLogin = tvWechatLogin;
  }
}
