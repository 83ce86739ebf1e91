/*
 * Lists the cities of the province chosen on the previous screen and saves "province city" as the
 * user's region. initData reads the province name and city list from the launching intent's
 * extras. Picking a city records its name and reveals the save button. Save then sends the
 * combined text and the stored uid to the presenter. saveRegion stores the address only when it is
 * non-empty, then closes.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.belvelor.XActivity;
import com.belvelor.android.us.user.adapter.CityAdapter;
import com.belvelor.android.us.user.present.UserMoreRegionPresent;
import com.belvelor.android.us.utils.CityModel;
import com.belvelor.core.PrefsUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.android.baselibs.imageselector.utils.StringUtils;

import java.util.ArrayList;

public class UserMoreAddressCurrentActivity extends XActivity<UserMoreRegionPresent> {
    @BindView(R.id.mRecyclrView)
    RecyclerView mRecyclrView;
    @BindView(R.id.save)
    TextView saveCityBtn;
    /**
     * Cities from the launching intent, shown once by initData.
     */
    ArrayList<CityModel> cities;
    @Override
    public UserMoreRegionPresent createPresenter() {
        return new UserMoreRegionPresent();
    }
    CityAdapter adapter;
    /**
     * Stays null until a city is picked, and the save button is revealed only at that point.
     */
    String selectedCity = null;
    String provinceName = null;
    /**
     * An empty list leaves the recycler view with no layout manager or adapter. Otherwise the
     * list's own vertical scrolling is turned off.
     */
    public void showCities(ArrayList<CityModel> cityModels){
        if (cityModels.size() > 0) {
            mRecyclrView.setLayoutManager(new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter = new CityAdapter(activity);
            adapter.setRecItemClick(new RecyclerItemCallback<CityModel, RecyclerView.ViewHolder>() {
                @Override
                public void onItemClick(int position, CityModel data, int onType, RecyclerView.ViewHolder holder) {
                    super.onItemClick(position, data, onType, holder);
                    if(holder instanceof CityAdapter.CityHolder){
                       // A city counts as selected only when onType equals the id of the holder's
                       // selectedIcon view. Any other click on the row changes nothing.
                       if(((CityAdapter.CityHolder) holder).selectedIcon.getId() == onType){
                           selectedCity = data.cityName;
                           saveCityBtn.setVisibility(View.VISIBLE);
                       }
                    }
                }
            });
            adapter.setData(cityModels);
            mRecyclrView.setAdapter(adapter);
        }
    }
    public void saveRegion(final String address) {
        if(!StringUtils.isEmpty(address)){
            PreferenceHelper.getInstance(activity).putString("user_login_region", address);
        }
        finish();
        this.showToast(UserMoreAddressCurrentActivity.this, "保存成功");
    }

    @Override
    public void initData(Bundle paramBundle) {
        // Reads the extras set by UserMoreAddressActivity.onProvinceSelected: the province name
        // and the parcelable city list.
        provinceName = getIntent().getExtras().getString("province_name");
        cities = getIntent().getExtras().getParcelableArrayList("citys_list");
        showCities(cities);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_more_address_current_activity_layout;
    }


    @OnClick({R.id.cannclBack, R.id.save})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.save:
                // Joins province and city with one space; for example, province "A" and city "B"
                // give "A B".
                this.getPresenter().updaterUserInfoData(PreferenceHelper.getInstance(activity).getString("user_login_uid", ""),
                        provinceName +" "+ selectedCity);
                break;
        }
    }
}
