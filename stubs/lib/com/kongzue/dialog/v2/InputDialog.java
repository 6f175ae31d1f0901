// Stand-in for the Kongzue dialog library's InputDialog: a dialog with one text field; OK hands the text
// to the listener, which closes the dialog when it accepts it.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.util.InputInfo;

/**
 * OK's click listener is replaced after show(), so tapping OK does not close the dialog.
 * setInputInfo applies only a positive length or a non-zero input type.
 */
public class InputDialog {

    private final EditText editText;

    private InputDialog(EditText editText) {
        this.editText = editText;
    }

    public static InputDialog show(Context context, String title, String tip,
                                   final InputDialogOkButtonClickListener listener) {
        final EditText editText = new EditText(context);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(tip)
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, editText.getText().toString());
            }
        });
        return new InputDialog(editText);
    }

    public InputDialog setInputInfo(InputInfo inputInfo) {
        if (inputInfo.getMAX_LENGTH() > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputInfo.getMAX_LENGTH())});
        }
        if (inputInfo.getInputType() != 0) {
            editText.setInputType(inputInfo.getInputType());
        }
        return this;
    }
}
