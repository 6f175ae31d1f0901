// Stand-in for the Kongzue dialog library's menu listener: told the chosen entry's text and position.
package com.kongzue.dialog.listener;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
