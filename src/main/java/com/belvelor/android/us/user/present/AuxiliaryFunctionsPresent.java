/*
 * Asks the server for an upload path for one log category and, once it has one, sends a local
 * broadcast with everything needed to package that category's files. exportDatabaseFile sends the
 * category number as a one-element logTypes array and shows a loading indicator. When a response
 * comes back, it picks the local folder, zip folder and zip name for category 1, 2 or 3. The
 * bundle goes out with the POST_LOCAL_LOG_FILE_ACTION action; this presenter does no zipping or
 * upload itself. Every callback hides the loading indicator and ends with a toast.
 */
package com.belvelor.android.us.user.present;

import android.os.Bundle;
import android.text.TextUtils;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.BasePresenter2;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XFriendsApiManagers;
import com.belvelor.android.us.user.AuxiliaryFunctionsActivity;
import com.belvelor.android.us.user.bean.LogPathBean;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuxiliaryFunctionsPresent extends BasePresenter2<AuxiliaryFunctionsActivity> {

    private static final String TAG = "AuxiliaryFunctionsPresent";

    /**
     * 导出数据库
     */
    public void exportDatabaseFile(final int i) {

        try {
            JSONObject jsonObject = new JSONObject();
            // If building the array or putting it fails, the exception is swallowed and the
            // request still goes out with an empty JSON object.
            try {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(i);
                jsonObject.put("logTypes", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The indicator is shown before the request starts; both onFail and onNext hide it
            // first thing.
            getV().showLoading(0, "");

            MediaType type = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(type, jsonObject.toString());
            XFriendsApiManagers.getxFriendsApiManagers().getLogPath(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(getV().bindToLifecycle())
                    .subscribe(new ApiSubscriber<LogPathBean>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().hideLoading();

                            ToastUtils.show(getV(), "");

                        }

                        @Override
                        public void onNext(LogPathBean dataModel) {
                            getV().hideLoading();
                            // Success needs a non-null model, statusCode 0 and a non-empty path. A
                            // failed status falls to the else toast; a missing path gets its own
                            // toast.
                            if (dataModel != null && dataModel.statusCode == 0) {
                                if (TextUtils.isEmpty(dataModel.getPath())) {

                                    ToastUtils.show(getV(), "");
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The three categories differ only in source folder, zip
                                    // folder and file-name prefix. Any other value of i builds no
                                    // bundle and sends no broadcast, yet still reaches the toast
                                    // below.
                                    if (i == 1) {
                                        // Locale.US keeps the digits in ASCII whatever the device
                                        // locale. The pattern stops at minutes, so two exports of
                                        // one category within the same minute get the same zip
                                        // name.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US);
                                        String dateStr = dateFormat.format(new Date());
                                        String localPath = FileUtils.getCachePath();
                                        String srcPath = FileUtils.getCacheZipPath();
                                        File file = new File(srcPath);
                                        // mkdir creates only the last path element and its result
                                        // is not checked, so the broadcast goes out whether or not
                                        // the folder now exists.
                                        if (!file.exists()) {
                                            file.mkdir();
                                        }
                                        String srcName = "YouMiLog_" + dateStr + ".zip";
                                        bundle.putInt("logType", i);
                                        bundle.putString("localPath", localPath);
                                        bundle.putString("srcPath", srcPath);
                                        bundle.putString("srcName", srcName);
                                        // httpPath carries the server-returned path unchanged; the
                                        // receiver gets it together with the local source and zip
                                        // locations.
                                        bundle.putString("httpPath", dataModel.getPath());
                                        bundle.putString("type", "5");
                                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                                "com.room.receiver.intent.POST_LOCAL_LOG_FILE_ACTION", bundle);

                                    } else if (i == 2) {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US);
                                        String dateStr = dateFormat.format(new Date());
                                        String localPath = FileUtils.getLogsPath();
                                        String srcPath = FileUtils.getLogsZipPath();
                                        File file = new File(srcPath);
                                        if (!file.exists()) {
                                            file.mkdir();
                                        }
                                        String srcName = "USLog_" + dateStr + ".zip";
                                        bundle.putInt("logType", i);
                                        bundle.putString("localPath", localPath);
                                        bundle.putString("srcPath", srcPath);
                                        bundle.putString("srcName", srcName);
                                        bundle.putString("httpPath", dataModel.getPath());
                                        bundle.putString("type", "5");
                                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                                "com.room.receiver.intent.POST_LOCAL_LOG_FILE_ACTION", bundle);

                                    } else if (i == 3) {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US);
                                        String dateStr = dateFormat.format(new Date());
                                        String localPath = FileUtils.getDatabasePath();
                                        String srcPath = FileUtils.getDatabaseZipPath();
                                        File file = new File(srcPath);
                                        if (!file.exists()) {
                                            file.mkdir();
                                        }
                                        // Category 3's zip name has no prefix and is only the
                                        // timestamp followed by .zip.
                                        String srcName = dateStr + ".zip";
                                        bundle.putInt("logType", i);
                                        bundle.putString("localPath", localPath);
                                        bundle.putString("srcPath", srcPath);
                                        bundle.putString("srcName", srcName);
                                        bundle.putString("httpPath", dataModel.getPath());
                                        bundle.putString("type", "5");
                                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(),
                                                "com.room.receiver.intent.POST_LOCAL_LOG_FILE_ACTION", bundle);

                                    }

                                    // This toast runs for every response that has a path,
                                    // including a value of i that matched no branch.
                                    ToastUtils.show(getV(), "");
                                }
                            } else {

                                ToastUtils.show(getV(), "");
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
