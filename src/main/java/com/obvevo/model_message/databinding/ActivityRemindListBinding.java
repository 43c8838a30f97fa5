/*
 * Exposes the remind-list screen's RecyclerView and TitleBar as final fields, filled once by
 * ActivityRemindListBindingImpl through the constructor.
 */
package com.obvevo.model_message.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevo.common_ui.view.TitleBar;

/**
 * Views of activity_remind_list. The constructor receives every view with an id.
 */
public abstract class ActivityRemindListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TitleBar vTitleBar;

  public ActivityRemindListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvList, TitleBar vTitleBar) {
    // rvList comes before vTitleBar here, so the subclass passes slot 2 first and slot 1 second.
    super(_bindingComponent, _root, _localFieldCount);
        this.rvList = rvList;
        this.vTitleBar = vTitleBar;
  }
}
