// Stand-in for XPopup's OnSelectListener: told the chosen list entry's position and text.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
