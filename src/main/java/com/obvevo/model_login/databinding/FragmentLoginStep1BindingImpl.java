/*
 * Binds fragment_login_step_1. mapBindings fills a six-slot array from the root and the id table,
 * and the constructor casts the slots into the five fields of FragmentLoginStep1Binding. It keeps
 * the root LinearLayout and attaches itself to the root, then marks itself dirty. Later rebinding
 * clears the dirty word under synchronized(this), and setVariable accepts only the vm id.
 */
package com.obvevo.model_login.databinding;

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
import com.obvevo.model_login.R;
import com.obvevo.model_login.viewmodel.LoginStep1ViewModel;

import thirdparty.app.binding.BindingIds;

public class FragmentLoginStep1BindingImpl extends FragmentLoginStep1Binding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers follow this table, not the alphabetical field order: title_bar is 1 while
    // tv_agreement is 5.
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.iv_icon, 2);
    sViewsWithIds.put(R.id.tv_wechat_login, 3);
    sViewsWithIds.put(R.id.tv_phone_login, 4);
    sViewsWithIds.put(R.id.tv_agreement, 5);
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public FragmentLoginStep1BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 is the root plus 5 views with ids. It must grow with the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public FragmentLoginStep1BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts reorder the slots into the alphabetical parameters: ivIcon from 2, titleBar from 1,
    // tvAgreement from 5, tvPhoneLogin from 4, tvWechatLogin from 3.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (TitleBar) bindings[1], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's tag, then setRootTag attaches this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks a rebind as pending; requestRebind then schedules executeBindings.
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
    // A LoginStep1ViewModel or null is accepted and true is returned; other ids return false, and
    // a wrong type throws ClassCastException.
    if (BindingIds.vm == variableId) {
      setViewModel((LoginStep1ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable LoginStep1ViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // After this, hasPendingBindings reports false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
