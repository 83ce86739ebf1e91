/*
 * EditText that tells a PasteCallback when the user picks paste from the text context menu. The
 * callback fires before the paste is applied, and the menu result is passed through unchanged.
 */
package com.belvelor.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PasteEditText extends AppCompatEditText {

    private PasteCallback pasteCallback;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The callback runs before super performs the paste, so the text does not yet include the
        // pasted content.
        if (id == android.R.id.paste) {
            if (pasteCallback != null) {
                pasteCallback.onPaste();
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteCallback(PasteCallback callback) {
        pasteCallback = callback;
    }

    public  interface PasteCallback {
        void onPaste();
    }
}
