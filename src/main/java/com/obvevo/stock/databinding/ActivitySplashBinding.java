/*
 * Abstract binding for the splash layout: it holds the countdown TextView, which the generated
 * subclass passes up once its view lookup is done, and nothing else.
 */
package com.obvevo.stock.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_splash: the countdown text.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCountdown;

  public ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCountdown) {
    super(_bindingComponent, _root, _localFieldCount);
        this.tvCountdown = tvCountdown;
  }
}
