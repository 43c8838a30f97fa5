/*
 * Builds the message-screen binding from an inflated root: mapBindings walks the root and fills
 * fourteen slots using sViewsWithIds, and the second constructor casts the slots into the parent's
 * fields and keeps slot 0 as rootLayout. invalidateAll at the end marks a rebind pending;
 * executeBindings only clears the dirty flags, and setVariable accepts the vm variable without
 * storing it.
 */
package com.obvevo.model_message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.TitleBar;
import com.obvevo.model_message.R;
import com.obvevo.model_message.viewmodel.MessageViewModel;

import thirdparty.app.binding.BindingIds;

public class ActivityMessageBindingImpl extends ActivityMessageBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root, so the ids fill slots 1 to 13.
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.clear_daily_view, 2);
    sViewsWithIds.put(R.id.ll_daily_layout, 3);
    sViewsWithIds.put(R.id.tv_daily_time, 4);
    sViewsWithIds.put(R.id.iv_daily_point, 5);
    sViewsWithIds.put(R.id.ll_weekly_layout, 6);
    sViewsWithIds.put(R.id.tv_weekly_time, 7);
    sViewsWithIds.put(R.id.iv_weekly_point, 8);
    sViewsWithIds.put(R.id.ll_remind_layout, 9);
    sViewsWithIds.put(R.id.tv_remind_time, 10);
    sViewsWithIds.put(R.id.tv_stock_remind_number, 11);
    sViewsWithIds.put(R.id.tv_stock_details, 12);
    sViewsWithIds.put(R.id.ll_no_message_layout, 13);
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public ActivityMessageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the root plus 13 views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  public ActivityMessageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the parent's parameter order, not the slot order.
    super(bindingComponent, root, 0, (TextView) bindings[2], (ImageView) bindings[5], (ImageView) bindings[8], (LinearLayout) bindings[3], (LinearLayout) bindings[13], (LinearLayout) bindings[9], (LinearLayout) bindings[6], (TitleBar) bindings[1], (TextView) bindings[4], (TextView) bindings[10], (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[7]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clearing the tag removes the "layout/activity_message_0" marker that the mapper checked, and
    // setRootTag then attaches this binding to the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value makes hasPendingBindings return true until executeBindings swaps the
        // flags for 0 under the same lock.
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
    // Returns true only for the vm id, so a caller can tell whether this layout declares the
    // variable; the MessageViewModel cast throws ClassCastException for a non-null value of
    // another type.
    if (BindingIds.vm == variableId) {
      setViewModel((MessageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The layout has no expression that reads the view model, so it is not kept.
   */
  public void setViewModel(@Nullable MessageViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is registered, since the parent got a local field count of 0, so no
    // change ever asks for a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
