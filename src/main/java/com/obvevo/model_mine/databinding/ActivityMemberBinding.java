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

/**
 * Member screen views, with three parallel price options A, B and C. Each option has its own price
 * layout, discount image, per-day price text and type text. The screen also has WeChat and Ali pay
 * choices, each with a layout and a radio button.
 */
public abstract class ActivityMemberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView discountImageA;

  @NonNull
  public final ImageView discountImageB;

  @NonNull
  public final ImageView discountImageC;

  @NonNull
  public final ImageView portraitImage;

  @NonNull
  public final LinearLayout payLayout;

  @NonNull
  public final LinearLayout payTypeLayout;

  @NonNull
  public final LinearLayout priceLayoutA;

  @NonNull
  public final LinearLayout priceLayoutB;

  @NonNull
  public final LinearLayout priceLayoutC;

  @NonNull
  public final RadioButton aliRadio;

  @NonNull
  public final RadioButton wechatRadio;

  @NonNull
  public final RelativeLayout aliPayLayout;

  @NonNull
  public final RelativeLayout vipBackground;

  @NonNull
  public final RelativeLayout wechatPayLayout;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final TextView buyText;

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
  public final TextView priceText;

  @NonNull
  public final TextView priceEveryDayTextA;

  @NonNull
  public final TextView priceEveryDayTextB;

  @NonNull
  public final TextView priceEveryDayTextC;

  @NonNull
  public final TextView priceTypeTextA;

  @NonNull
  public final TextView priceTypeTextB;

  @NonNull
  public final TextView priceTypeTextC;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView vipTimeText;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Takes 48 views but keeps only 33. ivEnter, ivIconAli, ivIconWechat, tvCheeseComment,
   * tvCheeseScore, tvStrategy, tvVipExclusive, tvVipMemberPackage and vShadowView get no field.
   * Neither do the three tvPriceDiscount and three tvPriceOriginal texts. None of these can be
   * reached through this binding. Parameter order must match the casts of any subclass slot for
   * slot. Several neighbours share a type, so a swap still compiles.
   */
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
    super(_bindingComponent, _root, _localFieldCount);
    this.discountImageA = ivDiscountA;
    this.discountImageB = ivDiscountB;
    this.discountImageC = ivDiscountC;
    this.portraitImage = ivPortrait;
    this.payLayout = llPayLayout;
    this.payTypeLayout = llPayTypeLayout;
    this.priceLayoutA = llPriceLayoutA;
    this.priceLayoutB = llPriceLayoutB;
    this.priceLayoutC = llPriceLayoutC;
    this.aliRadio = rbAli;
    this.wechatRadio = rbWechat;
    this.aliPayLayout = rlAliPayLayout;
    this.vipBackground = rlVipBg;
    this.wechatPayLayout = rlWechatPayLayout;
    this.shadowLayout = slShadowLayout;
    this.buyText = tvBuy;
    this.memberAgreementText = tvMemberAgreement;
    this.name1Text = tvName1;
    this.name2Text = tvName2;
    this.name3Text = tvName3;
    this.payText = tvPay;
    this.priceText = tvPrice;
    this.priceEveryDayTextA = tvPriceEveryDayA;
    this.priceEveryDayTextB = tvPriceEveryDayB;
    this.priceEveryDayTextC = tvPriceEveryDayC;
    this.priceTypeTextA = tvPriceTypeA;
    this.priceTypeTextB = tvPriceTypeB;
    this.priceTypeTextC = tvPriceTypeC;
    this.timeText = tvTime;
    this.userNameText = tvUserName;
    // tvVipIcon is an ImageView despite its prefix, and it is stored in vipIcon.
    this.vipIcon = tvVipIcon;
    this.vipTimeText = tvVipTime;
    this.titleBar = vTitleBar;
  }
}
