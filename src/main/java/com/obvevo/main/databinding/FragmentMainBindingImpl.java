/*
 * Builds the main fragment's binding: VIEW_IDS gives the title bar slot 1 and the web view slot 2,
 * mapBindings fills a three-slot array with the root at 0, and the constructor casts the slots
 * into the parent's arguments. With no bound expressions, rebinding only sets and clears
 * dirtyFlags under synchronized(this).
 */
package com.obvevo.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.TitleBar;
import com.obvevo.main.R;
import com.obvevo.main.viewmodel.MainFragmentViewModel;

import thirdparty.app.binding.BindingIds;

import wendu.dsbridge.DWebView;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    static {
        VIEW_IDS.put(R.id.v_title_Bar, 1);
        VIEW_IDS.put(R.id.bridge_web_view, 2);
    }
    
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    public FragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two ids in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }
    public FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DWebView) bindings[2]
            , (TitleBar) bindings[1]
            );
        // Slot 0 is the root; its layout tag is cleared and setRootTag records this binding on the
        // root view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero means pending; requestRebind then schedules executeBindings.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BindingIds.vm is accepted. A value that is not a MainFragmentViewModel throws
        // ClassCastException, and the value is then discarded.
        if (BindingIds.vm == variableId) {
            setVm((MainFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable MainFragmentViewModel Vm) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, consistent with the 0 local field count passed above.
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are read and reset in one locked step; no views are updated because nothing is
        // bound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
