/*
 * Declares the typed view holder for the main activity layout: each view the activity code
 * addresses is a public final field, set once in the constructor from views that
 * ActivityMainBindingImpl has already located in the inflated hierarchy. It extends
 * ViewDataBinding, so the binding component, root view and count of observed fields pass straight
 * to that base class, while the generated subclass supplies the rebinding logic.
 */
package com.obvevo.main.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevo.common.view.NewBottomBar;
import com.obvevo.common.view.NewStockBottomBar;
import com.obvevo.common_ui.view.ShadowLayout;
import com.obvevo.common_ui.view.WebTitleBar;

import wendu.dsbridge.DWebView;

/**
 * Abstract; instances come from a subclass such as ActivityMainBindingImpl, which casts the mapped
 * views into this constructor's arguments.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

  @NonNull
  public final DWebView bridgeWebView;

  @NonNull
  public final Button btnReload;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRemindClose;

  @NonNull
  public final ImageView ivRemindIcon;

  @NonNull
  public final LinearLayout llNewGroup;

  @NonNull
  public final LinearLayout llOptionalLayout;

  @NonNull
  public final LinearLayout llRemindLayout;

  @NonNull
  public final LinearLayout rlNetError;

  @NonNull
  public final RecyclerView rvGroupList;

  @NonNull
  public final ShadowLayout slShadowLayout;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRemindConfirm;

  @NonNull
  public final TextView tvRemindContent;

  @NonNull
  public final TextView tvRemindTitle;

  @NonNull
  public final TextView tvRemoveOptional;

  @NonNull
  public final NewBottomBar vBottomBar;

  @NonNull
  public final View vCancel;

  @NonNull
  public final View vRemindCancel;

  @NonNull
  public final View vShadowView;

  @NonNull
  public final NewStockBottomBar vStockBottomBar;

  @NonNull
  public final WebTitleBar vTitleBar;

  /**
   * Views arrive by position, so the parameter order must match the argument order in
   * ActivityMainBindingImpl; several neighbours share a type (ImageView, LinearLayout, TextView,
   * View), so a swap would still compile but bind the wrong view.
   */
  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DWebView bridgeWebView, Button btnReload, ImageView ivClose, ImageView ivRemindClose,
      RelativeLayout ivRemindCloseLayout, ImageView ivRemindIcon, LinearLayout llNewGroup,
      LinearLayout llOptionalLayout, LinearLayout llRemindLayout,
      RelativeLayout rlBottomLayout, LinearLayout rlNetError, RelativeLayout rlRemindLayout,
      RecyclerView rvGroupList, ShadowLayout slShadowLayout, TextView tvConfirm,
      TextView tvRemindConfirm, TextView tvRemindContent, TextView tvRemindTitle,
      TextView tvRemoveOptional, NewBottomBar vBottomBar, View vCancel, View vRemindCancel,
      View vShadowView, NewStockBottomBar vStockBottomBar, WebTitleBar vTitleBar) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bridgeWebView = bridgeWebView;
    this.btnReload = btnReload;
    this.ivClose = ivClose;
    this.ivRemindClose = ivRemindClose;
    this.ivRemindIcon = ivRemindIcon;
    this.llNewGroup = llNewGroup;
    this.llOptionalLayout = llOptionalLayout;
    this.llRemindLayout = llRemindLayout;
    this.rlNetError = rlNetError;
    this.rvGroupList = rvGroupList;
    this.slShadowLayout = slShadowLayout;
    this.tvConfirm = tvConfirm;
    this.tvRemindConfirm = tvRemindConfirm;
    this.tvRemindContent = tvRemindContent;
    this.tvRemindTitle = tvRemindTitle;
    this.tvRemoveOptional = tvRemoveOptional;
    this.vBottomBar = vBottomBar;
    this.vCancel = vCancel;
    this.vRemindCancel = vRemindCancel;
    this.vShadowView = vShadowView;
    this.vStockBottomBar = vStockBottomBar;
    this.vTitleBar = vTitleBar;
  }
}
