package com.belvelor.android.baselibs.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.belvelor.android.us.utils.ConfirmBaseDialog;

import cn.com.talktous.R;

/**
 * The two-button confirm dialog (ConfirmBaseDialog) under the listener its callers name, with a
 * message that can be left-aligned.
 */
public class ConfirmDialog extends ConfirmBaseDialog {

    public interface DialogClickListener extends ConfirmBaseDialogListener {
    }

    public ConfirmDialog(Context context, DialogClickListener listener) {
        super(context, listener);
    }

    /** The message in the given colour, centred or aligned to the start. */
    public void setContentAligned(String text, int color, boolean centered) {
        setContent(text, color);
        TextView content = (TextView) findViewById(R.id.contentTxt);
        content.setGravity(centered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
    }
}
