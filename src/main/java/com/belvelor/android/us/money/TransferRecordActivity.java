package com.belvelor.android.us.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.adapter.TransferRecordAdapter;
import com.belvelor.android.us.money.bean.BaseTransferRecordModel;
import com.belvelor.android.us.money.present.TransferRecordPresent;
import com.belvelor.core.kit.router.ActivityRouter;

import d.c.a.i.e_2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists transfer records for a selected date. type 1 selects plain transfers and any other value
 * selects guaranty transfers. The same value drives the first load, every picker change, and the
 * details screen opened from a row.
 */
public class TransferRecordActivity extends XActivity<TransferRecordPresent> {
    @BindView(R.id.mTitle)
    TextView mTitle;

    @BindView(R.id.selectedData)
    TextView selectedData;

    @BindView(R.id.noDataView)
    TextView noDataView;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    int type = 1;
    TransferRecordAdapter adapter;
    String selectedDate;

    @Override
    public int getLayoutId() {
        return R.layout.transfer_record_activity_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // With no "type" extra this becomes 0, which loads the guaranty list. Callers that
            // want plain records must pass 1, as TransferDetailsActivity does.
            type = intent.getIntExtra("type", 0);
        }
        // selectedDate is what the presenter receives, and selectedData only displays a label. The
        // picker callback updates both together.
        selectedDate = CommonUtils2.formatYearMonthMillis(System.currentTimeMillis());
        selectedData.setText(CommonUtils2.formatYearMonthCnMillis(System.currentTimeMillis()));
        if (type == 1) {
            getPresenter().recordTransfer(selectedDate);
            mTitle.setText("转账记录");
        } else {
            getPresenter().guarantyTransferRecordData(selectedDate);
            mTitle.setText("担保转账记录");
        }
        // The load is requested before the adapter is created. showTransferRecords calls
        // adapter.setData, so initRecyclerView must have run by the time results arrive.
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new TransferRecordAdapter(activity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new cn.droidlover.xrecyclerview.g<BaseTransferRecordModel.RecordTransferModel, RecyclerView.ViewHolder>() {
            @Override
            public void a(int p, BaseTransferRecordModel.RecordTransferModel recodTransferData, int itemType, RecyclerView.ViewHolder holder) {
                super.a(p, recodTransferData, itemType, holder);
                // Only rows bound to TransferRecordHolder open the details screen. Other holder
                // types ignore the click.
                if (holder instanceof TransferRecordAdapter.TransferRecordHolder) {
                    String userType = null;
                    // transType "1" is worded as outgoing ("转给") and any other non-null value as
                    // incoming ("来自"). A null transType sends a null user_name.
                    if (recodTransferData.transType != null) {
                        userType = recodTransferData.transType.equals("1") ? "转账-转给" + CommonUtils2.keepAsIs(recodTransferData.fromName) : "转账-来自" + CommonUtils2.keepAsIs(recodTransferData.fromName);
                    }
                    ActivityRouter.with(TransferRecordActivity.this)
                            .putString("transId", recodTransferData.transId)
                            .putString("user_Photo", recodTransferData.fromIcon)
                            .putString("user_name", userType)
                            .putInt("type", type)
                            .to(PaymentDetailsActivity.class)
                            .launch();
                }
            }
        });
    }

    @Override
    public TransferRecordPresent createPresenter() {
        return new TransferRecordPresent();
    }

    @OnClick({R.id.cannclBack, R.id.selectedData})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.selectedData:
                showDatePicker();
                break;
        }
    }

    /**
     * Each pick replaces the label and reloads the list using the same type switch as initData.
     */
    private void showDatePicker() {
        new d.c.a.g.a_2(activity, new e_2() {
            @Override
            public void a(Date date, View v) {
                selectedData.setText(CommonUtils2.formatYearMonthCn(date));
                selectedDate = CommonUtils2.formatYearMonthDate(date);
                if (type == 1)
                    getPresenter().recordTransfer(selectedDate);
                else
                    getPresenter().guarantyTransferRecordData(selectedDate);
            }
        })
                .c(Calendar.getInstance())
                .e(createMinDate(), createMaxDate())
                .d(2.5F)
                .h(new boolean[]{true, true, false, false, false, false})
                .f(getResources().getColor(R.color.theme_commit))
                .b(getResources().getColor(R.color.theme_commit))
                .g(getResources().getColor(R.color.white))
                .a()
                .t();
    }

    private Calendar createMinDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2019, 1, 1);
        return calendar;
    }

    private Calendar createMaxDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2030, 12, 31);
        return calendar;
    }


    /**
     * A null list and an empty list both show the empty view. The adapter keeps its previous data
     * in that case, only hidden.
     */
    public void showTransferRecords(List<BaseTransferRecordModel.RecordTransferModel> recordTransferModels) {
        if (recordTransferModels != null && recordTransferModels.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            adapter.setData(recordTransferModels);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
