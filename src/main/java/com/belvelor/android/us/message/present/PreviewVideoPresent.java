/*
 * Presenter for the video-preview fragment; it adds no members of its own to BasePresenter2.
 */
package com.belvelor.android.us.message.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.message.fragment.PreviewVideoFragment;

public class PreviewVideoPresent extends BasePresenter2<PreviewVideoFragment> {
    public PreviewVideoPresent() {
    }
}
