/*
 * Holds typed references to the account-and-push screen's views: a title bar, user name and phone
 * number texts, four row layouts and an icon. The constructor renames most arguments as it stores
 * them; for instance, rlOutLayout becomes outLayout and vTitleBar becomes titleBar.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.TitleBar;

public abstract class ActivityAccountAndPushBinding extends ViewDataBinding {
  @NonNull
  public final ImageView wechatIcon;

  @NonNull
  public final RelativeLayout outLayout;

  @NonNull
  public final RelativeLayout phoneLayout;

  @NonNull
  public final RelativeLayout publicLayout;

  @NonNull
  public final RelativeLayout wechatLayout;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvUserName;

  /**
   * Set from the vTitleBar argument.
   */
  @NonNull
  public final TitleBar titleBar;

  public ActivityAccountAndPushBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPhone, ImageView ivPublic, ImageView ivWechat, RelativeLayout rlOutLayout,
      RelativeLayout rlPhoneLayout, RelativeLayout rlPublicLayout, RelativeLayout rlWechatLayout,
      TextView tvPhoneNumber, TextView tvUserName, TitleBar vTitleBar) {
    // Arguments are matched only by position, so two RelativeLayouts swapped by a caller land in
    // each other's fields without any error.
    super(_bindingComponent, _root, _localFieldCount);
    this.wechatIcon = ivWechat;
    this.outLayout = rlOutLayout;
    this.phoneLayout = rlPhoneLayout;
    this.publicLayout = rlPublicLayout;
    this.wechatLayout = rlWechatLayout;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvUserName = tvUserName;
    this.titleBar = vTitleBar;
  }
}
