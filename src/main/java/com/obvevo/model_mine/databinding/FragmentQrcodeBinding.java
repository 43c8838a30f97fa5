/*
 * Holds the code-entry fragment's views: the phone number text, the CodeEditText, the input hint,
 * the countdown and get-code texts, and the title bar. The constructor sets up ViewDataBinding
 * with the component, the root and the local field count, then stores the six views callers use.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.CodeEditText;
import com.obvevo.common_ui.view.TitleBar;

public abstract class FragmentQrcodeBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvCountDownNumber;
    @NonNull
    public final TextView tvGetCode;
    @NonNull
    public final TextView tvInputHint;
    @NonNull
    public final TextView tvPhoneNumber;
    @NonNull
    public final CodeEditText vCodeEdit;
    @NonNull
    public final TitleBar vTitleBar;

    /**
     * Eight views follow the three binding arguments. The subclass passes them from slots 3, 7, 8,
     * 2, 6, 4, 5 and 1, in that order.
     */
    public FragmentQrcodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout llHint, TextView tvCountDownNumber, TextView tvGetCode, TextView tvHint, TextView tvInputHint, TextView tvPhoneNumber, CodeEditText vCodeEdit, TitleBar vTitleBar) {

        // Must run before any field is assigned. The subclass passes 0, so no fields are observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCountDownNumber = tvCountDownNumber;
        this.tvGetCode = tvGetCode;
        this.tvInputHint = tvInputHint;
        this.tvPhoneNumber = tvPhoneNumber;
        this.vCodeEdit = vCodeEdit;
        this.vTitleBar = vTitleBar;
    }

}
