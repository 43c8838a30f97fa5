/*
 * Holds the phone-binding fragment's views: the next-step text, the PhoneEditText field and the
 * title bar. Each is stored as given after ViewDataBinding is set up with the component, the root
 * and the local field count.
 */
package com.obvevo.model_mine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvevo.common_ui.view.PhoneEditText;
import com.obvevo.common_ui.view.TitleBar;

public abstract class FragmentBindPhoneBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvNextStep;
    @NonNull
    public final PhoneEditText vPhoneEdit;
    @NonNull
    public final TitleBar vTitleBar;

    /**
     * Parameters come in the order next step, phone edit, title bar. The subclass passes slots 3,
     * 2 and 1 in that order.
     */
    public FragmentBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvNextStep, PhoneEditText vPhoneEdit, TitleBar vTitleBar) {

        super(_bindingComponent, _root, _localFieldCount);
        this.tvNextStep = tvNextStep;
        this.vPhoneEdit = vPhoneEdit;
        this.vTitleBar = vTitleBar;
    }

}
