/*
 * Supplies a view pager with one preview page per media item: an image fragment for items without
 * a video URL, a video fragment otherwise. Each page receives the item, the chat id, and a flag
 * marking whether it is the position the preview was opened at.
 */
package com.belvelor.android.us.message.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.fragment.PreviewImageFragment;
import com.belvelor.android.us.message.fragment.PreviewVideoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreviewPageAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference; getCount reads its size each time the pager asks.
     */
    private ArrayList<ImageViewInfo> items;
    /**
     * Keyed by position, so a position asked for again reuses its fragment while the item kind
     * still matches.
     */
    private Map<Integer,Fragment> fragmentCache = new HashMap<>();
    private String chatId = "";
    /**
     * The opening position; only the page at this index gets isNowLookFile set to true.
     */
    private int currentPosition = 0;

    public PreviewPageAdapter(FragmentManager fragmentManager, ArrayList<ImageViewInfo> items,
                              String chatId, int currentPosition) {
        super(fragmentManager);
        this.items = items;
        this.chatId = chatId;
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager has no position to pass to getItem.
        return items == null ? 0 :items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // TextUtils.isEmpty treats both null and "" as no video, so such items show as images.
        if (TextUtils.isEmpty(items.get(position).getVideoUrl())) {
            Fragment fragment = fragmentCache.get(position);
            // If the cache is empty at this position or holds the other kind, a new fragment
            // replaces that entry.
            if (!(fragment instanceof PreviewImageFragment)) {
                fragment = new PreviewImageFragment();
                fragmentCache.put(position, fragment);
            }
            // Arguments are rebuilt on every call, so a reused fragment is handed the current item
            // and flag again.
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", items.get(position));
            bundle.putString("chatId",chatId);
            bundle.putBoolean("isNowLookFile",currentPosition == position);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            Fragment fragment = fragmentCache.get(position);
            if (!(fragment instanceof PreviewVideoFragment)) {
                fragment = new PreviewVideoFragment();
                fragmentCache.put(position, fragment);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", items.get(position));
            bundle.putString("chatId",chatId);
            bundle.putBoolean("isNowLookFile",currentPosition == position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
