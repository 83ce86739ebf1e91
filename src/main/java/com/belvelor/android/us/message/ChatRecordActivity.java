/*
 * Shows a merged-forward chat record read from the serialized ChatRecordEntity in the
 * "chatRecordData" extra. loadMergeData takes the JSON body's "data" object and turns each
 * "listMsg" entry into a BaseChatRecordBean. It sorts the beans by time and hands them to
 * RecordAdapter. When the body has no list, initData asks the presenter to fetch by merge id
 * instead. Row callbacks copy text, open a nested record in a new instance of this activity, build
 * an image gallery for PreviewActivity, or pass a file bean to the presenter. recordEntity is set
 * in initData and read later by loadMergeData and the forward menu, so initData must run before
 * either.
 */
package com.belvelor.android.us.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.message.adapter.RecordAdapter;
import com.belvelor.android.us.message.bean.BaseChatRecordBean;
import com.belvelor.android.us.message.bean.BaseFileBean;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.message.present.ChatRecordPresent;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.user.FileBrownActivity;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.NetworkUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.QrMoreDialog;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRecordActivity extends XActivity<ChatRecordPresent> {

    /**
     * The record being shown. Its JSON body supplies the merge id that loadMergeData writes back
     * and the payload that showMoreMenu forwards.
     */
    private ChatRecordEntity recordEntity;

    @BindView(R.id.chat_recycle_view)
    protected RecyclerView mChatRecycleView;
    protected ScrollTouchListener touchListener;
    protected LinearLayoutManager layoutManager;
    /**
     * Gallery list, cleared and rebuilt on every image tap and passed to PreviewActivity as
     * "datas".
     */
    protected List<ImageViewInfo> imageInfos = new ArrayList<>();

    private RecordAdapter chatAdapter;

    @BindView(R.id.headLayout)
    RelativeLayout headLayout;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.more_right_menu)
    ImageView morRightMenu;
    @BindView(R.id.showEmptyLayout)
    LinearLayout showEmptyLayout;
    /**
     * Replaced on each non-empty loadMergeData call. It only reaches the adapter when at least one
     * entry was parsed.
     */
    private List<BaseChatRecordBean> chatRecords;

    /**
     * Two header taps closer together than clickInterval (ms) count as a double tap.
     * lastClickTime holds the previous tap time and is 0 until the first tap.
     */
    private long clickInterval = 1000;
    private long lastClickTime = 0;

    /**
     * initData calls this before reading any data, because loadMergeData and the row callbacks use
     * chatAdapter. A null item animator means setData swaps rows without change animations.
     */
    private void initRecycler(){
        chatAdapter = new RecordAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        mChatRecycleView.setItemAnimator(null);
        mChatRecycleView.setLayoutManager(layoutManager);
        mChatRecycleView.setAdapter(chatAdapter);

        // The over-scroll wrapper is set up only after the layout manager and adapter are attached
        // to the RecyclerView.
        initTouchListener();
        setItemListener();
    }

    private void setItemListener(){
        chatAdapter.setRecordActionListener(new RecordAdapter.OnRecordActionListener() {

            @Override
            public void onMapClick(BaseChatRecordBean bean) {

            }

            @Override
            public void onItemLongClick(BaseChatRecordBean bean) {
               // Only type 0 rows are copied, since loadMergeData leaves their content as the raw
               // text. Long presses on other types do nothing.
               if (bean.getMsgType() == 0) {
                   ClipboardManager cps = (ClipboardManager)activity.getSystemService(CLIPBOARD_SERVICE);
                   cps.setPrimaryClip(ClipData.newPlainText("Label", bean.getContent()));
                   showToast(ChatRecordActivity.this,"已复制");
               }
            }

            @Override
            public void onSelectMoreClick(BaseChatRecordBean bean) {
                // The nested record may carry no listMsg, and then the new instance has to fetch
                // its data through the presenter, so the network is checked first.
                if(!NetworkUtils.isConnected(activity)){
                    com.belvelor.android.baselibs.base.ToastUtils.show(activity,"网络异常，请稍后再试");
                    return;
                }
                try {
                    // Rebuilds the {"data":{...}} shape that initData and loadMergeData parse, so
                    // the child activity reads this nested record like any other.
                    JSONObject bodyObj = new JSONObject();
                    JSONObject dataObj = new JSONObject();
                    dataObj.put(MsgJsonUtils.mergeIdKey,bean.getMergeId());
                    dataObj.put(MsgJsonUtils.titleAltKey,bean.getTitle());
                    if(!TextUtils.isEmpty(bean.getListMsg())){
                        JSONArray listMsg = new JSONArray(bean.getListMsg());
                        dataObj.put(MsgJsonUtils.listMsgKey,listMsg);
                    }else{
                        // org.json's put with a null value removes the key. The child then finds
                        // no list and fetches the merged data by mergeId.
                        dataObj.put(MsgJsonUtils.listMsgKey,null);
                    }
                    bodyObj.put("data",dataObj);
                    String mergeMsgBody = bodyObj.toString();
                    // The child's entity carries only a body, so its message id used in
                    // loadMergeData comes from a fresh entity.
                    ChatRecordEntity chatRecordEntity=new ChatRecordEntity();
                    chatRecordEntity.setMsgJsonDody(mergeMsgBody);
                    ActivityRouter.newIntent(activity)
                            .to(ChatRecordActivity.class)
                            .putSerializable("chatRecordData", chatRecordEntity)
                            .launch();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onImageClick(BaseChatRecordBean bean) {
                //imageview预览处理
                imageInfos.clear();
                int index = 0;
                int pos = 0;
                // Walks the rows from last to first, so the gallery runs in reverse adapter order
                // and only types 1 and 11 are added. pos takes the count of images added so far
                // when a row's URL matches. Example: rows [img A, text, img B] with A tapped: B is
                // added as index 0, the text is skipped, then A matches with pos = 1 and is added,
                // so A opens at gallery position 1.
                for (int i = chatAdapter.getDataSource().size()-1;i >= 0;i--) {
                    if (!TextUtils.isEmpty(chatAdapter.getDataSource().get(i).getFileUrl()) && chatAdapter.getDataSource().get(i).getFileUrl().equals(bean.getFileUrl())){
                        pos = index;
                    }
                    if(chatAdapter.getDataSource().get(i).getMsgType() == 1){
                        imageInfos.add(new ImageViewInfo(chatAdapter.getDataSource().get(i).getFileUrl(),"","","",1));
                        index ++;
                    }else if(chatAdapter.getDataSource().get(i).getMsgType() == 11){
                        imageInfos.add(new ImageViewInfo(chatAdapter.getDataSource().get(i).getFileUrl(),chatAdapter.getDataSource().get(i).getFileUrl(),"","",""));
                        index ++;
                    }
                }
                if(pos <= imageInfos.size()){
                    ActivityRouter.newIntent(ChatRecordActivity.this)
                            .putArrayList("datas",(ArrayList)imageInfos)
                            .putInt("index",pos)
                            .putString("chatId","")
                            .to(PreviewActivity.class)
                            .launch();
                }

            }

            @Override
            public void onFileClick(BaseChatRecordBean bean) {
                // File rows store the file name in title (type 110300 in loadMergeData). The file
                // type is derived from that name and the size is sent as 0.
                BaseFileBean baseFileBean = new BaseFileBean();
                baseFileBean.setChecked(true);
                baseFileBean.setId(bean.getMsgId());
                baseFileBean.setFileSize(0L);
                baseFileBean.setFileName(bean.getTitle());
                baseFileBean.setFileNetPath(bean.getFileUrl());
                baseFileBean.setFileType(FileUtils.getFileType(bean.getTitle()));
                getPresenter().getByMIdMessage(baseFileBean);
            }
        });
    }

    /**
     * The dialog's single handled action forwards this whole record.
     */
    private void showMoreMenu() {
        QrMoreDialog qrDialog =
                new QrMoreDialog(activity, new QrMoreDialog.QrMoreActionListener() {
                    @Override
                    public void onItemClick(View v) {
                        if (v.getId() == R.id.saveQrPhone) {
                            //转发
                            ChatRecordEntity forwardEntity = new ChatRecordEntity();
                            // Type 18 is also the type loadMergeData passes to MessageSender for
                            // this record. The forwarded entity reuses the same body with the
                            // title as obj1.
                            forwardEntity.setMsgType(18);
                            forwardEntity.setObj1(MsgJsonUtils.getDataString(recordEntity.getMsgJsonDody(),MsgJsonUtils.titleAltKey));
                            forwardEntity.setMsgJsonDody(recordEntity.getMsgJsonDody());
                            ActivityRouter.newIntent(ChatRecordActivity.this.activity)
                                    .to(SelectForwardActivity.class)
                                    .putSerializable("forwardData", forwardEntity)
                                    .launch();
                        }
                    }
                });
        qrDialog.updateMenu(3);
        qrDialog.show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initRecycler();
        // Assumes the launching intent always carries extras with a "chatRecordData" entity.
        Bundle bundle = getIntent().getExtras();
        recordEntity = (ChatRecordEntity)bundle.getSerializable("chatRecordData");
        String listStr = MsgJsonUtils.getDataString(recordEntity.getMsgJsonDody(),"listMsg");
        // An empty list means the body holds only a merge id, so the data is requested by that id.
        // Otherwise the body is parsed directly.
        if(TextUtils.isEmpty(listStr)){
            String mergeId = MsgJsonUtils.getDataString(recordEntity.getMsgJsonDody(),MsgJsonUtils.mergeIdKey);
            getPresenter().msgMergeForwardData("2","",mergeId,"","",0);
        }else{
            loadMergeData(recordEntity.getMsgJsonDody());
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.chat_record_activity_layout;
    }

    protected View.OnTouchListener getTouchListener(){
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reads the field at touch time, so it delegates to whatever initTouchListener
                // last assigned.
                return touchListener.onTouch(v,event);
            }
        };
    }



    /**
     * Looks up the local path in one of two places. With no entity or an empty body, it uses
     * preferences keyed by the file's network URL. Otherwise it reads the body's local-path key.
     * An existing file opens directly. A missing path or a missing file both open
     * FileBrownActivity with the file's id, name, URL, size and body ("" when entity is null).
     */
    public void openFileOrBrowse(final ChatRecordEntity entity, final BaseFileBean bean) {
        String localPath ;
        if (entity == null || TextUtils.isEmpty(entity.getMsgJsonDody())) {
            localPath = PreferenceHelper.getInstance(BassApp.getAppContext())
                    .getString(bean.getFileNetPath(),"");
        } else {
            localPath = MsgJsonUtils.optJsonString(entity.getMsgJsonDody(), MsgJsonUtils.fileLocalPathKey);
        }
        if (!TextUtils.isEmpty(localPath)) {
            // A stored path is not enough: the file may have been deleted, so existence is checked
            // before opening.
            if(new File(localPath).exists()){
                bean.setFileLocalPath(localPath);
                openLocalFile(bean);
            }else{
                ActivityRouter.newIntent(this)
                        .to(FileBrownActivity.class)
                        .putString("msg_id", bean.getId()).putString("file_name", bean.getFileName())
                        .putString("file_net_path",bean.getFileNetPath())
                        .putLong("file_size", bean.getFileSize())
                        .putString("msg_json_body", (entity != null) ? entity.getMsgJsonDody() : "")
                        .launch();
            }
        } else {
            ActivityRouter.newIntent(this)
                    .to(FileBrownActivity.class)
                    .putString("msg_id", bean.getId()).putString("file_name", bean.getFileName())
                    .putString("file_net_path",bean.getFileNetPath())
                    .putLong("file_size", bean.getFileSize())
                    .putString("msg_json_body", (entity != null) ? entity.getMsgJsonDody() : "")
                    .launch();
        }
    }

    @Override
    public ChatRecordPresent createPresenter() {
        return new ChatRecordPresent();
    }

    /**
     * Needs fileLocalPath and a non-null file type on the bean.
     */
    public void openLocalFile(BaseFileBean baseFileBean) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(
                    FileProvider.getUriForFile(
                            BassApp.getAppContext(),BassApp.getAppContext().getPackageName() + ".fileProvider",
                            new File(baseFileBean.getFileLocalPath())), baseFileBean.getFileType().getIntentType());
        } else {
            intent.setDataAndType(
                    Uri.fromFile(new File(baseFileBean.getFileLocalPath())),
                    baseFileBean.getFileType().getIntentType());
        }
        // The chooser lets the user pick the viewer app each time.
        startActivity(Intent.createChooser(intent, "请选择文件打开方式"));
    }

    /**
     * An empty body shows the "message expired, cannot view" toast and leaves the list unchanged.
     */
    public void loadMergeData(String mergeMsgBody){
        if(!TextUtils.isEmpty(mergeMsgBody)){
            Logger.debug("ChatRecordPresent","合并转发查询 ："+mergeMsgBody);
            chatRecords = new ArrayList<>();
            JSONObject json = null;
            try {
                json = new JSONObject(mergeMsgBody);
                JSONObject dataMsg = json.optJSONObject("data");
                if(dataMsg != null){
                    // Replaces any merge id in the body with recordEntity's, so the saved body
                    // carries the id of the record that was opened.
                    dataMsg.put(MsgJsonUtils.mergeIdKey,MsgJsonUtils.getDataString(recordEntity.getMsgJsonDody(),MsgJsonUtils.mergeIdKey));
                    json.put("data",dataMsg);
                    String tempMsg = json.toString();
                    //整理数据保存并显示
                    MessageSender.buildFileMessageJson(tempMsg,"",recordEntity.getMsgId(),18,true);
                    mTitle.setText(dataMsg.optString("title"));
                    JSONArray array = dataMsg.optJSONArray("listMsg");
                    // listMsgIds is read in parallel with listMsg. If it is shorter, getString
                    // throws and the catch skips the whole list, so the adapter keeps its old
                    // rows.
                    JSONArray arrayIds = dataMsg.optJSONArray("listMsgIds");
                    if (array != null) {
                        for (int i = 0; i < array.length();i++){
                            JSONObject tempObj = array.optJSONObject(i);
                            if (tempObj != null) {
                                int tempType = tempObj.optInt("msgType",0);
                                BaseChatRecordBean model = new BaseChatRecordBean();
                                model.setMsgType(tempType);
                                model.setContent(tempObj.optString("content",""));
                                // Entries without timeInfo get the current time, so they sort
                                // after the timestamped ones.
                                model.setMsgTime(tempObj.optLong("timeInfo", TimeUtil.getCurrentMillis()));
                                model.setSenderUid(tempObj.optString("fromUid",""));
                                model.setSenderName(tempObj.optString("fromName",""));
                                model.setSenderAvatar(tempObj.optString("fromAvator",""));
                                if(arrayIds != null){
                                    model.setMsgId(arrayIds.getString(i));
                                }

                                // Types 1 and 11 get their URL with size defaults 1080x1920. Type
                                // 2 gets placeholder text, and 110300 moves content into title for
                                // onFileClick. 110200 keeps title, mergeId and the nested list as
                                // a string for onSelectMoreClick. 13 is remapped to 100, and
                                // unknown types get "[特殊消息]".
                                switch (tempType) {
                                    case 11:
                                        String oldGpg = tempObj.optString("fileUrl","");
                                        String newGpg = oldGpg;
                                        model.setFileH(tempObj.optInt("fileH", 1920));
                                        model.setFileW(tempObj.optInt("fileW", 1080));
                                        model.setFileUrl(newGpg);
                                        break;
                                    case 2:
                                        model.setContent("[语音暂不支持播放]");
                                        break;
                                    case 1:
                                        String filePath = tempObj.optString("fileUrl","");
                                        if(TextUtils.isEmpty(filePath)){
                                            filePath = "";
                                        }
                                        model.setFileH(tempObj.optInt("fileH", 1920));
                                        model.setFileW(tempObj.optInt("fileW", 1080));
                                        model.setFileUrl(filePath);
                                        break;
                                    case 0:
                                        break;
                                    case 110300:
                                        model.setTitle(tempObj.optString("content",""));
                                        model.setFileUrl(tempObj.optString("fileUrl",""));
                                        break;
                                    case 110200:
                                        model.setContent(tempObj.optString("content",""));
                                        model.setTitle(tempObj.optString(MsgJsonUtils.titleAltKey,""));
                                        model.setMergeId(tempObj.optString(MsgJsonUtils.mergeIdKey,""));
                                        if(tempObj.optJSONArray(MsgJsonUtils.listMsgKey) != null)
                                            model.setListMsg(tempObj.optJSONArray(MsgJsonUtils.listMsgKey).toString());
                                        break;
                                    case 13:
                                        model.setMsgType(100);
                                        break;
                                    default:
                                        model.setContent("[特殊消息]");
                                        break;
                                }
                                chatRecords.add(model);
                            }
                        }

                        // An empty result leaves the adapter's previous rows in place.
                        if (chatRecords.size() > 0) {
                            Collections.sort(chatRecords, new Comparator<BaseChatRecordBean>() {
                                @Override
                                public int compare(BaseChatRecordBean o1, BaseChatRecordBean o2) {
                                    // Explicit comparisons avoid the overflow that subtracting two
                                    // longs and casting to int could cause. Collections.sort is
                                    // stable, so equal times keep their list order.
                                    if(o1.getMsgTime() > o2.getMsgTime()){
                                        return 1;
                                    }
                                    if(o1.getMsgTime() < o2.getMsgTime()){
                                        return -1;
                                    }
                                    return 0;
                                }
                            });
                            chatAdapter.setData(chatRecords);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            com.belvelor.android.baselibs.base.ToastUtils.show(activity,"该消息已过期，无法查看");
        }
    }

    public void initTouchListener(){
        // The over-scroll helper is assumed to return a ScrollTouchListener, which
        // getTouchListener then delegates raw touches to.
        this.touchListener = (ScrollTouchListener)RecyclerViewHelper.setUpOverScroll(mChatRecycleView,0);
        mChatRecycleView.setOnTouchListener(getTouchListener());
    }

    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.more_right_menu:
                showMoreMenu();
                break;
            case R.id.headLayout:
                long clickTime = System.currentTimeMillis();
                // The first tap never scrolls, because lastClickTime is 0 and the gap is huge.
                // Example: taps at 5000 and 5600 ms differ by 600 < 1000, so the list scrolls to
                // position 0, the oldest message after sorting. Each tap updates lastClickTime, so
                // three quick taps scroll twice.
                if(clickTime - lastClickTime < clickInterval ){
                    Logger.debug("talk","---双击点击---");
                    mChatRecycleView.smoothScrollToPosition(0);
                }
                lastClickTime = clickTime;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
