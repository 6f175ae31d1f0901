/*
 * Reports an exit or cancel choice, passing the dialog and a boolean flag.
 */
package com.galnolix.app.jqsoftapp.callback;

import android.app.Dialog;

public interface ExitOrCancelCallBack {
    void Exit(Dialog dialog, boolean isChoose);

    void Cancel(Dialog dialog, boolean isChoose);
}
