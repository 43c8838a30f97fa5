/*
 * Holds typed references to the change-bound-phone screen's views: a title bar and three texts.
 * The constructor stores them under new names, so tvChange becomes changeText, tvKnow becomes
 * knowText and tvPhoneNumber becomes phoneNumberText.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.TitleBar;

public abstract class ActivityChangeBindPhoneBinding extends ViewDataBinding {
  @NonNull
  public final TextView changeText;

  @NonNull
  public final TextView knowText;

  @NonNull
  public final TextView phoneNumberText;

  @NonNull
  public final TitleBar titleBar;

  public ActivityChangeBindPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvChange, TextView tvKnow, TextView tvPhoneNumber,
      TitleBar vTitleBar) {
    // All three texts share one type, so a caller that passes them out of order fills the wrong
    // fields silently.
    super(_bindingComponent, _root, _localFieldCount);
    this.changeText = tvChange;
    this.knowText = tvKnow;
    this.phoneNumberText = tvPhoneNumber;
    this.titleBar = vTitleBar;
  }
}
