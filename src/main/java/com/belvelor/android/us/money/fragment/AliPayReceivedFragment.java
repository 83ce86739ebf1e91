/*
 * Shows the list of received red-packet records in a fragment. initData reads a date condition and
 * a title from the arguments that newInstance stored, asks AlipayReceivedFragmentPresent to fetch
 * the records, and then builds the list. The presenter later calls showRedPacketRecords with the
 * result. Each non-null result is also passed to the hosting context through AliPayRecordListener,
 * which onAttach captures. Tapping a row opens AliPayEnvelopeDetailsActivity with that row's
 * transId, a numeric packet type and its category label.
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
import com.belvelor.android.us.money.AliPayEnvelopeDetailsActivity;
import com.belvelor.android.us.money.bean.BaseRedPacketRecordModel;
import com.belvelor.android.us.money.adapter.RecordAdapter;
import com.belvelor.android.us.money.present.AlipayReceivedFragmentPresent;

public class AliPayReceivedFragment extends XFragment<AlipayReceivedFragmentPresent> {
    String title =null;
    String selectedData =null;
    /**
     * Set in onAttach from the host context. showRedPacketRecords calls it without a null check,
     * so the fragment must be attached before a result arrives.
     */
    AliPayRecordListener recordListener;

    @BindView(R.id.noDataView)
    TextView noDataView;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;

    RecordAdapter recordAdapter;


    /**
     * Creates the adapter that showRedPacketRecords later fills, so it must run before any result
     * reaches that method.
     */
    private void initRecycler() {
        recordAdapter = new RecordAdapter(context);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(recordAdapter);
        recordAdapter.setRecItemClick(new RecyclerItemCallback<BaseRedPacketRecordModel.ReceiveRedPacketListModel, RecyclerView.ViewHolder>() {

            @Override
            public void onItemClick(int position, BaseRedPacketRecordModel.ReceiveRedPacketListModel object, int viewType, RecyclerView.ViewHolder viewHolder) {
                super.onItemClick(position, object, viewType, viewHolder);
                // The type defaults to 2. Exclusive rows become 3, and non-exclusive rows whose
                // categoryStr equals "普通红包" become 1. For example, exclusive=false with any other
                // label stays 2. categoryStr must be non-null for a non-exclusive row, because
                // equals is called on it.
                int redPacketType = 2;
                if (object.exclusive) {
                    // 专属红包
                    redPacketType = 3;
                } else {
                    if (object.categoryStr.equals("普通红包")) {
                        redPacketType = 1;
                    }
                }
                ActivityRouter.from(context).to(AliPayEnvelopeDetailsActivity.class)
                        .putString("transId",object.transId)
                        .putString("red_envelope_type",String.valueOf(redPacketType))
                        .putString("envelope_title",object.categoryStr)
                        .launch();
            }
        });
    }

    /**
     * Both values go into the argument bundle so that initData can read them back, including after
     * the framework recreates the fragment.
     */
    public static AliPayReceivedFragment newInstance(String selectedData,String title) {

        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("selectedData",selectedData);
        AliPayReceivedFragment fragment = new AliPayReceivedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            title = bundle.getString("title");
            selectedData = bundle.getString("selectedData");

            // selectedData becomes the request's dateCondition and title becomes its recordType.
            // With no arguments, no request is sent, but the list is still set up.
            getPresenter().redPacketRecordData(selectedData,title);
        }

        // Runs after the request is issued. recordAdapter is non-null in showRedPacketRecords only
        // if the reply is delivered after this line.
        initRecycler();
    }

    @Override
    public AlipayReceivedFragmentPresent createPresenter() {
        return new AlipayReceivedFragmentPresent();
    }

    public interface AliPayRecordListener{
        void onRecordsLoaded(BaseRedPacketRecordModel.RecordRedPacketModel recordRedPacketModel);
    }


    /**
     * A null model is ignored. A model with a null list shows the empty-state text instead of
     * calling setData.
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
        // The hosting context must implement AliPayRecordListener, or this cast throws
        // ClassCastException when the fragment attaches.
        recordListener = (AliPayRecordListener) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.received_fragment_layout;
    }
}
