/*
 * Holds typed references to a screen's views: a user portrait and name, three price options
 * labelled A, B and C, two radio buttons with matching pay row layouts, a buy text and a title
 * bar. The constructor receives its views in a fixed parameter order that callers must follow. It
 * assigns fields from those arguments, renaming many of them, so a field often cannot be found by
 * searching for its argument name. The base ViewDataBinding ties the stored views to the root
 * passed in.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.ShadowLayout;
import com.obvevo.common_ui.view.TitleBar;

public abstract class ActivityMemberBinding extends ViewDataBinding {
  /**
   * discountImageA to discountImageC come from the ivDiscountA to ivDiscountC arguments, one for
   * each price option.
   */
  @NonNull
  public final ImageView discountImageA;

  @NonNull
  public final ImageView discountImageB;

  @NonNull
  public final ImageView discountImageC;

  /**
   * Set from the ivPortrait argument.
   */
  @NonNull
  public final ImageView portraitImage;

  /**
   * payLayout and payTypeLayout come from llPayLayout and llPayTypeLayout.
   */
  @NonNull
  public final LinearLayout payLayout;

  @NonNull
  public final LinearLayout payTypeLayout;

  /**
   * The three price option layouts keep their argument names, so option A maps to llPriceLayoutA
   * and so on.
   */
  @NonNull
  public final LinearLayout llPriceLayoutA;

  @NonNull
  public final LinearLayout llPriceLayoutB;

  @NonNull
  public final LinearLayout llPriceLayoutC;

  /**
   * rbAli and rbWechat keep their argument names, while their row layouts are renamed from
   * rlAliPayLayout and rlWechatPayLayout to aliPayLayout and wechatPayLayout.
   */
  @NonNull
  public final RadioButton rbAli;

  @NonNull
  public final RadioButton rbWechat;

  @NonNull
  public final RelativeLayout aliPayLayout;

  @NonNull
  public final RelativeLayout rlVipBg;

  @NonNull
  public final RelativeLayout wechatPayLayout;

  /**
   * Set from the slShadowLayout argument.
   */
  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final TextView tvBuy;

  /**
   * memberAgreementText, name1Text to name3Text and payText come from tvMemberAgreement, tvName1
   * to tvName3 and tvPay.
   */
  @NonNull
  public final TextView memberAgreementText;

  @NonNull
  public final TextView name1Text;

  @NonNull
  public final TextView name2Text;

  @NonNull
  public final TextView name3Text;

  @NonNull
  public final TextView payText;

  @NonNull
  public final TextView tvPrice;

  /**
   * priceEveryDayTextA to priceEveryDayTextC come from tvPriceEveryDayA to tvPriceEveryDayC.
   */
  @NonNull
  public final TextView priceEveryDayTextA;

  @NonNull
  public final TextView priceEveryDayTextB;

  @NonNull
  public final TextView priceEveryDayTextC;

  /**
   * The price type texts keep their argument names, one per option A, B and C.
   */
  @NonNull
  public final TextView tvPriceTypeA;

  @NonNull
  public final TextView tvPriceTypeB;

  @NonNull
  public final TextView tvPriceTypeC;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView tvVipIcon;

  @NonNull
  public final TextView tvVipTime;

  /**
   * Set from the vTitleBar argument.
   */
  @NonNull
  public final TitleBar titleBar;

  public ActivityMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDiscountA, ImageView ivDiscountB, ImageView ivDiscountC, ImageView ivEnter,
      ImageView ivIconAli, ImageView ivIconWechat, ImageView ivPortrait, LinearLayout llPayLayout,
      LinearLayout llPayTypeLayout, LinearLayout llPriceLayoutA, LinearLayout llPriceLayoutB,
      LinearLayout llPriceLayoutC, RadioButton rbAli, RadioButton rbWechat,
      RelativeLayout rlAliPayLayout, RelativeLayout rlVipBg, RelativeLayout rlWechatPayLayout,
      ShadowLayout slShadowLayout, TextView tvBuy, TextView tvCheeseComment,
      TextView tvCheeseScore, TextView tvMemberAgreement, TextView tvName1, TextView tvName2,
      TextView tvName3, TextView tvPay, TextView tvPrice, TextView tvPriceDiscountA,
      TextView tvPriceDiscountB, TextView tvPriceDiscountC, TextView tvPriceEveryDayA,
      TextView tvPriceEveryDayB, TextView tvPriceEveryDayC, TextView tvPriceOriginalA,
      TextView tvPriceOriginalB, TextView tvPriceOriginalC, TextView tvPriceTypeA,
      TextView tvPriceTypeB, TextView tvPriceTypeC, TextView tvStrategy, TextView tvTime,
      TextView tvUserName, TextView tvVipExclusive, ImageView tvVipIcon,
      TextView tvVipMemberPackage, TextView tvVipTime, View vShadowView, TitleBar vTitleBar) {
    // Arguments are matched only by position, so two same-typed views swapped by a caller, for
    // example tvPriceTypeA and tvPriceTypeB, land in each other's fields without error.
    super(_bindingComponent, _root, _localFieldCount);
    this.discountImageA = ivDiscountA;
    this.discountImageB = ivDiscountB;
    this.discountImageC = ivDiscountC;
    this.portraitImage = ivPortrait;
    this.payLayout = llPayLayout;
    this.payTypeLayout = llPayTypeLayout;
    this.llPriceLayoutA = llPriceLayoutA;
    this.llPriceLayoutB = llPriceLayoutB;
    this.llPriceLayoutC = llPriceLayoutC;
    this.rbAli = rbAli;
    this.rbWechat = rbWechat;
    this.aliPayLayout = rlAliPayLayout;
    this.rlVipBg = rlVipBg;
    this.wechatPayLayout = rlWechatPayLayout;
    this.shadowLayout = slShadowLayout;
    this.tvBuy = tvBuy;
    this.memberAgreementText = tvMemberAgreement;
    this.name1Text = tvName1;
    this.name2Text = tvName2;
    this.name3Text = tvName3;
    this.payText = tvPay;
    this.tvPrice = tvPrice;
    this.priceEveryDayTextA = tvPriceEveryDayA;
    this.priceEveryDayTextB = tvPriceEveryDayB;
    this.priceEveryDayTextC = tvPriceEveryDayC;
    this.tvPriceTypeA = tvPriceTypeA;
    this.tvPriceTypeB = tvPriceTypeB;
    this.tvPriceTypeC = tvPriceTypeC;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
    // tvVipIcon is an ImageView despite its prefix.
    this.tvVipIcon = tvVipIcon;
    // Like tvTime and tvUserName, tvVipTime keeps its argument name.
    this.tvVipTime = tvVipTime;
    this.titleBar = vTitleBar;
  }
}
