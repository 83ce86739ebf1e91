/*
 * Shows red envelope records for one chosen month, with one tab for received records and one for
 * sent records. initData sets selectedDate to the current month and opens the received tab. The
 * tab clicks and the month picker store their choice and call showRecordFragment, which replaces
 * the content of fragmentLayout with a new AliPayReceivedFragment built from selectedDate and the
 * type. onRecordsLoaded, from that fragment's listener interface, fills the header avatar, name
 * and totals.
 */
package com.belvelor.android.us.money;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.bean.BaseRedPacketRecordModel;
import com.belvelor.android.us.money.fragment.AliPayReceivedFragment;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

//支付宝红包领取记录
public class AliPayEnvelopeRecordActivity extends XActivity implements AliPayReceivedFragment.AliPayRecordListener {
    /**
     * "1" is the received tab and "2" the sent tab; the month picker reloads whichever tab this
     * holds.
     */
    String recordType = "1";
    /**
     * Month string passed to every new fragment; it is empty until initData sets it.
     */
    String selectedDate = "";
    @BindView(R.id.envelopeCount)
    TextView envelopeCount;
    @BindView(R.id.moneyCount)
    TextView moneyCount;
    @BindView(R.id.userNickName)
    TextView userNickName;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.mDataName)
    TextView mDataName;
    @BindView(R.id.sentline)
    View sentline;
    @BindView(R.id.receivedLine)
    View receivedLine;

    /**
     * This screen works without a presenter.
     */
    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.alipay_envelope_record_activity_layout;
    }

    /**
     * Upper bound of the picker range.
     */
    private Calendar getMaxDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2030, Calendar.DECEMBER, 31);
        return calendar;
    }

    /**
     * Lower bound of the picker range.
     */
    private Calendar getMinDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2019, Calendar.JANUARY, 1);
        return calendar;
    }

    /**
     * The boolean array enables only the first two columns, year and month. Confirming updates the
     * label and selectedDate and then reloads the current tab, and the picker opens on today.
     */
    private void showDatePicker() {
        new TimePickerBuilder(activity, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                mDataName.setText(CommonUtils2.formatYearMonthCn(date));
                selectedDate = CommonUtils2.formatYearMonthDate(date);
                showRecordFragment(recordType);
            }
        }).setDate(Calendar.getInstance()).setRangDate(getMinDate(), getMaxDate()).setLineSpacingMultiplier(2.5F).setType(new boolean[]{true, true, false, false, false, false}).setSubmitColor(getResources()
                .getColor(R.color.theme_commit)).setCancelColor(getResources().getColor(R.color.theme_commit)).setTitleBgColor(getResources()
                .getColor(R.color.white)).build().show();
    }

    /**
     * Each call builds a new fragment and replaces whatever fragmentLayout holds. Any type other
     * than "1" moves the underline to the sent tab.
     */
    public void showRecordFragment(String type) {

        if (type.equals("1")) {
            sentline.setVisibility(View.GONE);
            receivedLine.setVisibility(View.VISIBLE);
        } else {
            sentline.setVisibility(View.VISIBLE);
            receivedLine.setVisibility(View.GONE);
        }
        AliPayReceivedFragment fragment = AliPayReceivedFragment.newInstance(selectedDate, type);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLayout, fragment);
        transaction.commit();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The label and selectedDate both come from the current time, so the first load matches
        // the shown month.
        selectedDate = CommonUtils2.formatYearMonthMillis(System.currentTimeMillis());
        mDataName.setText(CommonUtils2.formatYearMonthCnMillis(System.currentTimeMillis()));
        showRecordFragment(recordType);
    }

    @OnClick({R.id.mBack, R.id.selecteDataLayout, R.id.receivedLayout, R.id.sentLayout})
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
                showRecordFragment("1");
                break;

            case R.id.sentLayout:
                // The fragment gets "2" directly, so storing recordType after the call still loads
                // the right tab.
                showRecordFragment("2");
                recordType = "2";
                break;
        }
    }

    @Override
    public void onRecordsLoaded(BaseRedPacketRecordModel.RecordRedPacketModel value) {
        // The model must be non-null, since toString is called on it before any check.
        Logger.log("talk", "CallHandlerData recordRedPacketModel ：" + value.toString());
        if (value.profilePhoto != null) {
            ImageLoader2.loadImage(activity, userAvatar, value.profilePhoto);
        }

        if (value.username != null) {
            userNickName.setText(CommonUtils2.keepAsIs(value.username));
        }

        // A null totalCounter leaves the previous count, while a null totalMoney shows "0".
        if (value.totalCounter != null) {
            envelopeCount.setText(value.totalCounter);
        }

        if (value.totalMoney != null) {
            moneyCount.setText(value.totalMoney);
        } else {
            moneyCount.setText("0");
        }
    }
}
