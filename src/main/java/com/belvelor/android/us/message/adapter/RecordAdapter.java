/*
 * Binds a list of chat-record entries, one per message, into rows built from a single shared item
 * layout. Each row holds a text block, an image or video thumbnail, a file card, a map card and a
 * forwarded-record card. onBindViewHolder first hides every optional block, then shows and fills
 * only the ones that match the entry's message type. Each holder registers its click handlers
 * once, when it is created. At click time a handler looks up the entry from the holder's current
 * adapter position and passes it to the optional OnRecordActionListener.
 */
package com.belvelor.android.us.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;
import com.belvelor.android.us.message.bean.BaseChatRecordBean;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.us.widget.message.emoji.CommonUtils;
import com.belvelor.android.us.widget.textview.ClickableTextSpan;
import com.belvelor.android.us.widget.textview.ShowAllTextView;
import com.belvelor.core.common.image.ImageLoader2;

/**
 * Rows come from the data list kept by the RecyclerAdapter base class. Every row uses the same
 * view type and layout, so which parts are visible is decided entirely at bind time.
 */
public class RecordAdapter extends RecyclerAdapter<BaseChatRecordBean, RecyclerView.ViewHolder> {
    /**
     * Kept for reading dimension resources, for the Glide and ImageLoader2 loads, and for building
     * emoji spans.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null until setRecordActionListener is called. Every click handler checks for null
     * before calling it.
     */
    private OnRecordActionListener listener;

    public RecordAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Can be replaced or set to null at any time. Handlers read the field when a click happens, so
     * holders that already exist pick up the change.
     */
    public void setRecordActionListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast is safe only because onCreateViewHolder always returns a RecordViewHolder.
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // Holders are recycled, so each optional block is hidden before the switch. Without this,
        // a row that last showed a file card could keep that card while now showing text.
        viewHolder.selectMoreLayout.setVisibility(View.GONE);
        viewHolder.mapLayout.setVisibility(View.GONE);
        viewHolder.fileLayout.setVisibility(View.GONE);
        viewHolder.content.setVisibility(View.GONE);
        viewHolder.playIcon.setVisibility(View.GONE);
        viewHolder.imageView.setVisibility(View.GONE);
        viewHolder.mediaContainer.setVisibility(View.GONE);

        // Resets the line limit to 3 because the expand click raises it to Integer.MAX_VALUE. A
        // recycled holder would otherwise show the next entry at full length.
        viewHolder.content.setMaxShowLines(3);

        BaseChatRecordBean bean = data.get(position);
        ImageLoader2.loadAvatar(context, viewHolder.avatar, bean.getSenderAvatar());
        viewHolder.senderName.setText(bean.getSenderName());
        // The time text comes from TimeUtil.formatTodayTime applied to the raw message time.
        // Avatar and sender name are set for every type before the switch.
        viewHolder.sendTime.setText(TimeUtil.formatTodayTime(bean.getMsgTime()));
        // Java matches case labels regardless of where default sits. The default text branch,
        // written before cases 3, 110300, 13 and 110200, runs only for types that none of those
        // labels match.
        switch (bean.getMsgType()) {
            // image message
            case 1:
                viewHolder.mediaContainer.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.VISIBLE);

                // The box size is picked from the image's own width and height. For example,
                // 800x600 has W > H with a difference of 200 (> 100), so it gets a dp_150 by
                // dp_100 box. 640x600 differs by 40, so it gets a dp_130 square. Equal sides take
                // the else branch and also get a square, but with the portrait background.
                int mImageW = bean.getFileW();
                int mImageH = bean.getFileH();

                RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                if (mImageW > mImageH) {
                    if (mImageW - mImageH <= 100) {
                        imageLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                        imageLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                    } else {
                        imageLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                        imageLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_100);
                    }
                    viewHolder.imageView.setBackgroundResource(R.mipmap.out_time_image_w);
                } else {
                    if (mImageH - mImageW <= 100) {
                        imageLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                        imageLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
                    } else {
                        imageLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_110);
                        imageLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                    }
                    viewHolder.imageView.setBackgroundResource(R.mipmap.out_time_image_h);
                }
                // The params object is edited in place and then set back, so the view picks up the
                // new width and height on its next layout.
                viewHolder.imageView.setLayoutParams(imageLayoutParams);

                String url = bean.getFileUrl();
                // This repeats the W > H test so the placeholder and error drawable match the
                // background chosen above. frame(0) asks Glide for the frame at time zero, which
                // only matters when the URL points to a video.
                if (mImageW > mImageH) {
                    Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0l).centerCrop().placeholder(R.mipmap.out_time_image_w).error(R.mipmap.out_time_image_w)).load(url).into(viewHolder.imageView);
                } else {
                    Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0l).centerCrop().placeholder(R.mipmap.out_time_image_h).error(R.mipmap.out_time_image_h)).load(url).into(viewHolder.imageView);
                }
                break;
            // video message
            case 11:
                viewHolder.mediaContainer.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.VISIBLE);

                // Unlike images, videos have no near-square case. Any W > H gets dp_150 by dp_100,
                // and everything else, including equal sides, gets dp_110 by dp_150.
                int mVideoW = bean.getFileW();
                int mVideoH = bean.getFileH();

                RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                if (mVideoW > mVideoH) {
                    videoLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                    videoLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_100);
                    viewHolder.imageView.setBackgroundResource(R.mipmap.out_time_video_w);
                } else {
                    videoLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_110);
                    videoLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
                    viewHolder.imageView.setBackgroundResource(R.mipmap.out_time_video_h);
                }
                viewHolder.imageView.setLayoutParams(videoLayoutParams);

                // An empty or null file URL is passed to Glide as an empty string. In that case
                // the orientation-matched error drawable is shown in place of a thumbnail.
                String videoUrl = "";
                if (!TextUtils.isEmpty(bean.getFileUrl())) {
                    videoUrl = bean.getFileUrl();
                }
                if (mVideoW > mVideoH) {
                    Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0l).centerCrop().placeholder(R.mipmap.out_time_video_w).error(R.mipmap.out_time_video_w)).load(videoUrl).into(viewHolder.imageView);
                } else {
                    Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0l).centerCrop().placeholder(R.mipmap.out_time_video_h).error(R.mipmap.out_time_video_h)).load(videoUrl).into(viewHolder.imageView);
                }
                // The play overlay is shown only in this branch. The reset at the top of bind
                // hides it again for every other type.
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                break;
            default:
                // Emoji parsing runs only when both a "[" and a "]" appear somewhere in the
                // content, not necessarily as a pair. CommonUtils.buildSpannableText turns the
                // text into spans, and the resulting plain string is stored back into the entry.
                if (bean.getContent().contains("[") && bean.getContent().contains("]")) {
                    SpannableStringBuilder spannableText = CommonUtils.buildSpannableText(context, bean.getContent(), 1);
                    viewHolder.content.setMyText(spannableText);
                    bean.setContent(spannableText.toString());
                } else {
                    viewHolder.content.setMyText(bean.getContent());
                }
                viewHolder.content.setVisibility(View.VISIBLE);
                break;
            // plain text, shown without emoji parsing
            case 3:
                // Type 3 skips the bracket check and emoji spans and shows the content as it is,
                // still limited to three lines.
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.content.setMyText(bean.getContent());
                break;
            // file message
            case 110300:
                viewHolder.fileLayout.setVisibility(View.VISIBLE);
                // A null or empty title becomes "". That empty string matches no extension below
                // and falls through to the generic file icon.
                String fileTitle = "";
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    fileTitle = bean.getTitle();
                }
                viewHolder.fileTitle.setText(fileTitle);
                // These are substring tests on the whole title, checked in order, so the first
                // match wins. For example, "report.pdf.txt" gets the txt icon because ".txt" is
                // tested before ".pdf". ".xlsx" and ".docx" come before ".xls" and ".doc", but
                // each pair maps to the same icon.
                if (fileTitle.contains(".xlsx")) {
                    viewHolder.fileIcon.setBackgroundResource(R.mipmap.chat_msg_file_type_xls);
                } else if (fileTitle.contains(".xls")) {
                    viewHolder.fileIcon.setBackgroundResource(R.mipmap.chat_msg_file_type_xls);
                } else if (fileTitle.contains(".docx")) {
                    viewHolder.fileIcon.setBackgroundResource(R.mipmap.chat_msg_file_type_w);
                } else if (fileTitle.contains(".doc")) {
                    viewHolder.fileIcon.setBackgroundResource(R.mipmap.chat_msg_file_type_w);
                } else if (fileTitle.contains(".txt")) {
                    viewHolder.fileIcon.setBackgroundResource(R.mipmap.chat_msg_file_type_txt);
                } else if (fileTitle.contains(".apk")) {
                    viewHolder.fileIcon.setBackgroundResource(R.mipmap.chat_msg_file_type_apk);
                } else if (fileTitle.contains(".mp3")) {
                    viewHolder.fileIcon.setBackgroundResource(R.mipmap.chat_msg_file_type_mp3);
                } else if (fileTitle.contains(".pdf")) {
                    viewHolder.fileIcon.setBackgroundResource(R.mipmap.chat_msg_file_type_pdf);
                } else {
                    viewHolder.fileIcon.setBackgroundResource(R.mipmap.chat_msg_file_type_false);
                }
                break;
            // location message
            case 13:
                viewHolder.mapLayout.setVisibility(View.VISIBLE);
                // Latitude and longitude are converted to Float and then concatenated as text.
                // Both the map centre and the marker position are written as longitude,latitude.
                Float endMapLatitude = Float.valueOf(bean.getLatitude());
                Float endMapLongitude = Float.valueOf(bean.getLongitude());
                String makerContent = "markers=" + -1 + "," + "https://oss.chat-assets.example/im/client/ui/location.png" + "," +
                        0 + ":" + endMapLongitude + "," + endMapLatitude;
                // Builds a static map request centred on the message's location at zoom 14,
                // carrying the single marker defined just above. The resulting image URL is loaded
                // into mapImage.
                String mapUrl = "https://restapi.amap.com/v3/staticmap?zoom=14&size=238*104" + "&key=" + "YOUR_AMAP_KEY" + "&location=" + endMapLongitude + "," + endMapLatitude + "&" + makerContent;
                viewHolder.mapAddress.setText(bean.getAddress());
                viewHolder.mapTitle.setText(bean.getTitle());
                ImageLoader2.loadImage(context, viewHolder.mapImage, mapUrl);
                break;
            // forwarded chat record
            case 110200:
                // A forwarded record shows only its title on this card. Opening it is left to
                // onSelectMoreClick.
                viewHolder.selectMoreLayout.setVisibility(View.VISIBLE);
                viewHolder.selectMoreTitle.setText(bean.getTitle());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but attachToRoot set to false, because
        // RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.chat_record_item_layout, parent, false);
        return new RecordViewHolder(itemView);
    }

    /**
     * Looks up every sub-view once and wires the click handlers once per holder. Bind then only
     * changes visibility and content.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public RCImageView avatar;
        public TextView senderName;
        public TextView sendTime;
        public ShowAllTextView content;
        public ImageView imageView;
        public ImageView playIcon;
        public RCRelativeLayout mediaContainer;

        public ImageView mapImage;
        public TextView mapAddress;
        public TextView mapTitle;
        public View mapLayout;

        public TextView fileTitle;
        public ImageView fileIcon;
        public View fileLayout;

        public TextView selectMoreTitle;
        public View selectMoreLayout;

        public RecordViewHolder(View view) {
            super(view);

            selectMoreLayout = view.findViewById(R.id.item_select_more_include);
            selectMoreTitle = view.findViewById(R.id.chat_select_more_accept_title);

            fileLayout = view.findViewById(R.id.item_file_include);
            fileTitle = view.findViewById(R.id.chat_file_accept_title);
            fileIcon = view.findViewById(R.id.chat_file_accept_image);

            mapLayout = view.findViewById(R.id.item_map_include);
            mapTitle = view.findViewById(R.id.chat_map_accept_title);
            mapAddress = view.findViewById(R.id.chat_map_accept_local);
            mapImage = view.findViewById(R.id.chat_map_accept_image);

            avatar = view.findViewById(R.id.record_avatar_icon);
            senderName = view.findViewById(R.id.record_name);
            sendTime = view.findViewById(R.id.record_time);
            content = view.findViewById(R.id.record_content);
            playIcon = view.findViewById(R.id.playVideo);
            imageView = view.findViewById(R.id.showImgView);
            mediaContainer = view.findViewById(R.id.record_img_or_video);

            // Called when a span inside the text is clicked. It lifts the line limit, then
            // rebuilds the text from the entry at the current position, using the same bracket
            // test as bind. The reset to three lines on the next bind collapses it again.
            content.setOnAllSpanClickListener(new ClickableTextSpan.OnSpanClickListener() {
                @Override
                public void onClick(View widget) {
                    content.setMaxShowLines(Integer.MAX_VALUE);
                    // getAdapterPosition returns -1 when the holder is no longer tied to an item,
                    // for example during a removal animation. Every handler skips that case to
                    // avoid indexing the data list with -1.
                    int position = getAdapterPosition();
                    if (position != -1) {
                        if (RecordAdapter.this.data.get(position).getContent().contains("[") && RecordAdapter.this.data.get(position).getContent().contains("]")) {
                            SpannableStringBuilder spannableText = CommonUtils.buildSpannableText(RecordAdapter.this.context, RecordAdapter.this.data.get(position).getContent(), 1);
                            content.setMyText(spannableText);
                        } else {
                            content.setMyText(RecordAdapter.this.data.get(position).getContent());
                        }
                    }
                }
            });
            // Returns true even when no listener is set, so a long press is always consumed and
            // never also fires a normal click on the row.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) {
                        return true;
                    }

                    int position = getAdapterPosition();
                    if (position != -1) {
                        listener.onItemLongClick(RecordAdapter.this.data.get(position));
                    }
                    return true;
                }
            });
            // The file card only reports the click. Opening or downloading the file is up to the
            // listener.
            fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    int position = getAdapterPosition();
                    if (position != -1) {
                        listener.onFileClick(RecordAdapter.this.data.get(position));
                    }
                }
            });
            mapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    int position = getAdapterPosition();
                    if (position != -1) {
                        listener.onMapClick(RecordAdapter.this.data.get(position));
                    }
                }
            });
            selectMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    int position = getAdapterPosition();
                    if (position != -1) {
                        listener.onSelectMoreClick(RecordAdapter.this.data.get(position));
                    }
                }
            });
            // Image and video thumbnails both report through onImageClick. The listener must use
            // the entry's message type to tell them apart.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    int position = getAdapterPosition();
                    if (position != -1) {
                        listener.onImageClick(RecordAdapter.this.data.get(position));
                    }
                }
            });
            // The surrounding container sends the same callback, so clicks on the container's
            // padding around the thumbnail are also handled.
            mediaContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    int position = getAdapterPosition();
                    if (position != -1) {
                        listener.onImageClick(RecordAdapter.this.data.get(position));
                    }
                }
            });
        }
    }

    /**
     * Each callback receives the entry at the clicked row's current adapter position, never null.
     * No callback fires while the holder's position is -1.
     */
    public interface OnRecordActionListener {
        void onImageClick(BaseChatRecordBean bean);

        void onFileClick(BaseChatRecordBean bean);

        void onMapClick(BaseChatRecordBean bean);

        void onSelectMoreClick(BaseChatRecordBean bean);

        /**
         * Triggered by a long press anywhere on the row.
         */
        void onItemLongClick(BaseChatRecordBean bean);
    }
}
