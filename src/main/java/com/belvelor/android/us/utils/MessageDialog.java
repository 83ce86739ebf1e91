/*
 * Builds a two-button message dialog. Builder stores the title, content, button texts and
 * DialogInterface.OnClickListener callbacks. create() inflates the layout, fills the views and
 * hides buttons that lack text. It wraps each listener so that it receives the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The dialog is not cancelable, and a button click does not
 * close it by itself, so listeners must dismiss it.
 */
package com.belvelor.android.us.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.ui.widget.DisplayUtils;

public class MessageDialog extends Dialog {
    /**
     * Takes the theme chosen in create(); callers normally go through Builder.
     */
    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setters return the builder for chaining and can be called in any order. Each create() call
     * makes a new dialog from the current values.
     */
    public static class Builder {
        private Context context;//上下文
        private String positiveText;//确认文本
        private String negativeText;//取消文本
        private OnClickListener positiveListener;//确认按钮
        private OnClickListener negativeListener;//取消按钮
        private String title;//标题
        private String content;//内容

        public Builder(Context context) {
            this.context = context;

        }

        /**
         * 设置标题和内容
         *
         * @param title
         * @param content
         * @return
         */
        public Builder setTitleAndContent(String title, String content) {
            // Null values show as empty text, since TextView treats null as empty.
            this.title = title;
            this.content = content;
            return this;
        }

        /**
         * 设置确认按钮以及监听
         *
         * @param positiveText     显示文字
         * @param positiveListener 监听
         * @return
         */
        public Builder setPositiveButton(String positiveText,
                                         final OnClickListener positiveListener) {
            // Null text hides the positive button. Text with a null listener shows a button that
            // does nothing.
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * 设置取消按钮以及监听
         *
         * @param negativeText     显示文字
         * @param negativeListener 监听
         * @return
         */
        public Builder setNegativeButton(String negativeText,
                                         final OnClickListener negativeListener) {
            // Null or empty text hides the negative button and its separator line. Text with a
            // null listener shows a button that does nothing.
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public MessageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获得一个引用来获得这个窗口里的元素
            // instantiate the dialog with the custom Theme
            final MessageDialog dialog = new MessageDialog(context, R.style.Dialog);//创建一个样式
            View layout = inflater.inflate(R.layout.dialog_doubleline_onebtn, null);//获得View
            // The width is fixed at 600dp converted to pixels, and the height wraps the content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(DisplayUtils.dp2px(context, 600f),
                    ViewGroup.LayoutParams.WRAP_CONTENT));//设置大小

            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            TextView tvTitle = (TextView) layout.findViewById(com.iBookStar.R.id.title);
            TextView lineBottom = (TextView) layout.findViewById(R.id.line_bottom);
            TextView tvContent = (TextView) layout.findViewById(R.id.context);


            if (negativeText == null) {
                negativeButton.setVisibility(View.GONE);
                lineBottom.setVisibility(View.GONE);
            } else {
                if (negativeText.equals("")) {
                    negativeButton.setVisibility(View.GONE);
                    lineBottom.setVisibility(View.GONE);
                } else {
                    negativeButton.setVisibility(View.VISIBLE);
                    lineBottom.setVisibility(View.VISIBLE);
                }
            }

            tvTitle.setText(title);
            tvContent.setText(content);

            // Only null hides the positive button; empty text leaves it visible with an empty
            // label.
            if (null != positiveText) {
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The wrapper passes the built dialog, so the listener can dismiss it.
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }

            if (null != negativeText) {
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                negativeButton.setVisibility(View.GONE);
                lineBottom.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            //设置点击屏幕的时候，dialog不会消失
            dialog.setCancelable(false);
            return dialog;
        }

    }
}
