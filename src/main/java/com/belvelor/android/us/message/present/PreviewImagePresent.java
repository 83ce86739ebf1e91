/*
 * Presenter for the image-preview fragment; it adds no members of its own to BasePresenter2.
 */
package com.belvelor.android.us.message.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.message.fragment.PreviewImageFragment;

public class PreviewImagePresent extends BasePresenter2<PreviewImageFragment> {
    public PreviewImagePresent() {
    }
}
