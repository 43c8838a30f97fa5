/*
 * Exposes thirteen id-bearing views of activity_message as final fields (six TextViews, two
 * ImageViews, four LinearLayouts and a TitleBar), so screen code reads them directly.
 * ActivityMessageBindingImpl finds each view and passes it through the one constructor, which
 * forwards the binding component, root and local field count to ViewDataBinding.
 */
package com.obvevo.model_message.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.TitleBar;

/**
 * Views of activity_message. The constructor receives every view with an id.
 */
public abstract class ActivityMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearDailyView;

  @NonNull
  public final ImageView ivDailyPoint;

  @NonNull
  public final ImageView ivWeeklyPoint;

  @NonNull
  public final LinearLayout llDailyLayout;

  @NonNull
  public final LinearLayout llNoMessageLayout;

  @NonNull
  public final LinearLayout llRemindLayout;

  @NonNull
  public final LinearLayout llWeeklyLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvDailyTime;

  @NonNull
  public final TextView tvRemindTime;

  @NonNull
  public final TextView tvStockDetails;

  @NonNull
  public final TextView tvStockRemindNumber;

  @NonNull
  public final TextView tvWeeklyTime;

  /**
   * The parameters are in alphabetical order, and ActivityMessageBindingImpl passes its casts in
   * this order.
   */
  public ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clearDailyView, ImageView ivDailyPoint, ImageView ivWeeklyPoint,
      LinearLayout llDailyLayout, LinearLayout llNoMessageLayout, LinearLayout llRemindLayout,
      LinearLayout llWeeklyLayout, TitleBar titleBar, TextView tvDailyTime, TextView tvRemindTime,
      TextView tvStockDetails, TextView tvStockRemindNumber, TextView tvWeeklyTime) {
    // Each field is set only here, so the references stay fixed for the binding's life; most
    // parameters share a type with a neighbour, so a swap in the subclass's casts would compile
    // yet bind the wrong view.
    super(_bindingComponent, _root, _localFieldCount);
        this.clearDailyView = clearDailyView;
        this.ivDailyPoint = ivDailyPoint;
        this.ivWeeklyPoint = ivWeeklyPoint;
        this.llDailyLayout = llDailyLayout;
        this.llNoMessageLayout = llNoMessageLayout;
        this.llRemindLayout = llRemindLayout;
        this.llWeeklyLayout = llWeeklyLayout;
        this.titleBar = titleBar;
        this.tvDailyTime = tvDailyTime;
        this.tvRemindTime = tvRemindTime;
        this.tvStockDetails = tvStockDetails;
        this.tvStockRemindNumber = tvStockRemindNumber;
        this.tvWeeklyTime = tvWeeklyTime;
  }
}
