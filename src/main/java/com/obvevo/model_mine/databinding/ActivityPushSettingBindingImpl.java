/*
 * Binds the push-setting layout, whose root is a LinearLayout, to a ToggleButton and a TitleBar.
 * mapBindings fills a 3-slot array from the id table, and the array constructor casts slots 2 and
 * 1 into the parent's fields. The dirty word starts at -1, becomes 0x2 in invalidateAll and is
 * zeroed by executeBindings, always under this object's lock.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvevo.model_mine.R;

import thirdparty.app.binding.BindingIds;

public class ActivityPushSettingBindingImpl extends ActivityPushSettingBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root. v_title_Bar takes slot 1 and btn_toggle slot 2, matching the casts
        // in the array constructor.
        sViewsWithIds.put(R.id.v_title_Bar, 1);
        sViewsWithIds.put(R.id.btn_toggle, 2);
    }

    public long mDirtyFlags = -1L;

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityPushSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull    View root) {
        // The array has 3 slots: the root plus two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActivityPushSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the toggle first and the title bar second, so slot 2 is passed before
        // slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ToggleButton) bindings[2]
            , (com.obvevo.common_ui.view.TitleBar) bindings[1]
            );
        // The layout's top element must be a LinearLayout for this cast to succeed.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with 0x2, so hasPendingBindings stays true until the
                // next binding pass.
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
            // Only the vm id is accepted; other ids return false. An object of the wrong type
            // fails the PushSettingViewModel cast.
            if (BindingIds.vm == variableId) {
                setVm((com.obvevo.model_mine.viewmodel.PushSettingViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable com.obvevo.model_mine.viewmodel.PushSettingViewModel Vm) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock keeps a concurrent invalidateAll from being lost
            // between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
