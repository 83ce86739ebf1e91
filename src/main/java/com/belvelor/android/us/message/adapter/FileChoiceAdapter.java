package com.belvelor.android.us.message.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.ChatingFileBean;
import com.belvelor.android.us.message.bean.CollectionFileBean;
import com.belvelor.android.us.message.bean.LocalFileBean;
import com.belvelor.android.us.utils.FileUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for picking files from three sources in one list. Each bean subclass gets its own row
 * type, and an optional footer row can follow the last item.
 */
public class FileChoiceAdapter extends RecyclerAdapter<BaseFileBean, RecyclerView.ViewHolder> {
    /**
     * Only dateFormat is used when binding. Times are formatted in the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    /**
     * The footer stays off until setShowFooter(true) is called. The setter does not refresh the
     * list by itself.
     */
    private boolean showFooter = false;

    public FileChoiceAdapter(Context context) {
        super(context);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        // A null or empty d gives zero rows even with the footer on, so the footer never appears
        // alone. With 5 items and the footer on, the count is 6.
        return data == null || data.isEmpty() ? 0 : showFooter ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This is only reachable when the footer is shown, because the extra row sits at index
        // d.size(), past the last item. Type 3 must stay in step with onCreateViewHolder.
        if (position == data.size()) {
            return 3;
        }
        // Type numbers are 0 for local, 1 for chat, 2 for any other bean (bound as a collection
        // file) and 3 for the footer.
        if (data.get(position) instanceof LocalFileBean) {
            return 0;
        } else if (data.get(position) instanceof ChatingFileBean) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocalFileViewHolder) {
            LocalFileViewHolder localFileViewHolder = (LocalFileViewHolder) holder;
            LocalFileBean localFileBean = (LocalFileBean) data.get(position);

            // The first row shows line1 and every later row shows line2, so the top separator
            // differs from the ones in between.
            if (position == 0) {
                localFileViewHolder.line1View.setVisibility(View.VISIBLE);
                localFileViewHolder.line2View.setVisibility(View.GONE);
            } else {
                localFileViewHolder.line1View.setVisibility(View.GONE);
                localFileViewHolder.line2View.setVisibility(View.VISIBLE);
            }

            localFileViewHolder.titleView.setText(localFileBean.getFileName());
            // Folders show their child count instead of a size and hide the checkbox area, so only
            // plain files can be ticked.
            if (localFileBean.isDir()) {
                localFileViewHolder.fileIcon.setImageResource(R.mipmap.choice_local_file_folder_icon);
                localFileViewHolder.tipView.setText(String.valueOf(localFileBean.getNextDirFileCount()));
                localFileViewHolder.checkboxLayout.setVisibility(View.GONE);
            } else {
                localFileViewHolder.fileIcon.setImageResource(localFileBean.getFileType().getFileIcon());
                localFileViewHolder.tipView.setText(FileUtils.formatFileSize(localFileBean.getFileSize()));
                localFileViewHolder.checkBox.setChecked(localFileBean.isChecked());
                localFileViewHolder.checkboxLayout.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ChatFileViewHolder) {
            ChatFileViewHolder chatingFileViewHolder = (ChatFileViewHolder) holder;

            ChatingFileBean chatingFileBean = (ChatingFileBean) data.get(position);
            // The flag text acts as a group header. It shows only on the first row of a run with
            // the same non-empty flag, and it replaces the divider there. Items with equal flags
            // must sit next to each other, or the header repeats.
            if (!TextUtils.isEmpty(chatingFileBean.getFlag()) && (position == 0 || !TextUtils.equals(chatingFileBean.getFlag(), data.get(position - 1).getFlag()))) {
                chatingFileViewHolder.flagView.setText(chatingFileBean.getFlag());
                chatingFileViewHolder.flagView.setVisibility(View.VISIBLE);
                chatingFileViewHolder.lineLayout.setVisibility(View.GONE);
            } else {
                chatingFileViewHolder.flagView.setVisibility(View.GONE);
                chatingFileViewHolder.lineLayout.setVisibility(View.VISIBLE);
            }

            chatingFileViewHolder.titleView.setText(chatingFileBean.getFileName());
            chatingFileViewHolder.fileIcon.setImageResource(chatingFileBean.getFileType().getFileIcon());
            chatingFileViewHolder.sizeView.setText(FileUtils.formatFileSize(chatingFileBean.getFileSize()));
            // The file source is inserted into the "来自{0}" template.
            chatingFileViewHolder.sourceView.setText(MessageFormat.format("来自{0}", chatingFileBean.getFileSource()));

            // Files from the current calendar year drop the year. With year Y, "Y-MM-dd" becomes
            // "MM-dd", while other years keep the full yyyy-MM-dd text.
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            String time = dateFormat.format(new Date(chatingFileBean.getFileTime()));
            if (time.startsWith(year)) {
                chatingFileViewHolder.timeView.setText(time.replace(year + "-", ""));
            } else {
                chatingFileViewHolder.timeView.setText(time);
            }

            // The checkbox state is set from the bean on every bind, so a recycled row never keeps
            // the previous item's tick.
            chatingFileViewHolder.checkBox.setChecked(chatingFileBean.isChecked());
        } else if (holder instanceof CollectionFileViewHolder) {
            CollectionFileViewHolder collectionFileViewHolder = (CollectionFileViewHolder) holder;

            CollectionFileBean collectionFileBean = (CollectionFileBean) data.get(position);
            // This uses the same grouping rule as chat files: a header appears on the first row of
            // each run of equal non-empty flags.
            if (!TextUtils.isEmpty(collectionFileBean.getFlag()) && (position == 0 || !TextUtils.equals(collectionFileBean.getFlag(), data.get(position - 1).getFlag()))) {
                collectionFileViewHolder.flagView.setText(collectionFileBean.getFlag());
                collectionFileViewHolder.flagView.setVisibility(View.VISIBLE);
                collectionFileViewHolder.lineLayout.setVisibility(View.GONE);
            } else {
                collectionFileViewHolder.flagView.setVisibility(View.GONE);
                collectionFileViewHolder.lineLayout.setVisibility(View.VISIBLE);
            }

            collectionFileViewHolder.titleView.setText(collectionFileBean.getFileName());
            collectionFileViewHolder.fileIcon.setImageResource(collectionFileBean.getFileType().getFileIcon());
            collectionFileViewHolder.sizeView.setText(FileUtils.formatFileSize(collectionFileBean.getFileSize()));
            collectionFileViewHolder.sourceView.setText(MessageFormat.format("来自{0}", collectionFileBean.getFileSource()));

            // This uses the same year stripping as chat files.
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            String time = dateFormat.format(new Date(collectionFileBean.getFileTime()));
            if (time.startsWith(year)) {
                collectionFileViewHolder.timeView.setText(time.replace(year + "-", ""));
            } else {
                collectionFileViewHolder.timeView.setText(time);
            }
            collectionFileViewHolder.checkBox.setChecked(collectionFileBean.isChecked());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 and any unknown type both fall through to the collection holder, which reuses the
        // chat file layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_loacl_file_layout, parent, false);
            return new LocalFileViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_chat_file_layout, parent, false);
            return new ChatFileViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_footer_layout, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_chat_file_layout, parent, false);
            return new CollectionFileViewHolder(view);
        }
    }

    /**
     * This holder is for one local file or folder row. Row taps report action 0 and checkbox-area
     * taps report action 1.
     */
    public class LocalFileViewHolder extends RecyclerView.ViewHolder {
        private final View line1View;
        private final View line2View;
        private final CheckBox checkBox;
        private final ConstraintLayout checkboxLayout;
        private final ImageView fileIcon;
        private final TextView titleView;
        private final TextView tipView;

        public LocalFileViewHolder(View itemView) {
            super(itemView);
            line1View = itemView.findViewById(com.iBookStar.R.id.line1);
            line2View = itemView.findViewById(R.id.line2);
            checkBox = itemView.findViewById(com.iBookStar.R.id.checkbox);
            checkboxLayout = itemView.findViewById(R.id.cl_checkbox);
            fileIcon = itemView.findViewById(R.id.iv_file_icon);
            titleView = itemView.findViewById(R.id.tv_file_title);
            tipView = itemView.findViewById(R.id.tv_file_tip);

            //行点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when getRecItemClick() gives null. Otherwise this passes m(), the item at
                    // m(), action code 0 and this holder.
                    RecyclerItemCallback<BaseFileBean, RecyclerView.ViewHolder> listener = getRecItemClick();
                    if (listener != null) {
                        listener.onItemClick(m(), data.get(m()), 0, LocalFileViewHolder.this);
                    }
                }
            });

            //checkbox点击
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code 1 marks a tap on the checkbox area rather than on the row.
                    RecyclerItemCallback<BaseFileBean, RecyclerView.ViewHolder> listener = getRecItemClick();
                    if (listener != null) {
                        listener.onItemClick(m(), data.get(m()), 1, LocalFileViewHolder.this);
                    }
                }
            });
        }
    }

    /**
     * This is the chat file row, with the same click codes: 0 for the row and 1 for the checkbox
     * area.
     */
    public class ChatFileViewHolder extends RecyclerView.ViewHolder {
        private final TextView flagView;
        private final RelativeLayout lineLayout;
        private final CheckBox checkBox;
        private final ConstraintLayout checkboxLayout;
        private final ImageView fileIcon;
        private final TextView titleView;
        private final TextView sizeView;
        private final TextView sourceView;
        private final TextView timeView;

        public ChatFileViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.flag);
            lineLayout = itemView.findViewById(com.iBookStar.R.id.line);
            checkBox = itemView.findViewById(com.iBookStar.R.id.checkbox);
            checkboxLayout = itemView.findViewById(R.id.cl_checkbox);
            fileIcon = itemView.findViewById(R.id.iv_file_icon);
            titleView = itemView.findViewById(R.id.tv_file_title);
            sizeView = itemView.findViewById(R.id.tv_file_size);
            sourceView = itemView.findViewById(R.id.tv_file_source);
            timeView = itemView.findViewById(R.id.tv_file_time);

            //Item行点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<BaseFileBean, RecyclerView.ViewHolder> listener = getRecItemClick();
                    if (listener != null) {
                        listener.onItemClick(m(), data.get(m()), 0, ChatFileViewHolder.this);
                    }
                }
            });

            //checkbox点击
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<BaseFileBean, RecyclerView.ViewHolder> listener = getRecItemClick();
                    if (listener != null) {
                        listener.onItemClick(m(), data.get(m()), 1, ChatFileViewHolder.this);
                    }
                }
            });

        }
    }

    /**
     * This is the collection file row. It shares the chat layout and the same 0/1 click codes.
     */
    public class CollectionFileViewHolder extends RecyclerView.ViewHolder {
        private final TextView flagView;
        private final RelativeLayout lineLayout;
        private final CheckBox checkBox;
        private final ConstraintLayout checkboxLayout;
        private final ImageView fileIcon;
        private final TextView titleView;
        private final TextView sizeView;
        private final TextView sourceView;
        private final TextView timeView;

        public CollectionFileViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.flag);
            lineLayout = itemView.findViewById(com.iBookStar.R.id.line);
            checkBox = itemView.findViewById(com.iBookStar.R.id.checkbox);
            checkboxLayout = itemView.findViewById(R.id.cl_checkbox);
            fileIcon = itemView.findViewById(R.id.iv_file_icon);
            titleView = itemView.findViewById(R.id.tv_file_title);
            sizeView = itemView.findViewById(R.id.tv_file_size);
            sourceView = itemView.findViewById(R.id.tv_file_source);
            timeView = itemView.findViewById(R.id.tv_file_time);

            //Item行点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<BaseFileBean, RecyclerView.ViewHolder> listener = getRecItemClick();
                    if (listener != null) {
                        listener.onItemClick(m(), data.get(m()), 0, CollectionFileViewHolder.this);
                    }
                }
            });

            //checkbox点击
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerItemCallback<BaseFileBean, RecyclerView.ViewHolder> listener = getRecItemClick();
                    if (listener != null) {
                        listener.onItemClick(m(), data.get(m()), 1, CollectionFileViewHolder.this);
                    }
                }
            });
        }
    }

    /**
     * This is an empty holder for the footer row; onBindViewHolder binds nothing for it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
