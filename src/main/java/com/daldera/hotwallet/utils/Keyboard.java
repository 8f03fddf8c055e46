/*
 * Hides or shows the soft keyboard through InputMethodManager, and supplies an input filter that
 * removes surrogate characters from typed or pasted text.
 */
package com.daldera.hotwallet.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Keyboard {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token that
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void focusAndShowKeyboard(EditText editText, Context context) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is made possible and requested first, since showSoftInput acts on the focused
        // view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 过滤表情（补充平面字符，即代理对）。
     */
    public static InputFilter getInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Both halves of each pair are dropped, so every supplementary-plane character
                    // is removed, not only emoji. E.g. typing a, an emoji, then b inserts ab.
                    if (Character.isSurrogate(c)) {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                // Null keeps the source unchanged; a replacement string, without spans, is
                // returned only when something was removed.
                return changed ? sb.toString() : null;
            }
        };
    }
}
