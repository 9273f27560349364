/*
 * Finds the enter key by its primary code 10, remembers the label from the layout, and relabels
 * the key from an editor's imeOptions. If no key has code 10, setImeOptions does nothing; if
 * several do, the last one found is kept.
 */
package com.wellafen.myphotokeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

/**
 * A keyboard layout whose enter key (code 10) names the editor's action.
 */
public class DI_LatinKeyboard extends Keyboard {
    private Key mEnterKey;
    private CharSequence mEnterLabel;

    public DI_LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        for (Key key : getKeys()) {
            if (key.codes[0] == 10) {
                mEnterKey = key;
                mEnterLabel = key.label;
            }
        }
    }

    /**
     * A plain enter, or a field that asks for no action, keeps the layout's own label.
     */
    void setImeOptions(Resources res, int imeOptions) {
        if (mEnterKey == null) {
            return;
        }
        // The mask keeps IME_FLAG_NO_ENTER_ACTION, so a flagged action never equals a bare
        // constant. For example, SEND (4) with the flag gives 0x40000004, which falls to default.
        switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.label = "Go";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.label = "Next";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.label = "Search";
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.label = "Send";
                break;
            case EditorInfo.IME_ACTION_DONE:
                mEnterKey.label = "Done";
                break;
            default:
                // Restoring the saved label undoes an earlier relabel made on this same keyboard
                // object.
                mEnterKey.label = mEnterLabel;
                break;
        }
    }
}
