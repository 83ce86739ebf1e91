/*
 * Presenter bound to PreviewActivity; it adds no members to BasePresenter2.
 */
package com.belvelor.android.us.message.present;

import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.us.message.PreviewActivity;

public class PreviewPresent extends BasePresenter2<PreviewActivity> {

    public PreviewPresent() {
    }
}
