/*
 * Shows one month's red-packet records, with a received/sent switch and a year-month picker.
 * initData takes an exchange rate from the launching intent or, failing that, from saved
 * preferences, then sets the current month and loads records. loadRecords swaps a fresh
 * ReceivedFragment into the container for the chosen month, record type and rate. That fragment
 * reports summary totals back through onRecordsLoaded, which fills the header. selectedDate and
 * recordType are shared state: the picker and tab clicks update them, and every reload reads them.
 */
package com.belvelor.android.us.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.bean.BaseRedPacketRecordModel;
import com.belvelor.android.us.money.fragment.ReceivedFragment;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class EnvelopeRecordActivity extends XActivity implements ReceivedFragment.ReceivedRecordListener {
    @BindView(R.id.mDataName)
    TextView mDataName;
    @BindView(R.id.sentline)
    View sentline;
    @BindView(R.id.receivedLine)
    View receivedLine;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.userNickName)
    TextView userNickName;
    @BindView(R.id.moneyCount)
    TextView moneyCount;
    @BindView(R.id.envelopeCount)
    TextView envelopeCount;
    @BindView(R.id.show_money_rate_count)
    TextView showMoneyRateCount;

    /**
     * Set to the current month in initData before the first load; until then it is empty.
     */
    String selectedDate = "";
    /**
     * "1" selects received records and "2" sent ones; the date picker reloads with whatever value
     * is held here.
     */
    String recordType = "1";

    /**
     * May stay null when neither the intent extra nor the stored preference provides a value; it
     * is passed unchanged to each new fragment.
     */
    String exchangeRate;


    @Override
    public int getLayoutId() {
        return R.layout.envelope_record_activity_layout;
    }

    @Override
    public Object createPresenter() {
        // No presenter; the header data arrives through the hosted fragment's callback instead.
        return null;
    }

    private void showDatePicker() {
        // The picker opens on the current date, and with only the first two type flags on it
        // offers just year and month columns.
        new TimePickerBuilder(this.activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mDataName.setText(CommonUtils2.formatYearMonthCn(date));
                // Stores the month in the format handed to the fragment, separate from the
                // localized label set just above.
                selectedDate = CommonUtils2.formatYearMonthDate(date);
                loadRecords(recordType);
            }
        }).setDate(Calendar.getInstance()).setRangDate(getMinDate(), getMaxDate())
                .setLineSpacingMultiplier(2.5f).setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitColor(getResources().getColor(R.color.theme_commit))
                .setCancelColor(getResources().getColor(R.color.theme_commit))
                .setTitleBgColor(getResources().getColor(R
                        .color.white)).build().show();

    }

    private Calendar getMinDate() {
        // Only year, month and day are set, so the time of day stays at the moment of the call.
        Calendar minDate = Calendar.getInstance();
        minDate.set(2019, 1, 1);
        return minDate;
    }

    private Calendar getMaxDate() {
        Calendar minDate = Calendar.getInstance();
        minDate.set(2030, 12, 31);
        return minDate;
    }

    public void loadRecords(String recordType) {
        // Type "1" underlines the received tab; any other value underlines the sent tab.
        if (recordType.equals("1")) {
            this.sentline.setVisibility(View.GONE);
            this.receivedLine.setVisibility(View.VISIBLE);
        } else {
            this.sentline.setVisibility(View.VISIBLE);
            this.receivedLine.setVisibility(View.GONE);
        }
        ReceivedFragment fragment = ReceivedFragment.newInstance(selectedDate, recordType, exchangeRate);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops the previous fragment, so each change of tab or month starts a new load
        // rather than reusing earlier results.
        transaction.replace(R.id.fragmentLayout, fragment);
        transaction.commit();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            exchangeRate = intent.getStringExtra("userRateData");
        }
        if (TextUtils.isEmpty(exchangeRate)) {
            exchangeRate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", null);
        }
        selectedDate = CommonUtils2.formatYearMonthMillis(System.currentTimeMillis());
        mDataName.setText(CommonUtils2.formatYearMonthCnMillis(System.currentTimeMillis()));
        loadRecords(recordType);

    }

    @Override
    public void onRecordsLoaded(BaseRedPacketRecordModel.RecordRedPacketModel recordRedPacketModel) {
        // Calls toString on the model, so a null model fails here before any view is touched.
        Logger.log("talk", "CallHandlerData recordRedPacketModel ：" + recordRedPacketModel.toString());
        String profilePhoto = recordRedPacketModel.profilePhoto;
        // A null field leaves the previous text in place rather than clearing it.
        if (profilePhoto != null) {
            ImageLoader2.loadImage(activity, userAvatar, profilePhoto);
        }
        String username = recordRedPacketModel.username;
        if (username != null) {
            userNickName.setText(CommonUtils2.keepAsIs(username));
        }
        String totalCounter = recordRedPacketModel.totalCounter;
        if (totalCounter != null) {
            envelopeCount.setText(totalCounter);
        }

        String totalMoney = recordRedPacketModel.totalMoney;
        if (totalMoney != null) {
            // The main figure is the value returned by multiplyByExchangeRate, while the bracketed
            // line repeats the raw totalMoney tagged as USDT; with no total, the figure shows 0
            // and the bracketed line is hidden.
            moneyCount.setText(CommonUtils2.multiplyByExchangeRate(totalMoney));
            showMoneyRateCount.setVisibility(View.VISIBLE);
            showMoneyRateCount.setText("(" + recordRedPacketModel.totalMoney + " USDT" + ")");
        } else {
            moneyCount.setText("0");
            showMoneyRateCount.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.selecteDataLayout, R.id.mBack, R.id.receivedLayout, R.id.sentLayout})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.selecteDataLayout:
                showDatePicker();
                break;
            case R.id.receivedLayout:
                recordType = "1";
                loadRecords("1");
                break;
            case R.id.sentLayout:
                // Loads with the literal "2" before recordType is updated; this order is harmless
                // because loadRecords uses its argument, but later picker reloads rely on the
                // field.
                loadRecords("2");
                recordType = "2";
                break;
        }
    }
}
