/*
 * Declares typed references to the PDF viewer screen's views so activity code can reach them
 * without lookups. The constructor also takes the main FrameLayout but keeps no field for it.
 */
package com.obvevo.business_layer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.obvevo.business_layer.pdf.PdfRendererView;

public abstract class ActivityPdfViewerBinding extends ViewDataBinding {
  @NonNull
  public final PdfRendererView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The Impl subclass supplies each view from the array that mapBindings fills.
   */
  public ActivityPdfViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mainLayout, PdfRendererView pdfView, ProgressBar progressBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }
}
