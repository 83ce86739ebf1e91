/*
 * Keeps one process-wide controller that shows a grid action menu above an anchor view and, for
 * message text views, puts selection handles on that text. A click on a menu item reports the
 * title together with the selected text, then tears down both the menu and the handles.
 * ActionMenuRequest gathers the settings and calls getInstance().show to build the popup. It then
 * registers a scroll listener that dismisses everything, and starts the selection. The
 * controller's menu, selection and listener fields are shared by every request, so a new show
 * replaces whatever the previous one left open.
 */
package com.belvelor.android.us.widget.text;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.com.talktous.R;

import java.util.LinkedHashMap;

/**
 * Serves as the popup's click listener so it can swap in the selected text before forwarding the
 * click to the caller's own listener.
 */
public class ActionMenuController implements ActionMenuPopup.ItemClickListener {
    /**
     * Created lazily by getInstance and never reset, so its fields outlive each individual
     * request.
     */
    private static ActionMenuController controller;
    private ActionMenuPopup.ActionMenuBuilder menu;
    private SelectionHandles selection = null;
    private ActionMenuPopup.ItemClickListener listener;

    private ActionMenuController(){}

    /**
     * Dismisses any earlier handles first, so only one SelectionHandles is attached at a time; the
     * new one highlights the whole text once the view next lays out.
     */
    private void startSelection(TextView textView, int backgroundColor, int handleColor, int handleSize){
        if(selection != null){
            selection.dismiss();
        }
        selection = new SelectionHandles.SelectionHandlesBuilder().setBackgroundColor(backgroundColor)
                .setHandleColor(handleColor)
                .setHandleSize(handleSize)
                .setTextView(textView)
                .build();
    }

    /**
     * Each field is nulled after dismissing, so a repeated call, for example from both a click and
     * a scroll, does nothing the second time.
     */
    private void dismissAll(){
        if(menu != null){
            menu.dismiss();
            menu = null;
        }
        if(selection != null){
            selection.dismiss();
            selection = null;
        }
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the first test from each creating an
     * instance.
     */
    public static ActionMenuController getInstance(){
        if(controller == null){
            synchronized (ActionMenuController.class){
                if(controller == null){
                    controller = new ActionMenuController();
                }
            }
        }
        return controller;
    }

    @Override
    public void onItemClick(String title, String data) {
        if(listener != null){
            if(selection != null){
                data = selection.getSelectedText();
            }
            listener.onItemClick(title,data);
        }
        dismissAll();
    }

    /**
     * Replaces the stored listener and any open menu. Items are added in the map's insertion
     * order, which becomes their order in the grid, and build() both lays out and shows the popup.
     */
    public void show(int columns,View anchor, LinkedHashMap<String,Integer> items, int gravity,ActionMenuPopup.ItemClickListener listener){
        this.listener = listener;
        if(menu != null){
            menu.dismiss();
        }
        menu = new ActionMenuPopup.ActionMenuBuilder(anchor.getContext());
        for (String key : items.keySet()) {
            menu.addItem(key,items.get(key));
        }
        menu.setColumns(columns)
                .setAnchor(anchor)
                .setGravity(gravity)
                .setListener(this)
                .build();
    }



    /**
     * Fluent request holding the menu and handle settings; anchor must be set before show, dismiss
     * or isInsideTouch, since each of them dereferences it.
     */
    public static class ActionMenuRequest{
        private int columns;
        private int gravity;
        private View anchor;
        private LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        private ActionMenuPopup.ItemClickListener listener;
        private ActionMenuController controller;
        /**
         * Has no setter, so it stays true and the scroll listener and selection paths always run.
         */
        private boolean enabled = true;
        private int backgroundColor;
        private int handleColor;
        private int handleSize;
        /**
         * Any scroll in the anchor's view tree closes the menu and the handles, since their popups
         * sit at fixed window coordinates and would not follow the text.
         */
        private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                dismiss();
            }
        };

        public ActionMenuRequest addItem(String title,Integer imageResource){
            items.put(title,imageResource);
            return this;
        }

        /**
         * Selection starts only if the anchor contains one of the two message text ids, tried in
         * this order, and the item titles include the key checked here.
         */
        public void show(){
            controller = ActionMenuController.getInstance();
            controller.show(columns,anchor,items,gravity,listener);
            if(enabled){
                // The same listener instance is removed in dismiss, so add and remove stay paired
                // per request.
                anchor.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
                //开始选中文字
                TextView textView = anchor.findViewById(R.id.chat_send_message_context);
                if(textView == null){
                    textView= anchor.findViewById(R.id.chat_accept_message_context);
                }
                if(textView != null && items.containsKey("复制")){
                    controller.startSelection(textView,backgroundColor,handleColor,handleSize);
                }
            }
        }

        /**
         * The controller reference is nulled, so a second dismiss skips dismissAll, though it
         * still removes the scroll listener again.
         */
        public void dismiss(){
            if(enabled) {
                anchor.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            }
            if(controller != null){
                controller.dismissAll();
                controller = null;
            }
        }

        /**
         * Compares the event's getX/getY with the anchor's on-screen rectangle, edges inclusive.
         * For example, an anchor at (100, 400) sized 200x80 accepts x from 100 to 300 and y from
         * 400 to 480. Returns true without checking when disabled.
         */
        public boolean isInsideTouch(MotionEvent e) {
            if (!enabled) {
                return true;
            }
            float x = e.getX();
            float y = e.getY();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            if(x < left || x > left + anchor.getWidth() || y < top || y > top + anchor.getHeight()){
                return false;
            }
            return true;
        }

        public ActionMenuRequest setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public ActionMenuRequest setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ActionMenuRequest setHandleColor(int handleColor) {
            this.handleColor = handleColor;
            return this;
        }

        public ActionMenuRequest setHandleSize(int handleSize) {
            this.handleSize = handleSize;
            return this;
        }

        public ActionMenuRequest setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ActionMenuRequest setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public ActionMenuRequest setListener(ActionMenuPopup.ItemClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
