/*
 * Builds the main activity's binding from an inflated view tree: VIEW_IDS maps each view id to a
 * slot, mapBindings fills an array of those slots, and the second constructor casts each slot into
 * the abstract parent's fields. The layout binds no expressions or observables, so the rebinding
 * cycle only moves dirtyFlags: invalidateAll sets a bit and schedules a rebind, hasPendingBindings
 * reports it, and executeBindings clears it under the same lock.
 */
package com.obvevo.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevo.common.view.NewBottomBar;
import com.obvevo.common.view.NewStockBottomBar;
import com.obvevo.common_ui.view.ShadowLayout;
import com.obvevo.common_ui.view.WebTitleBar;
import com.obvevo.main.R;
import com.obvevo.main.viewmodel.MainViewModel;

import thirdparty.app.binding.BindingIds;

import wendu.dsbridge.DWebView;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Slot 0 is reserved for the root, so ids take slots 1 to 25; each slot number here must match
     * the index read in the constructor, e.g. bridge_web_view is 2 and becomes the DWebView
     * argument.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        VIEW_IDS.put(R.id.v_title_Bar, 1);
        VIEW_IDS.put(R.id.bridge_web_view, 2);
        VIEW_IDS.put(R.id.rl_net_error, 3);
        VIEW_IDS.put(R.id.btn_reload, 4);
        VIEW_IDS.put(R.id.sl_shadow_layout, 5);
        VIEW_IDS.put(R.id.v_shadow_view, 6);
        VIEW_IDS.put(R.id.rl_bottom_layout, 7);
        VIEW_IDS.put(R.id.v_bottom_bar, 8);
        VIEW_IDS.put(R.id.v_stock_bottom_bar, 9);
        VIEW_IDS.put(R.id.ll_optional_layout, 10);
        VIEW_IDS.put(R.id.v_cancel, 11);
        VIEW_IDS.put(R.id.iv_close, 12);
        VIEW_IDS.put(R.id.ll_new_group, 13);
        VIEW_IDS.put(R.id.rv_group_list, 14);
        VIEW_IDS.put(R.id.tv_remove_optional, 15);
        VIEW_IDS.put(R.id.tv_confirm, 16);
        VIEW_IDS.put(R.id.ll_remind_layout, 17);
        VIEW_IDS.put(R.id.v_remind_cancel, 18);
        VIEW_IDS.put(R.id.rl_remind_layout, 19);
        VIEW_IDS.put(R.id.iv_remind_close_layout, 20);
        VIEW_IDS.put(R.id.iv_remind_close, 21);
        VIEW_IDS.put(R.id.iv_remind_icon, 22);
        VIEW_IDS.put(R.id.tv_remind_title, 23);
        VIEW_IDS.put(R.id.tv_remind_content, 24);
        VIEW_IDS.put(R.id.tv_remind_confirm, 25);
    }
    
    /**
     * Starts with all bits set, so a rebind counts as pending even before the constructor's
     * invalidateAll runs; this class reads and writes it only inside synchronized(this).
     */
    public long dirtyFlags = -1;
    @NonNull
    public final RelativeLayout rootLayout;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array size: the root plus the 25 mapped views, so adding a view id means
        // raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, INCLUDES, VIEW_IDS));
    }
    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (DWebView) bindings[2]
            , (Button) bindings[4]
            , (ImageView) bindings[12]
            , (ImageView) bindings[21]
            , (RelativeLayout) bindings[20]
            , (ImageView) bindings[22]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[17]
            , (RelativeLayout) bindings[7]
            , (LinearLayout) bindings[3]
            , (RelativeLayout) bindings[19]
            , (RecyclerView) bindings[14]
            , (ShadowLayout) bindings[5]
            , (TextView) bindings[16]
            , (TextView) bindings[25]
            , (TextView) bindings[24]
            , (TextView) bindings[23]
            , (TextView) bindings[15]
            , (NewBottomBar) bindings[8]
            , (View) bindings[11]
            , (View) bindings[18]
            , (View) bindings[6]
            , (NewStockBottomBar) bindings[9]
            , (WebTitleBar) bindings[1]
            );
        // Slot 0 holds the root; clearing its layout tag and calling setRootTag records this
        // binding on the root view so it can be looked up from that view later.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks bindings as pending; requestRebind afterwards schedules
                // executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for BindingIds.vm, so callers can tell an unknown variable id. A value of another
     * type throws ClassCastException; null passes the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.vm == variableId) {
            setVm((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable MainViewModel Vm) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change notification never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and resets the flags in one locked step, so an invalidation after this point
        // starts a fresh pass; with no bound expressions, no view is updated.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
