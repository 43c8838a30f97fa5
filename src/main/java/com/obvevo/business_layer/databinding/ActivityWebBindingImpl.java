/*
 * Concrete binding for the web layout. mapBindings fills 25 slots from sViewsWithIds, the second
 * constructor passes them in the base class's parameter order, and the root RelativeLayout is kept
 * in its own field. setVariable accepts a WebViewModel under BindingIds.vm. executeBindings only
 * takes and clears the dirty flags.
 */
package com.obvevo.business_layer.databinding;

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

import com.obvevo.business_layer.R;
import com.obvevo.business_layer.viewmodel.WebViewModel;
import com.obvevo.common.view.NewStockBottomBar;
import com.obvevo.common_ui.view.ShadowLayout;
import com.obvevo.common_ui.view.WebTitleBar;

import thirdparty.app.binding.BindingIds;

import wendu.dsbridge.DWebView;

public class ActivityWebBindingImpl extends ActivityWebBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The 24 views with ids take slots 1 through 24. Slot 0 is the root, which gives the 25 slots
   * passed to mapBindings.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.v_title_Bar, 1);
    sViewsWithIds.put(R.id.bridge_web_view, 2);
    sViewsWithIds.put(R.id.rl_net_error, 3);
    sViewsWithIds.put(R.id.btn_reload, 4);
    sViewsWithIds.put(R.id.sl_shadow_layout, 5);
    sViewsWithIds.put(R.id.v_shadow_view, 6);
    sViewsWithIds.put(R.id.rl_bottom_layout, 7);
    sViewsWithIds.put(R.id.v_stock_bottom_bar, 8);
    sViewsWithIds.put(R.id.ll_optional_layout, 9);
    sViewsWithIds.put(R.id.v_cancel, 10);
    sViewsWithIds.put(R.id.iv_close, 11);
    sViewsWithIds.put(R.id.ll_new_group, 12);
    sViewsWithIds.put(R.id.rv_group_list, 13);
    sViewsWithIds.put(R.id.tv_remove_optional, 14);
    sViewsWithIds.put(R.id.tv_confirm, 15);
    sViewsWithIds.put(R.id.ll_remind_layout, 16);
    sViewsWithIds.put(R.id.v_remind_cancel, 17);
    sViewsWithIds.put(R.id.rl_remind_layout, 18);
    sViewsWithIds.put(R.id.iv_remind_close_layout, 19);
    sViewsWithIds.put(R.id.iv_remind_close, 20);
    sViewsWithIds.put(R.id.iv_remind_icon, 21);
    sViewsWithIds.put(R.id.tv_remind_title, 22);
    sViewsWithIds.put(R.id.tv_remind_content, 23);
    sViewsWithIds.put(R.id.tv_remind_confirm, 24);
  }

  // views
  @NonNull
  public final RelativeLayout rootLayout;

  public ActivityWebBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  public ActivityWebBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each index must match sViewsWithIds. For example, R.id.v_title_Bar is slot 1 and goes to
    // vTitleBar, the last parameter, while slot 2 goes first as bridgeWebView. A mismatch gives a
    // ClassCastException or the wrong view.
    super(bindingComponent, root, 0, (DWebView) bindings[2], (Button) bindings[4], (ImageView) bindings[11], (ImageView) bindings[20], (RelativeLayout) bindings[19], (ImageView) bindings[21], (LinearLayout) bindings[12], (LinearLayout) bindings[9], (LinearLayout) bindings[16], (RelativeLayout) bindings[7], (LinearLayout) bindings[3], (RelativeLayout) bindings[18], (RecyclerView) bindings[13], (ShadowLayout) bindings[5], (TextView) bindings[15], (TextView) bindings[24], (TextView) bindings[23], (TextView) bindings[22], (TextView) bindings[14], (View) bindings[10], (View) bindings[17], (View) bindings[6], (NewStockBottomBar) bindings[8], (WebTitleBar) bindings[1]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the layout marker tag on the root before setRootTag attaches this binding to it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero flag makes hasPendingBindings report true until executeBindings resets it
        // to 0.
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
    // Returns false for any id other than BindingIds.vm, so the caller learns the variable does
    // not belong to this layout. A value under vm that is not a WebViewModel throws
    // ClassCastException.
    if (BindingIds.vm == variableId) {
      setViewModel((WebViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable WebViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and zeroed under the lock, so a concurrent invalidateAll either lands
    // before this read or stays pending for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
