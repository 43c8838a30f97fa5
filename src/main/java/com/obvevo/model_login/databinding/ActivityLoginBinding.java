package com.obvevo.model_login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Views of activity_login. The constructor receives every view with an id, in alphabetical order.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 vp2Login;

  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 vp2Login) {
    super(_bindingComponent, _root, _localFieldCount);
        this.vp2Login = vp2Login;
  }
}
