/*
 * Lets a screen react to cut, copy and paste chosen from the text context menu. The base EditText
 * performs the action first, then the registered ClipCallback receives the field's current text.
 * Without a callback it behaves like a plain EditText.
 */
package com.daldera.hotwallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 监听剪切、复制、粘贴菜单的输入框。
 */
public class Listen2PasteEditText extends EditText {
    private ClipCallback clipCallback;

    public Listen2PasteEditText(Context context) {
        super(context);
    }

    public Listen2PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClipCallback(ClipCallback clipCallback) {
        this.clipCallback = clipCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // super runs first, so the callback sees the text after a cut or paste has already changed
        // it.
        boolean consumed = super.onTextContextMenuItem(id);
        if (clipCallback != null) {
            // Other menu ids, such as select all, reach no callback, and the method returns
            // super's result in every case.
            switch (id) {
                case android.R.id.cut:
                    clipCallback.onCut(getText());
                    break;
                case android.R.id.copy:
                    clipCallback.onCopy(getText());
                    break;
                case android.R.id.paste:
                    clipCallback.onPaste(getText());
                    break;
            }
        }
        return consumed;
    }

    /**
     * Each method receives getText(), the field's editable content, typed as Object.
     */
    public interface ClipCallback {
        void onCut(Object text);

        void onCopy(Object text);

        void onPaste(Object text);
    }
}
