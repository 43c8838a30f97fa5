/*
 * Binds the membership purchase layout to typed view references and a view-model slot. The
 * two-argument constructor has mapBindings walk the inflated tree into a 49-slot array, using the
 * id table in the static block. That array goes to the array constructor, which casts each slot
 * into the parent's view fields and keeps slot 0 as rootLayout. It then calls invalidateAll, which
 * marks the binding dirty and requests a rebind. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags as their only state and touch it under this object's lock.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvevo.model_mine.R;

import thirdparty.app.binding.BindingIds;

/**
 * 开通会员
 */
public class ActivityMemberBindingImpl extends ActivityMemberBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array. Slot 0 is kept for the root, so ids
     * run from 1 to 48. A new entry would take slot 49, and the count passed to mapBindings would
     * have to grow with it.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The slot numbers here are the indices the array constructor reads; v_title_Bar at 1, for
        // example, comes back as the TitleBar from bindings[1].
        sViewsWithIds.put(R.id.v_title_Bar, 1);
        sViewsWithIds.put(R.id.rl_Vip_bg, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        // tv_vip_icon in slot 4 is cast to ImageView, not TextView, in the constructor, so the
        // view carrying this id has to be an ImageView.
        sViewsWithIds.put(R.id.tv_vip_icon, 4);
        sViewsWithIds.put(R.id.tv_vip_time, 5);
        sViewsWithIds.put(R.id.iv_portrait, 6);
        sViewsWithIds.put(R.id.tv_vip_member_package, 7);
        sViewsWithIds.put(R.id.tv_member_agreement, 8);
        sViewsWithIds.put(R.id.iv_enter, 9);
        sViewsWithIds.put(R.id.ll_price_layout_a, 10);
        sViewsWithIds.put(R.id.iv_discount_a, 11);
        sViewsWithIds.put(R.id.tv_name_1, 12);
        sViewsWithIds.put(R.id.tv_price_type_a, 13);
        sViewsWithIds.put(R.id.tv_price_every_day_a, 14);
        sViewsWithIds.put(R.id.tv_price_original_a, 15);
        sViewsWithIds.put(R.id.tv_price_discount_a, 16);
        sViewsWithIds.put(R.id.ll_price_layout_b, 17);
        sViewsWithIds.put(R.id.iv_discount_b, 18);
        sViewsWithIds.put(R.id.tv_name_2, 19);
        sViewsWithIds.put(R.id.tv_price_type_b, 20);
        sViewsWithIds.put(R.id.tv_price_every_day_b, 21);
        sViewsWithIds.put(R.id.tv_price_original_b, 22);
        sViewsWithIds.put(R.id.tv_price_discount_b, 23);
        sViewsWithIds.put(R.id.ll_price_layout_c, 24);
        sViewsWithIds.put(R.id.iv_discount_c, 25);
        sViewsWithIds.put(R.id.tv_name_3, 26);
        sViewsWithIds.put(R.id.tv_price_type_c, 27);
        sViewsWithIds.put(R.id.tv_price_every_day_c, 28);
        sViewsWithIds.put(R.id.tv_price_original_c, 29);
        sViewsWithIds.put(R.id.tv_price_discount_c, 30);
        // tv_buy at 31 is passed to the parent as a TextView, between the ShadowLayout from slot
        // 43 and tv_cheese_comment from slot 40.
        sViewsWithIds.put(R.id.tv_buy, 31);
        sViewsWithIds.put(R.id.ll_pay_type_layout, 32);
        sViewsWithIds.put(R.id.rl_ali_pay_layout, 33);
        sViewsWithIds.put(R.id.iv_icon_ali, 34);
        sViewsWithIds.put(R.id.rb_ali, 35);
        sViewsWithIds.put(R.id.rl_wechat_pay_layout, 36);
        sViewsWithIds.put(R.id.iv_icon_wechat, 37);
        sViewsWithIds.put(R.id.rb_wechat, 38);
        sViewsWithIds.put(R.id.tv_vip_exclusive, 39);
        sViewsWithIds.put(R.id.tv_cheese_comment, 40);
        sViewsWithIds.put(R.id.tv_strategy, 41);
        sViewsWithIds.put(R.id.tv_cheese_score, 42);
        // sl_shadow_layout in slot 43 is cast to ShadowLayout, and v_shadow_view in slot 44 only
        // to a plain View.
        sViewsWithIds.put(R.id.sl_shadow_layout, 43);
        sViewsWithIds.put(R.id.v_shadow_view, 44);
        sViewsWithIds.put(R.id.ll_pay_layout, 45);
        sViewsWithIds.put(R.id.tv_price, 46);
        sViewsWithIds.put(R.id.tv_time, 47);
        sViewsWithIds.put(R.id.tv_pay, 48);
    }

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    public long mDirtyFlags = -1L;

    /**
     * Taken from slot 0 of the mapped array, so the layout's top element has to be a
     * RelativeLayout for the cast to succeed.
     */
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public ActivityMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull    View root) {
        // The array has 49 slots: slot 0 for the root plus the 48 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }

    public ActivityMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. The arguments are
        // positional, so each index must name the slot whose view matches the cast. For example,
        // bindings[11] is iv_discount_a, an ImageView, and bindings[31] is tv_buy, a TextView. A
        // swapped index either throws ClassCastException while the binding is built or hands a
        // view to the wrong field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.RadioButton) bindings[35]
            , (android.widget.RadioButton) bindings[38]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[36]
            , (com.obvevo.common_ui.view.ShadowLayout) bindings[43]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[44]
            , (com.obvevo.common_ui.view.TitleBar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag(root) attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2 and schedules a binding pass, so the binding starts out pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: any earlier bits collapse to 0x2. That value is
                // nonzero, so hasPendingBindings reports true until the next executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as invalidateAll and executeBindings. Any nonzero value counts
        // as pending, whether the initial -1 or the 0x2 set by invalidateAll.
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
            // Accepts only BindingIds.vm, returning true; any other id returns false. A null
            // variable passes the cast, but any other type than MemberViewModel throws
            // ClassCastException.
            if (BindingIds.vm == variableId) {
                setVm((com.obvevo.model_mine.viewmodel.MemberViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable com.obvevo.model_mine.viewmodel.MemberViewModel Vm) {
    }

    /**
     * With 0 local fields passed to the parent, nothing is observed, so every change report is
     * declined.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the dirty word in one locked step. An invalidateAll from another
        // thread therefore lands either before this step, and is consumed by this pass, or after
        // it, and stays pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
