/*
 * Holds the views of the payment-method layout that callers reach: the rbAli and rbWechat radio
 * buttons with their row layouts, the buy and price texts, and the title bar. The constructor
 * first sets up ViewDataBinding with the binding component, the root and the local field count,
 * then stores the views it receives in seven final fields.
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

import com.obvevo.common_ui.view.TitleBar;

public abstract class ActivityPayTypeBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton rbAli;
    @NonNull
    public final RadioButton rbWechat;
    @NonNull
    public final RelativeLayout rlAliPayLayout;
    @NonNull
    public final RelativeLayout rlWechatPayLayout;
    @NonNull
    public final TextView tvBuy;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TitleBar vTitleBar;

    /**
     * Views are matched by position, and twelve follow the three binding arguments. A subclass
     * must pass them in exactly this order, or the views land in the wrong fields.
     */
    public ActivityPayTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivIconAli, ImageView ivIconWechat, LinearLayout llPayTypeLayout, LinearLayout llPriceLayout, RadioButton rbAli, RadioButton rbWechat, RelativeLayout rlAliPayLayout, RelativeLayout rlWechatPayLayout, TextView tvBuy, TextView tvName, TextView tvPrice, TitleBar vTitleBar) {

        // Must run before the fields are assigned. The subclass passes 0 here, so no fields are
        // tracked for change notifications.
        super(_bindingComponent, _root, _localFieldCount);
        this.rbAli = rbAli;
        this.rbWechat = rbWechat;
        this.rlAliPayLayout = rlAliPayLayout;
        this.rlWechatPayLayout = rlWechatPayLayout;
        this.tvBuy = tvBuy;
        this.tvPrice = tvPrice;
        this.vTitleBar = vTitleBar;
    }

}
