/*
 * Binds CollectionModel items into one card layout that holds a section for each kind of saved
 * content, and item.type picks the section. Type 1 and type 2 load item.content as an image, type
 * 3 shows a file icon and name, type 5 shows expandable text, and type 6 parses item.content as
 * JSON and shows the first and last message of a chat record. Every bind sets the visibility of
 * all four sections, so a recycled holder does not keep the section from its earlier item. Taps
 * and long presses are forwarded through getRecItemClick() with R.id.groupLayout as the id. The
 * origin and mark-time header is filled for every type.
 */
package com.belvelor.android.us.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvelor.android.us.message.bean.ChatRecordModel;
import com.belvelor.android.us.user.bean.CollectionModel;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.android.us.widget.textview.ClickableTextSpan;
import com.belvelor.android.us.widget.textview.ShowAllTextView;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class CollectionAdapter extends RecyclerAdapter<CollectionModel, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    public CollectionAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_collection_item_layout, parent, false);
        return new CollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        final CollectionHolder holder = (CollectionHolder) viewHolder;
        // The position and item are captured as finals because the listeners below close over
        // them; each bind replaces those listeners.
        final CollectionModel item = data.get(position);

        // Only type 5 rows get no click forwarding, which leaves taps on the text to the span
        // listener set in case 5.
        if (item.type != 5){
            holder.groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getRecItemClick() != null) {
                        getRecItemClick().onItemClick(position, item, R.id.groupLayout, holder);
                    }
                }
            });
        } else {
            // The listener is cleared explicitly because a holder recycled from a non-text row
            // would still carry its old click listener.
            holder.groupLayout.setOnClickListener(null);
        }

        // The long press is forwarded through getRecItemClick().onItemLongClick for every type. It returns false, so the long
        // press is not reported as consumed.
        holder.groupLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemLongClick(position, item, R.id.groupLayout, holder);
                }
                return false;
            }
        });


        // The origin label is written only when origin is non-empty; otherwise the view keeps its
        // current text.
        if (!TextUtils.isEmpty(item.origin)) {
            holder.originNameView.setText(item.origin); //收藏起源
        }

        // TimeUtil.formatDayLabel is called only when markTime is positive; zero or a negative
        // value leaves the date view as it is.
        if (item.markTime > 0) {
            holder.markTimeView.setText(TimeUtil.formatDayLabel(item.markTime));//设置标记日期
        }
        int type = item.type;
        // Values other than 1, 2, 3, 5 and 6 match no case, so no section visibility is changed
        // for them.
        switch (type) {
            case 1://图片类型
                holder.allTextView.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
                holder.chatRecordLayout.setVisibility(View.GONE);
                holder.imgVideoLayout.setVisibility(View.VISIBLE);
                // Only the image case hides playVideoView; case 2 does not set it, so it keeps the
                // visibility it already had.
                holder.playVideoView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.content)) {
                    // item.content is handed to ImageLoader2 as the image source; when it is
                    // empty, no load is started.
                    ImageLoader2.loadImage(context, holder.showImgView, item.content);
                }
                break;
            case 2://视频
                holder.allTextView.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
                holder.chatRecordLayout.setVisibility(View.GONE);
                holder.imgVideoLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.content)) {
                    ImageLoader2.loadImage(context, holder.showImgView, item.content);
                }
                break;
            case 3://文件
                holder.allTextView.setVisibility(View.GONE);
                holder.chatRecordLayout.setVisibility(View.GONE);
                holder.imgVideoLayout.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.VISIBLE);
                // FileUtils.getFileType works out the type from the file name, and that type
                // supplies the icon resource.
                holder.fileIconView.setImageResource(FileUtils.getFileType(item.name).getFileIcon());
                // A null or empty name is shown as an empty string, which clears any name left
                // from a recycled row.
                holder.fileNameView.setText(!TextUtils.isEmpty(item.name) ? item.name : "");
                break;
            case 5://文字
                holder.allTextView.setVisibility(View.VISIBLE);
                holder.imgVideoLayout.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
                holder.chatRecordLayout.setVisibility(View.GONE);
                // The text is capped at three lines on every bind, so an expanded row goes back to
                // three lines once it is recycled.
                holder.allTextView.setMaxShowLines(3);
                if (!TextUtils.isEmpty(item.content)) {
                    // Content holding both '[' and ']' goes through CommonUtils.buildSpannableText
                    // with mode 1, and anything else is set as plain text. For example, "ok[a]"
                    // takes the spannable path, while "ok" is set directly.
                    if (item.content.contains("[") && item.content.contains("]")) {
                        SpannableStringBuilder spannableStringBuilder = CommonUtils.buildSpannableText(context, item.content, 1);
                        holder.allTextView.setMyText(spannableStringBuilder);
                    } else {
                        holder.allTextView.setMyText(item.content);
                    }
                }
                // When the "show all" span is clicked, the line cap is lifted and the same text is
                // set again, so the view lays it out in full.
                holder.allTextView.setOnAllSpanClickListener(new ClickableTextSpan.OnSpanClickListener() {
                    @Override
                    public void onClick(View textView) {
                        // Integer.MAX_VALUE is used to mean no line limit.
                        holder.allTextView.setMaxShowLines(Integer.MAX_VALUE);

                        if (item.content.contains("[") && item.content.contains("]")) {
                            SpannableStringBuilder spannableStringBuilder = CommonUtils.buildSpannableText(context, item.content, 1);
                            holder.allTextView.setMyText(spannableStringBuilder);
                        } else {
                            holder.allTextView.setMyText(item.content);
                        }
                    }
                });

                break;
            case 6://聊天记录
                holder.allTextView.setVisibility(View.GONE);
                holder.imgVideoLayout.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
                holder.chatRecordLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.content)) {
                    try {
                        // The expected shape is an object with a "data" object that holds a
                        // "listMsg" array. A missing key makes getJSONObject or getJSONArray throw
                        // JSONException, which the catch below prints, and the chat views keep
                        // their current contents.
                        JSONObject jsonObject = new JSONObject(item.content);
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dataJsonObject.getJSONArray("listMsg");
                        // For an empty listMsg array, the chat-record views are left unchanged.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            LogUtils.log("talk", "收藏列表当前的 cell array :" + jsonArray.toString());
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass carries the generic type
                            // List<ChatRecordModel>, so Gson can build typed elements from the
                            // array text.
                            List<ChatRecordModel> dataList = gson.fromJson(jsonArray.toString(), new TypeToken<List<ChatRecordModel>>() {
                            }.getType());
                            if (dataList != null) {
                                // The first entry fills the upper pair of views. Each name or
                                // content view is shown only when its text is non-empty and is set
                                // to GONE otherwise.
                                if (!TextUtils.isEmpty(dataList.get(0).getFromName())) {
                                    holder.firstNameView.setText(dataList.get(0).getFromName());
                                    holder.firstNameView.setVisibility(View.VISIBLE);
                                }else{
                                    holder.firstNameView.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(dataList.get(0).getContent())) {
                                    holder.firstContentView.setText(dataList.get(0).getContent());
                                    holder.firstContentView.setVisibility(View.VISIBLE);
                                }else{
                                    holder.firstContentView.setVisibility(View.GONE);
                                }
                                // The last entry is at index size - 1; with 4 messages that is
                                // index 3. With a single message, the first and last views show
                                // the same entry.
                                if (!TextUtils.isEmpty(dataList.get(dataList.size() - 1).getFromName())) {
                                    holder.lastNameView.setText(dataList.get(dataList.size() - 1).getFromName());
                                    holder.lastNameView.setVisibility(View.VISIBLE);
                                }else{
                                    holder.lastNameView.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(dataList.get(dataList.size() - 1).getContent())) {
                                    holder.lastContentView.setText(dataList.get(dataList.size() - 1).getContent());
                                    holder.lastContentView.setVisibility(View.VISIBLE);
                                }else{
                                    holder.lastContentView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Looks up every section's views once per holder, so binds can switch sections by visibility
     * alone.
     */
    public class CollectionHolder extends RecyclerView.ViewHolder {
        public LinearLayout groupLayout;
        public ShowAllTextView allTextView;
        public RelativeLayout imgVideoLayout;
        public ImageView showImgView;
        public ImageView playVideoView;
        public TextView originNameView, markTimeView;

        public LinearLayout fileLayout;
        public ImageView fileIconView;

        public TextView fileNameView;


        public LinearLayout chatRecordLayout;
        /**
         * These views are the name and content of the first and the last message in a chat record.
         */
        public TextView firstNameView, firstContentView, lastNameView, lastContentView;

        public CollectionHolder(View view) {
            super(view);
            groupLayout = (LinearLayout) view.findViewById(R.id.groupLayout);
            allTextView = (ShowAllTextView) view.findViewById(R.id.allTextView);
            imgVideoLayout = (RelativeLayout) view.findViewById(R.id.collectionImgVideoLayout);
            showImgView = (ImageView) view.findViewById(R.id.showImgView);
            playVideoView = (ImageView) view.findViewById(R.id.playVideo);
            originNameView = (TextView) view.findViewById(R.id.originName);
            markTimeView = (TextView) view.findViewById(R.id.originMarkTime);
            fileLayout = (LinearLayout) view.findViewById(R.id.fileLayout);
            fileIconView = (ImageView) view.findViewById(R.id.fileIcon);
            fileNameView = (TextView) view.findViewById(R.id.fileName);

            chatRecordLayout = (LinearLayout) view.findViewById(R.id.chatRecordLayout);
            firstNameView = (TextView) view.findViewById(R.id.sendChatName);
            firstContentView = (TextView) view.findViewById(R.id.sendChatContont);
            lastNameView = (TextView) view.findViewById(R.id.sendLastChatName);
            lastContentView = (TextView) view.findViewById(R.id.sendLastChatContont);
        }
    }
}
