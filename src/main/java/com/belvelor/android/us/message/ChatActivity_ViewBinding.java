/*
 * Adds click handling for the chat screen on top of the field bindings made by
 * ChatBaseActivity_ViewBinding. After the superclass constructor has filled the target's view
 * fields, the constructor looks up 18 views by id, stores each in its own field and gives each a
 * debouncing listener that forwards to the single target.onClick(View), so the activity must tell
 * sources apart by the clicked view. Several ids, such as more_right_menu and
 * chat_bottom_edittext, are also bound as superclass fields, so the same view is both a field and
 * a click source.
 */
package com.belvelor.android.us.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class ChatActivity_ViewBinding<T extends ChatActivity> extends ChatBaseActivity_ViewBinding<T> {
    /**
     * Each field keeps the view that got a click listener, one field per bound id.
     */
    private View cannelBackView;
    private View moreRightMenuView;
    private View keyboardImgView;
    private View voiceImgView;
    private View emojiImgView;
    private View moreImgView;
    private View sendView;
    private View editTextView;
    private View moreLinearView;
    private View viewAllView;
    private View listRelaView;
    private View recycleViewView;
    private View answerRightView;
    private View hangupRightView;
    private View referenceCancelView;
    private View unredBodyView;
    private View deleteIconView;
    private View forwardIconView;
    public ChatActivity_ViewBinding(final T target, View source) {
        // Superclass binding runs first and throws if any of its required views is missing, before
        // any listener here is attached.
        super(target, source);
        // findRequiredView throws IllegalStateException quoting "method 'onClick'" when the id is
        // absent from the layout, so all 18 ids must exist in it.
        View view = Utils.findRequiredView(source,R.id.cannc_back, "method 'onClick'");
        cannelBackView=view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has run on the main thread, so a quick double tap on any of these views
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.more_right_menu, "method 'onClick'");
        moreRightMenuView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.chat_bottom_keyboard_img, "method 'onClick'");
        keyboardImgView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.chat_bottom_voice_img, "method 'onClick'");
        voiceImgView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.chat_bottom_emoji_img, "method 'onClick'");
        emojiImgView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.chat_bottom_more_img, "method 'onClick'");
        moreImgView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.chat_bottom_send, "method 'onClick'");
        sendView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This is the EditText the superclass binds as mChatBottomEdittext; its taps go to onClick
        // like the buttons.
        view = Utils.findRequiredView(source,R.id.chat_bottom_edittext, "method 'onClick'");
        editTextView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.chat_bottom_more_Linear, "method 'onClick'");
        moreLinearView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.view_all, "method 'onClick'");
        viewAllView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.list_rela, "method 'onClick'");
        listRelaView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Clicks on the RecyclerView itself, bound as mChatRecycleView in the superclass, also go
        // to onClick.
        view = Utils.findRequiredView(source,R.id.chat_recycle_view, "method 'onClick'");
        recycleViewView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The answer and hang-up buttons here are the same views as the superclass fields
        // chatAnswerRightBtn and chatHangupRightBtn.
        view = Utils.findRequiredView(source,R.id.chat_answer_right_btn, "method 'onClick'");
        answerRightView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.chat_hangup_right_btn, "method 'onClick'");
        hangupRightView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // chat_bottom_reference_cancle is bound only for clicks; the superclass binds no field for
        // that id.
        view = Utils.findRequiredView(source,R.id.chat_bottom_reference_cancle, "method 'onClick'");
        referenceCancelView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // unred_message_body is also the superclass field unredMessageBody.
        view = Utils.findRequiredView(source,R.id.unred_message_body, "method 'onClick'");
        unredBodyView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The delete and forwarding icons, like cannc_back above, have no superclass field and are
        // reached only through this listener and the fields here.
        view = Utils.findRequiredView(source,R.id.chat_message_delect_black_icon, "method 'onClick'");
        deleteIconView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.chat_message_forwarding_black_icon, "method 'onClick'");
        forwardIconView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
