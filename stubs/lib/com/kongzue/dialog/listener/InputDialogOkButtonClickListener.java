// Stand-in for the Kongzue dialog library's input listener: told the typed text when OK is tapped; the
// dialog stays open until the listener dismisses it.
package com.kongzue.dialog.listener;

import android.app.Dialog;

public interface InputDialogOkButtonClickListener {
    void onClick(Dialog dialog, String inputText);
}
