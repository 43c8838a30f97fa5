/*
 * Holds the push-setting layout's toggle button and title bar, which callers reach as btnToggle
 * and vTitleBar. Both are stored after ViewDataBinding is set up with the component, the root and
 * the local field count.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.TitleBar;

public abstract class ActivityPushSettingBinding extends ViewDataBinding {

    @NonNull
    public final ToggleButton btnToggle;
    @NonNull
    public final TitleBar vTitleBar;

    public ActivityPushSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , final ToggleButton btnToggle, final TitleBar vTitleBar) {

        super(_bindingComponent, _root, _localFieldCount);
        this.btnToggle = btnToggle;
        this.vTitleBar = vTitleBar;
    }

}
