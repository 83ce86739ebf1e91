package com.belvelor.android.us.message;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.message.adapter.PreviewPageAdapter;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.present.PreviewPresent;

import java.util.ArrayList;

/**
 * Pages through the pictures and videos of a chat: "datas" holds the items, "index" the one shown
 * first and "chatId" the chat they come from.
 */
public class PreviewActivity extends XActivity<PreviewPresent> {

    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public PreviewPresent createPresenter() {
        return new PreviewPresent();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle savedInstanceState) {
        ArrayList<ImageViewInfo> items = new ArrayList<>();
        int index = 0;
        String chatId = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Callers hand the list on as a parcelable or a serializable list; both read back here.
            Object datas = extras.get("datas");
            if (datas instanceof ArrayList) {
                items = (ArrayList<ImageViewInfo>) datas;
            }
            index = extras.getInt("index", 0);
            chatId = extras.getString("chatId", "");
        }
        if (index < 0 || index >= items.size()) {
            index = 0;
        }
        viewPager = findViewById(R.id.preview_view_pager);
        viewPager.setAdapter(new PreviewPageAdapter(getSupportFragmentManager(), items, chatId, index));
        viewPager.setCurrentItem(index);
    }
}
