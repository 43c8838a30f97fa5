/*
 * Binding for a layout whose only mapped view is its root. mapBindings gets one slot and no id
 * table, and the root's marker tag is cleared before setRootTag attaches the binding. setVariable
 * accepts a WXEntryViewModel under BindingIds.vm and rejects other ids. executeBindings just takes
 * and clears the dirty flags, as there are no views to update.
 */
package com.obvevo.business_layer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvevo.stock.wxapi.WXEntryViewModel;

import thirdparty.app.binding.BindingIds;

public class ActivityWxEntryBindingImpl extends ActivityWxEntryBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because no child view has an id to record; slot 0 holds the root.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final View rootView;

  public ActivityWxEntryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  public ActivityWxEntryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootView = (View) bindings[0];
    this.rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // A value under vm that is not a WXEntryViewModel throws ClassCastException, and other ids
    // return false.
    if (BindingIds.vm == variableId) {
      setViewModel((WXEntryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable WXEntryViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Read and reset under the lock, so hasPendingBindings becomes false after this pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
