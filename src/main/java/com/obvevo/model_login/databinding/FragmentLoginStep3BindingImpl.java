/*
 * Binds fragment_login_step_3. mapBindings fills four slots from the root and the id table, and
 * the constructor casts slots 1 to 3 into the fields of FragmentLoginStep3Binding. It then keeps
 * the root LinearLayout, attaches itself to the root and marks itself dirty. A single dirty word
 * under synchronized(this) records pending work until executeBindings clears it.
 */
package com.obvevo.model_login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.PhoneEditText;
import com.obvevo.common_ui.view.TitleBar;
import com.obvevo.model_login.R;
import com.obvevo.model_login.viewmodel.LoginStep3ViewModel;

import thirdparty.app.binding.BindingIds;

public class FragmentLoginStep3BindingImpl extends FragmentLoginStep3Binding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot order here differs from the alphabetical fields: phone_edit is slot 2 but the first
    // constructor argument.
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.phone_edit, 2);
    sViewsWithIds.put(R.id.tv_next_step, 3);
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public FragmentLoginStep3BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 is the root plus 3 views with ids. It must grow with the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public FragmentLoginStep3BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts map phoneEdit from slot 2, titleBar from slot 1 and tvNextStep from slot 3; a view of
    // another type in a slot throws ClassCastException.
    super(bindingComponent, root, 0, (PhoneEditText) bindings[2], (TitleBar) bindings[1], (TextView) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root's tag is cleared, then setRootTag attaches this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A nonzero value is all hasPendingBindings checks; requestRebind schedules the pass that
        // clears it.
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
    // The vm id takes a LoginStep3ViewModel or null and yields true; every other id yields false.
    if (BindingIds.vm == variableId) {
      setViewModel((LoginStep3ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable LoginStep3ViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, as no local fields were registered in the constructor.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Resetting to zero under the lock ends the pending state.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
