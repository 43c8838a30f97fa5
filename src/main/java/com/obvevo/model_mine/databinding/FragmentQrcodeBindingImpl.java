/*
 * Wires the code-entry layout into FragmentQrcodeBinding. The short constructor has mapBindings
 * fill a 9-slot array from the eight ids below. The array constructor casts each slot to the
 * parent's parameter type and keeps slot 0 as rootLayout. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under this object's lock. setVariable accepts only the vm id,
 * cast to FragmentQrCodeViewModel.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvevo.model_mine.R;

import thirdparty.app.binding.BindingIds;

public class FragmentQrcodeBindingImpl extends FragmentQrcodeBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root, so the ids take slots 1 to 8. Each number must match the index the
        // array constructor reads for that view.
        sViewsWithIds.put(R.id.v_title_bar, 1);
        sViewsWithIds.put(R.id.tv_hint, 2);
        sViewsWithIds.put(R.id.ll_hint, 3);
        sViewsWithIds.put(R.id.tv_phone_number, 4);
        sViewsWithIds.put(R.id.v_code_edit, 5);
        sViewsWithIds.put(R.id.tv_input_hint, 6);
        sViewsWithIds.put(R.id.tv_count_down_number, 7);
        sViewsWithIds.put(R.id.tv_get_code, 8);
    }

    public long mDirtyFlags = -1L;

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public FragmentQrcodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull    View root) {
        // The array has 9 slots: the root plus eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public FragmentQrcodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3] is ll_hint, a LinearLayout, and goes first because the parent lists llHint
        // first. bindings[5] must be a CodeEditText and bindings[1] a TitleBar, or the cast throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.obvevo.common_ui.view.CodeEditText) bindings[5]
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
                // Collapses any earlier bits to 0x2, which is nonzero, so hasPendingBindings
                // reports true until the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock, so the check sees a complete write from invalidateAll or
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Other ids return false. A non-null object of the wrong type fails the
            // FragmentQrCodeViewModel cast.
            if (BindingIds.vm == variableId) {
                setVm((com.obvevo.model_mine.viewmodel.FragmentQrCodeViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable com.obvevo.model_mine.viewmodel.FragmentQrCodeViewModel Vm) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the reset happen together under the lock, so an invalidateAll from
            // another thread is never dropped between them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
