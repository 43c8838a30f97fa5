/*
 * Holds a typed reference to the bind-phone screen's single view, the ViewPager2 vp2BindPhone,
 * which the base ViewDataBinding ties to the root view passed in.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ActivityBindPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 vp2BindPhone;

  public ActivityBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 vp2BindPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vp2BindPhone = vp2BindPhone;
  }
}
