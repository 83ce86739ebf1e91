/*
 * Builds and shows a dark rounded menu popup of icon-and-title items, laid out in rows of a fixed
 * column count, with a triangle under it pointing at the anchor view. ActionMenuBuilder collects
 * items, columns, gravity, anchor and listener. build() creates the views, measures them to place
 * the popup above the anchor, and shows it at once. Each item click reports its title with empty
 * data to the listener. The builder keeps the popup so that dismiss can close it later.
 */
package com.belvelor.android.us.widget.text;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.ui.widget.DisplayUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A PopupWindow sized to wrap its content view.
 */
public class ActionMenuPopup extends PopupWindow {
    public ActionMenuPopup(View contentView){
        this.setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the popup when hidden and hides it when shown, so calling this twice on one instance
     * closes it. x is measured from the edge named by gravity, and y from the top.
     */
    public void togglePopup(View parent,int x,int y,int gravity){
        if(!isShowing()){
            showAtLocation(parent,Gravity.TOP | gravity,x,y);
        }else{
            dismiss();
        }
    }

    public interface ItemClickListener{
        /**
         * data is extra content for the click; the popup built here always sends an empty string.
         */
        void onItemClick(String title,String data);
    }

    public static class ActionMenuBuilder{
        private int columns;
        private View anchor;
        private ItemClickListener listener;
        private int gravity;
        private LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        private Context context;
        private ActionMenuPopup popup;

        public ActionMenuBuilder(Context context){
            this.context = context;
        }

        /**
         * columns must be set and nonzero before building, because each item's row and slot come
         * from dividing its index by it.
         */
        private ActionMenuPopup buildPopup(){
            //确定显示行数
            Map<Integer, LinearLayout> rows = new HashMap<>();
            int index = 0 ;
            for (final String key: items.keySet()){
                // Example with 3 columns: index 4 lands in row 1, slot 1. The item in slot 0 of
                // each row creates that row's container, and later slots look it up in rows.
                int line = index / columns;
                int num = index % columns;
                LinearLayout container = null;
                if(num == 0){
                    container = new LinearLayout(context);
                    container.setOrientation(LinearLayout.HORIZONTAL);
                    container.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dp_10),0,context.getResources().getDimensionPixelSize(R.dimen.dp_10),0);
                    container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    rows.put(line,container);
                }else{
                    container = rows.get(line);
                }

                //添加item
                Integer imageResource = items.get(key);
                LinearLayout item = new LinearLayout(context);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER);
                item.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dp_11),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_10),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_11),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_10));
                item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // key is final per loop pass, so each click listener reports its own item's title.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != listener) {
                            listener.onItemClick(key,"");
                        }
                    }
                });
                ImageView img = new ImageView(context);
                img.setImageResource(imageResource);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The icon box is fixed at dp_16 by dp_20; FIT_CENTER keeps the image's aspect
                // ratio inside it.
                img.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_16),context.getResources().getDimensionPixelSize(R.dimen.dp_20)));
                item.addView(img);
                TextView title = new TextView(context);
                title.setText(key);
                title.setTextSize(12);
                title.setTextColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParam.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_3);
                title.setLayoutParams(titleParam);
                item.addView(title);
                container.addView(item);

                index++;
            }

            //排列布局
            LinearLayout main = new LinearLayout(context);
            // Rows stack vertically on the rounded background; the outer layout then holds this
            // block with the triangle beneath it.
            main.setBackgroundResource(R.drawable.shape_4c4c4c_8_bg);
            main.setOrientation(LinearLayout.VERTICAL);
            main.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int key : rows.keySet()){
                main.addView(rows.get(key));
            }
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(main);

            //创建popup
            int x = getScreenLocation(anchor)[0];
            int y = getScreenLocation(anchor)[1];
            // Measured with UNSPECIFIED specs, so this is the content's natural size. It is taken
            // before the triangle is added, and the height gets an extra dp_8.
            int width = measureView(layout)[0];
            int height = measureView(layout)[1] + context.getResources().getDimensionPixelSize(R.dimen.dp_8);
            int container_width = anchor.getWidth();
            int container_height = anchor.getHeight();
            //创建三角形
            ImageView triangle = new ImageView(context);
            triangle.setImageResource(R.drawable.shape_inverted_triangle_bg);
            LinearLayout.LayoutParams triangleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            //判断位置，如果锚点比菜单宽，则居中显示，否则居左或者居右显示
            int popup_x = 0;
            // Example: an anchor 600 wide at x = 40 with a menu 300 wide gives, for left gravity,
            // popup_x = 40 + (600 - 300) / 2 = 190, which centres the menu over the anchor.
            if (container_width > width){
                //居中
                triangleParam.gravity = Gravity.CENTER_HORIZONTAL;
                triangle.setLayoutParams(triangleParam);
                if(gravity == Gravity.RIGHT){
                    // x取右侧距离
                    popup_x = DisplayUtils.getScreenWidth(context) - x - container_width + (container_width - width) / 2;
                }else {
                    popup_x = x + (container_width - width) / 2;
                }
            }else{
                //居左居右显示
                triangleParam.gravity = gravity;
                if(gravity == Gravity.RIGHT){
                    triangleParam.rightMargin = container_width / 2 - context.getResources().getDimensionPixelSize(R.dimen.dp_10) / 2;
                }else{
                    triangleParam.leftMargin = container_width / 2 - context.getResources().getDimensionPixelSize(R.dimen.dp_10) / 2;
                }
                triangle.setLayoutParams(triangleParam);
                popup_x = context.getResources().getDimensionPixelSize(R.dimen.dp_56);
            }
            layout.addView(triangle);

            ActionMenuPopup popupWindow = new ActionMenuPopup(layout);
            // The popup's top is set at its measured height plus 15 px above the anchor's top, so
            // its bottom ends 15 px above the anchor. A freshly made popup is not showing, so the
            // toggle shows it.
            popupWindow.togglePopup(anchor,popup_x,y - height - 15,gravity);

            // Kept so dismiss() can close the popup this builder showed.
            popup = popupWindow;

            return popupWindow;
        }

        public ActionMenuBuilder addItem(String title,Integer imageResource){
            items.put(title,imageResource);
            return this;
        }

        public ActionMenuPopup build(){
            return buildPopup();
        }

        /**
         * Once popup is null, further calls do nothing.
         */
        public void dismiss(){
            if(popup != null){
                popup.dismiss();
                popup = null;
            }
        }

        /***
         * 获取View测量的宽度和高度
         */
        public int[] measureView(View v){
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            v.measure(w, h);
            int[] size = new int[2];
            size[0] = v.getMeasuredWidth();
            size[1] = v.getMeasuredHeight();
            return size;
        }

        /**
         * 获取View在屏幕中的位置
         */
        public int[] getScreenLocation(View v){
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            return location;
        }

        public ActionMenuBuilder setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public ActionMenuBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ActionMenuBuilder setListener(ItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionMenuBuilder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }
    }
}
