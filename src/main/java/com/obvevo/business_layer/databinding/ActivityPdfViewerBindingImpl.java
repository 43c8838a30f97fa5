/*
 * Concrete binding for the PDF viewer layout. The first constructor collects views through
 * mapBindings, and the second hands them to the base class by slot index. The layout has no
 * binding variables, so executeBindings only clears the dirty flag and setVariable reports success
 * for any id.
 */
package com.obvevo.business_layer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvevo.business_layer.R;
import com.obvevo.business_layer.pdf.PdfRendererView;

public class ActivityPdfViewerBindingImpl extends ActivityPdfViewerBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers for views with ids. Slot 0 is the root and is not listed, which is why
   * mapBindings is asked for 5 slots.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.mainLayout, 2);
    sViewsWithIds.put(R.id.pdfView, 3);
    sViewsWithIds.put(R.id.progressBar, 4);
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public ActivityPdfViewerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public ActivityPdfViewerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot indices must agree with sViewsWithIds: 2 is mainLayout, 3 pdfView, 4 progressBar and 1
    // toolbar.
    super(bindingComponent, root, 0, (FrameLayout) bindings[2], (PdfRendererView) bindings[3], (ProgressBar) bindings[4], (Toolbar) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root's plain tag held the layout marker string. It is cleared here, and setRootTag then
    // attaches this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
      return variableSet;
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
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
