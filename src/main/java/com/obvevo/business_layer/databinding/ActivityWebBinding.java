/*
 * Declares typed fields for the web screen's views: the bridge web view, the title and stock
 * bottom bars, a network-error panel with a reload button, and the optional-group and remind
 * panels with their controls. Each view is assigned once in the constructor, and the final fields
 * cannot be reassigned.
 */
package com.obvevo.business_layer.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevo.common.view.NewStockBottomBar;
import com.obvevo.common_ui.view.ShadowLayout;
import com.obvevo.common_ui.view.WebTitleBar;

import wendu.dsbridge.DWebView;

public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final DWebView bridgeWebView;

  @NonNull
  public final Button btnReload;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRemindClose;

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
  public final TextView tvRemoveOptional;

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
   * Six view parameters are not kept in any field: ivRemindCloseLayout, ivRemindIcon,
   * rlBottomLayout, rlRemindLayout, tvRemindContent and tvRemindTitle. The parameter order must
   * match the argument order used in ActivityWebBindingImpl.
   */
  public ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DWebView bridgeWebView, Button btnReload, ImageView ivClose, ImageView ivRemindClose,
      RelativeLayout ivRemindCloseLayout, ImageView ivRemindIcon, LinearLayout llNewGroup,
      LinearLayout llOptionalLayout, LinearLayout llRemindLayout, RelativeLayout rlBottomLayout,
      LinearLayout rlNetError, RelativeLayout rlRemindLayout, RecyclerView rvGroupList,
      ShadowLayout slShadowLayout, TextView tvConfirm, TextView tvRemindConfirm,
      TextView tvRemindContent, TextView tvRemindTitle, TextView tvRemoveOptional, View vCancel,
      View vRemindCancel, View vShadowView, NewStockBottomBar vStockBottomBar,
      WebTitleBar vTitleBar) {
    // The Impl passes 0 for _localFieldCount because it tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
        this.bridgeWebView = bridgeWebView;
        this.btnReload = btnReload;
        this.ivClose = ivClose;
        this.ivRemindClose = ivRemindClose;
        this.llNewGroup = llNewGroup;
        this.llOptionalLayout = llOptionalLayout;
        this.llRemindLayout = llRemindLayout;
        this.rlNetError = rlNetError;
        this.rvGroupList = rvGroupList;
        this.slShadowLayout = slShadowLayout;
        this.tvConfirm = tvConfirm;
        this.tvRemindConfirm = tvRemindConfirm;
        this.tvRemoveOptional = tvRemoveOptional;
        this.vCancel = vCancel;
        this.vRemindCancel = vRemindCancel;
        this.vShadowView = vShadowView;
        this.vStockBottomBar = vStockBottomBar;
        this.vTitleBar = vTitleBar;
  }
}
