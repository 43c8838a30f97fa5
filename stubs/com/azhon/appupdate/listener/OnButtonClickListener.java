// Stand-in for com.azhon.appupdate's OnButtonClickListener (an app-update library, not served here): the update dialog's button listener.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;

    void onButtonClick(int id);
}
