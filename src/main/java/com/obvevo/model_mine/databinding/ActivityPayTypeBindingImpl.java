/*
 * Wires the payment-method layout into ActivityPayTypeBinding. The short constructor has
 * mapBindings fill a 13-slot array from the id table. The array constructor casts those slots into
 * the parent's views and keeps slot 0 as rootLayout. After that, invalidateAll, hasPendingBindings
 * and executeBindings share mDirtyFlags under this object's lock, and setVariable routes the vm id
 * to setVm with a PayTypeViewModel.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvevo.model_mine.R;

import thirdparty.app.binding.BindingIds;

public class ActivityPayTypeBindingImpl extends ActivityPayTypeBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 belongs to the root, so ids start at 1. These numbers are the indices the array
        // constructor reads; rb_ali at 8, for example, becomes rbAli.
        sViewsWithIds.put(R.id.v_title_Bar, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.ll_price_layout, 3);
        sViewsWithIds.put(R.id.tv_price, 4);
        sViewsWithIds.put(R.id.ll_pay_type_layout, 5);
        sViewsWithIds.put(R.id.rl_ali_pay_layout, 6);
        sViewsWithIds.put(R.id.iv_icon_ali, 7);
        sViewsWithIds.put(R.id.rb_ali, 8);
        sViewsWithIds.put(R.id.rl_wechat_pay_layout, 9);
        sViewsWithIds.put(R.id.iv_icon_wechat, 10);
        sViewsWithIds.put(R.id.rb_wechat, 11);
        sViewsWithIds.put(R.id.tv_buy, 12);
    }

    public long mDirtyFlags = -1L;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public ActivityPayTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull    View root) {
        // The array has 13 slots: the root slot plus the 12 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public ActivityPayTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: [7] and [10] are the two icons, [5] and
        // [3] the pay-type and price layouts, [2] tv_name, [4] tv_price and [12] tv_buy. A
        // mismatched index throws ClassCastException or swaps views.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.obvevo.common_ui.view.TitleBar) bindings[1]
            );
        // Slot 0 is the root, so the layout's top element must be a RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with 0x2, which keeps the binding pending until
                // executeBindings zeroes the value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true only for BindingIds.vm. A non-null argument of another type fails the
            // PayTypeViewModel cast with ClassCastException.
            if (BindingIds.vm == variableId) {
                setVm((com.obvevo.model_mine.viewmodel.PayTypeViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable com.obvevo.model_mine.viewmodel.PayTypeViewModel Vm) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets in one locked step, so a concurrent invalidateAll is either consumed by
        // this pass or left pending for the next.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
