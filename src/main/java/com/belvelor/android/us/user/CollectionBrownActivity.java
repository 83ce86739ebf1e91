/*
 * Detail screen for one collected item, passed as a CollectionModel in the "collection_model"
 * extra. Type 1 is shown as an image, and type 2 as a video thumbnail with a play control.
 * refreshView fills in the title, media, origin and marked time, while showEmptyState switches
 * between the empty placeholder and the content. The more menu reuses QrMoreDialog with new labels
 * to forward the item through SelectForwardActivity or delete it through CollectionBrownPresent,
 * and the play control opens PreviewActivity with a one-item list.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.message.PreviewActivity;
import com.belvelor.android.us.message.SelectForwardActivity;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.user.bean.CollectionModel;
import com.belvelor.android.us.user.present.CollectionBrownPresent;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.QrMoreDialog;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;

public class CollectionBrownActivity extends XActivity<CollectionBrownPresent> {
    CollectionModel collectionModel;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.originName)
    TextView originName;
    @BindView(R.id.originMarkTime)
    TextView originMarkTime;
    @BindView(R.id.showImgView)
    ImageView showImgView;
    @BindView(R.id.showEmptyLayout)
    LinearLayout showEmptyLayout;
    @BindView(R.id.contontLayout)
    LinearLayout contontLayout;
    @BindView(R.id.showVideoLayout)
    RelativeLayout showVideoLayout;
    @BindView(R.id.showVideoImgView)
    ImageView showVideoImgView;

    /**
     * true shows the empty placeholder and hides the content, and false does the reverse; the two
     * layouts are always toggled together.
     */
    public void showEmptyState(boolean flags) {
    if (flags) {
      showEmptyLayout.setVisibility(View.VISIBLE);
      contontLayout.setVisibility(View.GONE);
    } else {
      showEmptyLayout.setVisibility(View.GONE);
      contontLayout.setVisibility(View.VISIBLE);
    }
  }

    private void showMoreMenu() {
        QrMoreDialog qrMoreDialog = new QrMoreDialog(activity, new QrMoreDialog.QrMoreActionListener() {
            @Override
            public void onItemClick(View view) {
                // The dialog's item ids keep their own names but carry the labels set below:
                // saveQrPhone forwards and scanQrCode deletes.
                switch (view.getId()) {
                    case R.id.saveQrPhone:
                        // Forward the collected image or video to a chat
                        ChatRecordEntity forwardEntity = new ChatRecordEntity();
                        forwardEntity.setMsgDodyForImg(collectionModel.content);
                        // Collection type 1 maps to message type 2. Every other collection type,
                        // including video type 2, maps to message type 3.
                        if (collectionModel.type == 1) {
                            forwardEntity.setMsgType(2);
                        } else {
                            forwardEntity.setMsgType(3);
                        }
                        ActivityRouter.newIntent(activity)
                                .to(SelectForwardActivity.class)
                                .putSerializable("forwardData", forwardEntity).launch();
                        break;
                    case R.id.scanQrCode:
                        // Deletion is handed to the presenter by msgId, and nothing on screen
                        // changes here.
                        getPresenter().delUserColloctionInfoData(collectionModel.msgId);
                        break;
                }
            }
        });
        qrMoreDialog.updateMenu(1);
        qrMoreDialog.setSaveQrPhoneText("发送给朋友", activity.getResources().getColor(R.color.black));
        qrMoreDialog.setScanQrCodeText("删除", activity.getResources().getColor(R.color.x_red));
        qrMoreDialog.setCancelText("取消", activity.getResources().getColor(R.color.black));
        qrMoreDialog.show();
    }

    @Override
    public CollectionBrownPresent createPresenter() {
        return new CollectionBrownPresent();
    }

    public void refreshView() {
        // With no model nothing is touched, so the layouts keep the visibility their layout gives
        // them.
        if (collectionModel != null) {
            showEmptyState(false);
            // A type other than 1 or 2 gets neither a title nor media but still shows its origin
            // and time.
            if (collectionModel.type == 1) {
                mTitle.setText("图片详情");
                showImgView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(collectionModel.content)) {
                    ImageLoader2.loadImage(activity, showImgView, collectionModel.content);
                }
            } else if (collectionModel.type == 2) {
                mTitle.setText("视频详情");
                showVideoLayout.setVisibility(View.VISIBLE);
                // For a video, the content string is loaded into showVideoImgView as the
                // thumbnail.
                if (!TextUtils.isEmpty(collectionModel.content)) {
                    ImageLoader2.loadImage(activity, showVideoImgView, collectionModel.content);
                }
            }
            if (!TextUtils.isEmpty(collectionModel.origin)) {
                originName.setText(collectionModel.origin);
            }
            // A markTime of zero or less counts as unset and leaves the time label unchanged.
            if (collectionModel.markTime > 0) {
                originMarkTime.setText(TimeUtil.formatDayLabel(collectionModel.markTime));
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The model is read before refreshView so the first render uses it; a missing extra leaves
        // it null.
        if (getIntent() != null) {
            collectionModel = (CollectionModel) getIntent().getSerializableExtra("collection_model");
        }
        refreshView();
    }

    @OnClick({R.id.cannclBack, R.id.iv_more, R.id.playVideo})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.playVideo:
                // The preview gets a single-item list opened at index 0, with content passed as
                // both of the first two ImageViewInfo arguments and an empty chatId.
                ArrayList<ImageViewInfo> imageViewInfos = new ArrayList<>();
                ImageViewInfo viewInfo = new ImageViewInfo(collectionModel.content, collectionModel.content, collectionModel.msgId, "", "");
                imageViewInfos.add(viewInfo);
                ActivityRouter.newIntent(CollectionBrownActivity.this)
                        .putArrayList("datas", imageViewInfos)
                        .putInt("index", 0)
                        .putString("chatId", "")
                        .to(PreviewActivity.class).launch();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.collection_brown_activity_layout;
    }
}
