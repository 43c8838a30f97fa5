/*
 * Holds typed references to the about screen's three views, an agreement text, a version text and
 * a title bar, which a subclass passes in and the base ViewDataBinding ties to the root view.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.TitleBar;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TitleBar titleBar;

  public ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAgreement, TextView tvVersion, TitleBar vTitleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAgreement = tvAgreement;
    // The field is named versionText, but its value comes from the tvVersion argument.
    this.versionText = tvVersion;
    this.titleBar = vTitleBar;
  }
}
