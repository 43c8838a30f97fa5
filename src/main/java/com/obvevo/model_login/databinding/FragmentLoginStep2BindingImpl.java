/*
 * Binds fragment_login_step_2, a layout with no views that carry ids. The constructor keeps only
 * the root LinearLayout, attaches itself to the root and marks itself dirty. One dirty-flag word,
 * read and written under synchronized(this), tracks pending work. setVariable takes only the vm
 * id.
 */
package com.obvevo.model_login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvevo.model_login.viewmodel.LoginStep2ViewModel;

import thirdparty.app.binding.BindingIds;

public class FragmentLoginStep2BindingImpl extends FragmentLoginStep2Binding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * A null table means mapBindings fills only slot 0, the root.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public FragmentLoginStep2BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Only the root: the layout has no views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  public FragmentLoginStep2BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields and no views are passed up, since the base class holds none.
    super(bindingComponent, root, 0
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets a nonzero flag and asks for a rebind, so hasPendingBindings starts out true.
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
    // Accepts a LoginStep2ViewModel or null and returns true; any other id returns false.
    if (BindingIds.vm == variableId) {
      setViewModel((LoginStep2ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable LoginStep2ViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so every change report is ignored.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and clearing the flags in one locked step keeps a concurrent invalidateAll from
      // being half-seen.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
