/*
 * Abstract binding for the main fragment layout, exposing its DWebView as a non-null field set
 * from the view FragmentMainBindingImpl maps.
 */
package com.obvevo.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.TitleBar;

import wendu.dsbridge.DWebView;

public abstract class FragmentMainBinding extends ViewDataBinding {

  @NonNull
  public final DWebView bridgeWebView;

  public FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DWebView bridgeWebView, TitleBar vTitleBar) {
    // Views arrive by position, so the argument order must match FragmentMainBindingImpl's casts.
    super(_bindingComponent, _root, _localFieldCount);
    this.bridgeWebView = bridgeWebView;
  }
}
