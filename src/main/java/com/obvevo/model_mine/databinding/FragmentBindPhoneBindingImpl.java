/*
 * Wires the phone-binding layout into FragmentBindPhoneBinding. The short constructor has
 * mapBindings fill a 4-slot array using the three ids below. The array constructor casts slots 3,
 * 2 and 1 into the parent's views and slot 0 into rootLayout. invalidateAll, hasPendingBindings
 * and executeBindings then share mDirtyFlags under this object's lock, and setVariable hands the
 * vm id to setVm.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvevo.model_mine.R;

import thirdparty.app.binding.BindingIds;

public class FragmentBindPhoneBindingImpl extends FragmentBindPhoneBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // This uses the lowercase resource id v_title_bar, which is a different id from the
        // v_title_Bar mapped in the activity bindings.
        sViewsWithIds.put(R.id.v_title_bar, 1);
        sViewsWithIds.put(R.id.v_phone_edit, 2);
        sViewsWithIds.put(R.id.tv_next_step, 3);
    }

    public long mDirtyFlags = -1L;

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public FragmentBindPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull    View root) {
        // The array has 4 slots: the root plus three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public FragmentBindPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches the parent's parameters: tv_next_step from slot 3, v_phone_edit from
        // slot 2 as a PhoneEditText, and v_title_bar from slot 1 as a TitleBar.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.obvevo.common_ui.view.PhoneEditText) bindings[2]
            , (com.obvevo.common_ui.view.TitleBar) bindings[1]
            );
        // The root must be a LinearLayout for this cast to succeed.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the dirty word to 0x2 whatever it held before, which keeps the binding
                // pending until executeBindings runs.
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
            // Returns true only for BindingIds.vm. Any other type than FragmentBindPhoneViewModel
            // fails the cast with ClassCastException.
            if (BindingIds.vm == variableId) {
                setVm((com.obvevo.model_mine.viewmodel.FragmentBindPhoneViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable com.obvevo.model_mine.viewmodel.FragmentBindPhoneViewModel Vm) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears in one locked step, so a concurrent invalidateAll is either
            // consumed now or left pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
