/*
 * Binds the account-and-push screen. A static table gives ten view IDs slots 1 to 10 in the mapped
 * array, and the second constructor casts those slots into the abstract class's constructor in its
 * parameter order. A lock-guarded dirty-flag word records pending rebinds. The one bindable
 * variable, vm, is recognised by setVariable and routed to setViewModel, and a rebind only clears
 * the flags.
 */
package com.obvevo.model_mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvevo.model_mine.R;

import thirdparty.app.binding.BindingIds;

public class ActivityAccountAndPushBindingImpl extends ActivityAccountAndPushBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot order here differs from the constructor's parameter order, so both must change
        // together; for example, R.id.iv_phone is slot 7, and bindings[7] is passed first, as
        // ivPhone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_title_Bar, 1);
        sViewsWithIds.put(R.id.rl_wechat_layout, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.iv_wechat, 4);
        sViewsWithIds.put(R.id.rl_phone_layout, 5);
        sViewsWithIds.put(R.id.tv_phone_number, 6);
        sViewsWithIds.put(R.id.iv_phone, 7);
        sViewsWithIds.put(R.id.rl_public_layout, 8);
        sViewsWithIds.put(R.id.iv_public, 9);
        sViewsWithIds.put(R.id.rl_out_layout, 10);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityAccountAndPushBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root LinearLayout at 0 plus the ten IDs above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityAccountAndPushBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.obvevo.common_ui.view.TitleBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root layout's tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set every bit of mDirtyFlags after the super constructor returned;
        // this call replaces that value with 0x2L.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks only flag 1, the vm flag in the mapping below, as dirty; flag 0 stays
                // clear.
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
        // Null passes the cast, but a non-null value that is not an AccountAndPushViewModel makes
        // it throw ClassCastException.
        if (BindingIds.vm == variableId) {
            setViewModel((com.obvevo.model_mine.viewmodel.AccountAndPushViewModel) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.obvevo.model_mine.viewmodel.AccountAndPushViewModel ViewModel) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor got a local field count of 0, so no observable field is registered
        // and a field change never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting in one locked step means an invalidateAll that runs after it
            // sets the flags again, and that mark is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag 1 (0x2L): vm
    flag mapping end*/
}
