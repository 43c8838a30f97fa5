/*
 * Builds the remind-list binding: sViewsWithIds gives v_title_Bar slot 1 and rv_list slot 2,
 * mapBindings fills a three-slot array from the root, and the second constructor casts the slots
 * into the parent's fields and keeps slot 0 as rootLayout. Construction ends with a pending
 * rebind, which executeBindings settles by clearing the dirty flags.
 */
package com.obvevo.model_message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevo.common_ui.view.TitleBar;
import com.obvevo.model_message.R;
import com.obvevo.model_message.viewmodel.RemindListViewModel;

import thirdparty.app.binding.BindingIds;

public class ActivityRemindListBindingImpl extends ActivityRemindListBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root, so the ids fill slots 1 and 2.
    sViewsWithIds.put(R.id.v_title_Bar, 1);
    sViewsWithIds.put(R.id.rv_list, 2);
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public ActivityRemindListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 3 is the root plus 2 views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public ActivityRemindListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 2 (RecyclerView) goes before slot 1 (TitleBar) because the parent's parameters are in
    // name order.
    super(bindingComponent, root, 0, (RecyclerView) bindings[2], (TitleBar) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Removes the layout tag the mapper checked; setRootTag then stores this binding on the root
    // so it can be found from the view.
    this.rootLayout.setTag(null);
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
    if (BindingIds.vm == variableId) {
      // setViewModel keeps nothing, yet setVariable still returns true, so the vm id counts as
      // set.
      setViewModel((RemindListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The layout has no expression that reads the view model, so it is not kept.
   */
  public void setViewModel(@Nullable RemindListViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags in one locked step means an invalidateAll that races with this
    // call either lands before and is consumed, or lands after and stays pending.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
