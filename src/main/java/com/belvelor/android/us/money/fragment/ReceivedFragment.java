/*
 * Shows the list of received red-packet records, with a rate value passed to the row adapter.
 * initData reads the title, date condition and rate string from the arguments that newInstance
 * stored, asks ReceivedFragmentPresent to fetch the records, and then builds the list with
 * RecordRateAdapter. showRedPacketRecords receives the result, forwards every non-null model to
 * the host's ReceivedRecordListener, and fills the list or shows the empty-state text. Tapping a
 * row opens EnvelopeDetailsActivity with the row's transId, packet type and category label.
 */
package com.belvelor.android.us.money.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.baselibs.mvp.XFragment;
import com.belvelor.android.us.money.EnvelopeDetailsActivity;
import com.belvelor.android.us.money.bean.BaseRedPacketRecordModel;
import com.belvelor.android.us.money.adapter.RecordRateAdapter;
import com.belvelor.android.us.money.present.ReceivedFragmentPresent;

public class ReceivedFragment extends XFragment<ReceivedFragmentPresent> {
    String title =null;
    String selectedData =null;
    String userRateData =null;
    /**
     * Taken from the host context in onAttach and used without a null check in
     * showRedPacketRecords.
     */
    ReceivedRecordListener recordListener;



    @BindView(R.id.noDataView)
    TextView noDataView;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;

    RecordRateAdapter recordAdapter;

    /**
     * userRateData must already be read from the arguments here, because the adapter receives it
     * only once, at construction. That is why initData reads the arguments before calling this.
     */
    private void initRecycler() {
        recordAdapter = new RecordRateAdapter(context,userRateData);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(recordAdapter);
        recordAdapter.setRecItemClick(new RecyclerItemCallback<BaseRedPacketRecordModel.ReceiveRedPacketListModel, RecyclerView.ViewHolder>() {

            @Override
            public void onItemClick(int position, BaseRedPacketRecordModel.ReceiveRedPacketListModel object, int viewType, RecyclerView.ViewHolder viewHolder) {
                super.onItemClick(position, object, viewType, viewHolder);
                // Exclusive rows get 3, non-exclusive rows labelled "普通红包" get 1, and all others
                // keep 2. For example, exclusive=true gives 3 whatever the label is.
                int redPacketType = 2;
                if (object.exclusive) {
                    // 专属红包
                    redPacketType = 3;
                } else {
                    if (object.categoryStr.equals("普通红包")) {
                        redPacketType = 1;
                    }
                }
                ActivityRouter.from(context).to(EnvelopeDetailsActivity.class)
                        .putString("transId",object.transId)
                        .putString("red_envelope_type",String.valueOf(redPacketType))
                        .putString("envelope_title",object.categoryStr)
                        .launch();
            }
        });
    }



    /**
     * The third value is stored under the key "userRateData", which is the key initData reads it
     * back from.
     */
    public static ReceivedFragment newInstance(String selectedData,String title,String userRateRatio) {

        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("selectedData",selectedData);
        args.putString("userRateData",userRateRatio);
        ReceivedFragment fragment = new ReceivedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            title = bundle.getString("title");
            selectedData = bundle.getString("selectedData");
            userRateData = bundle.getString("userRateData");

            // selectedData and title are sent in that order. The rate value is not part of the
            // request; it is only used by the adapter.
            getPresenter().redPacketRecordData(selectedData,title);
        }

        // Runs after the request is issued, so the result must arrive after this point for
        // recordAdapter to exist.
        initRecycler();
    }

    @Override
    public ReceivedFragmentPresent createPresenter() {
        return new ReceivedFragmentPresent();
    }

    public interface ReceivedRecordListener {
        void onRecordsLoaded(BaseRedPacketRecordModel.RecordRedPacketModel recordRedPacketModel);
    }


    /**
     * A null model does nothing. A null list keeps the adapter untouched and shows the empty-state
     * text.
     */
    public void showRedPacketRecords(BaseRedPacketRecordModel.RecordRedPacketModel recordRedPacketModel) {
        if(recordRedPacketModel!=null){
            recordListener.onRecordsLoaded(recordRedPacketModel);
            if(recordRedPacketModel.receiveRedPacketListModels!=null){
                noDataView.setVisibility(View.GONE);
                mRecycler.setVisibility(View.VISIBLE);
                recordAdapter.setData(recordRedPacketModel.receiveRedPacketListModels);
            }else{
                noDataView.setText("红包记录空空如也！");
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ReceivedRecordListener, or this cast throws ClassCastException.
        recordListener = (ReceivedRecordListener) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.received_fragment_layout;
    }
}
