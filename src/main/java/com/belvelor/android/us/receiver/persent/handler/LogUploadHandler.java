/*
 * Turns a remote log-collection command into local broadcasts that ask another component to zip a
 * folder and upload it. Only queryChatRecord does any work. It reads data.actor from the message
 * JSON and, for each entry in logTypes, builds a Bundle naming the folder to compress, the zip
 * folder, a time-stamped zip name and the upload path. It then sends that Bundle on a single
 * broadcast action. Nothing is stored, and every method returns null or does nothing, so this
 * message never yields a session or chat record.
 */
package com.belvelor.android.us.receiver.persent.handler;

import android.os.Bundle;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.receiver.bean.DataRefreshBean;
import com.belvelor.android.us.receiver.bean.MessageBean;
import com.belvelor.android.us.receiver.contract.MessageDataSource;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.room.entity.MessageEntity;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// logType日志类型 1缓存日志，2运行日志，3数据库。path 上传路径 taskId 任务id
public class LogUploadHandler implements MessageDataSource {

    @Override
    public MessageEntity queryMessage(String loginUid, MessageBean mBean) throws Exception {
        // No session entry is produced for a log-upload command.
        return null;
    }

    @Override
    public ChatRecordEntity queryChatRecord(String loginUid, MessageBean mBean) throws Exception {
        // optJSONObject gives null when "data" is absent or is not an object, so such a message
        // sends no broadcast and falls through to the null return.
        JSONObject json = mBean.getJson().optJSONObject("data");
        if (json != null) {
            JSONObject actor = json.optJSONObject("actor");
            if (actor != null) {
                JSONArray logTypes = actor.optJSONArray("logTypes");
                // optString returns an empty string for a missing key, and the same path is passed
                // as httpPath for every log type in the array.
                String path = actor.optString("path");
                String taskId = actor.optString("taskId");
                // Each array element is handled on its own and sends its own broadcast, so
                // logTypes [1, 3] produces two broadcasts: one for the cache folder and one for
                // the database folder.
                for (int i = 0; i < logTypes.length(); i++) {
                    // optInt yields 0 for a missing or non-numeric element, and any value other
                    // than 1, 2 or 3 matches no branch and sends nothing.
                    int logType = logTypes.optInt(i);
                    // A fresh Bundle per element keeps one type's keys from leaking into the next
                    // broadcast.
                    Bundle bundle = new Bundle();
                    if (logType == 1) {
                        // The stamp has minute resolution, so two requests for the same type
                        // within one minute produce the same zip name.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US);
                        String time = formatter.format(new Date());

                        String localPath = FileUtils.getCachePath();// 获取缓存文件地址
                        String srcPath = FileUtils.getCacheZipPath();// 准备保存zip路径
                        File srcFile = new File(srcPath);
                        // The zip folder is created when absent, so the receiver has a directory
                        // to write the archive into.
                        if (!srcFile.exists()) {
                            srcFile.mkdir();
                        }
                        String srcName = "YouMiLog_" + time + ".zip";
                        // The receiver reads localPath as the folder to compress, srcPath plus
                        // srcName as the archive location, and httpPath as the upload target.
                        // "type" is "5" for all three log types.
                        bundle.putInt("logType", logType);
                        bundle.putString("localPath", localPath);
                        bundle.putString("srcPath", srcPath);
                        bundle.putString("srcName", srcName);
                        bundle.putString("httpPath", path);
                        bundle.putString("type", "5");
                        // This broadcast is the handler's only output; the zipping and upload
                        // happen in whatever receives this action.
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.POST_LOCAL_LOG_FILE_ACTION", bundle);
                    } else if (logType == 2) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US);
                        String time = formatter.format(new Date());

                        String localPath = FileUtils.getLogsPath();// 获取日志地址
                        String srcPath = FileUtils.getLogsZipPath();// 准备保存zip路径
                        File srcFile = new File(srcPath);
                        if (!srcFile.exists()) {
                            srcFile.mkdir();
                        }
                        String srcName = "USLog_" + time + ".zip";
                        bundle.putInt("logType", logType);
                        bundle.putString("localPath", localPath);
                        bundle.putString("srcPath", srcPath);
                        bundle.putString("srcName", srcName);
                        bundle.putString("httpPath", path);
                        bundle.putString("type", "5");
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.POST_LOCAL_LOG_FILE_ACTION", bundle);
                    } else if (logType == 3) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US);
                        String time = formatter.format(new Date());

                        String localPath = FileUtils.getDatabasePath();// 获取数据库地址
                        String srcPath = FileUtils.getDatabaseZipPath();// 准备保存zip路径
                        File srcFile = new File(srcPath);
                        if (!srcFile.exists()) {
                            srcFile.mkdir();
                        }
                        String srcName = "USDB_" + time + ".zip";
                        bundle.putInt("logType", logType);
                        bundle.putString("localPath", localPath);
                        bundle.putString("srcPath", srcPath);
                        bundle.putString("srcName", srcName);
                        bundle.putString("httpPath", path);
                        bundle.putString("type", "5");
                        LocalBroadcastUtils.sendLocalBroadcast(BassApp.getAppContext(), "com.room.receiver.intent.POST_LOCAL_LOG_FILE_ACTION", bundle);
                    }
                }
            }
        }
        // Returns null even after broadcasts were sent, so the caller gets no record to save.
        return null;
    }

    /**
     * No state is kept, so there is nothing to update.
     */
    @Override
    public void updateChatRecord(String loginUid, String msgId, String transId, boolean isSuccess, boolean isAccept) {

    }

    /**
     * No list refresh is requested for this command.
     */
    @Override
    public List<DataRefreshBean> queryMessageList(String loginUid, MessageBean mBean) throws Exception {
        return null;
    }
}
