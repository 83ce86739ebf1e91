/*
 * Lets the user set a profile region, either by picking a province from a bundled list or by
 * sending an address derived from the device's location. initData first fills a non-scrolling
 * province list from the city.json asset, then checks location permissions. Once they are granted,
 * the last known GPS or network fix goes to a reverse-geocoding endpoint on a background thread,
 * and up to six characters of the returned address are posted to userAddress on the UI thread.
 * Picking a province passes its name and cities to UserMoreAddressCurrentActivity and closes this
 * screen. Tapping the current-location row sends the shown text and the stored uid to the
 * presenter.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.user.adapter.ProvinceAdapter;
import com.belvelor.android.us.user.present.UserMoreAddressPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.ProvinceModel;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PrefsUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.net.http.HttpClient;
import com.belvelor.net.http.HttpRequestImpl;
import com.belvelor.net.http.HttpResult;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详情 修改地址
 */

public class UserMoreAddressActivity extends XActivity<UserMoreAddressPresent> {

    @BindView(R.id.mRecyclrView)
    RecyclerView mRecyclrView;
    @BindView(R.id.userAddress)
    TextView userAddress;
    /**
     * Checked as a group: if any one is missing, requestPermissions is given this whole array, not
     * just the missing entries.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.INTERNET
    };

    /**
     * Gson parses city.json into a list of ProvinceModel. If the asset is missing or malformed,
     * the exception is logged and the list is left without an adapter. An empty array also leaves
     * it unset. The layout manager turns off the list's own vertical scrolling.
     */
    private void loadCities() {
        adapter = new ProvinceAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<ProvinceModel, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, ProvinceModel data, int onType, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, data, onType, holder);
                // Only clicks whose holder is a ProvinceHolder open the city screen. Other holder
                // types are ignored.
                if (holder instanceof ProvinceAdapter.ProvinceHolder)
                    onProvinceSelected(data);
            }
        });
        try {
            String json = FileUtils.readAssetText(activity, "city.json");
            Gson gson = new Gson();
            List<ProvinceModel> cities = gson.fromJson(json, new TypeToken<List<ProvinceModel>>() {
            }.getType());
            if (cities.size() > 0) {
                mRecyclrView.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                adapter.setData(cities);
                mRecyclrView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.Logger.log("talk", " 解析后的结果 error:" + e.toString());
        }
    }

    /**
     * Refilled by checkPermissions on each call. It is cleared first, so a re-check after
     * returning from settings starts empty.
     */
    List<String> deniedPermissions = new ArrayList<>();//被拒绝的

    /**
     * Request code 11005 must match the one tested in onRequestPermissionsResult. When everything
     * is already granted, it goes straight to requestLocation without a prompt.
     */
    private void checkPermissions() {
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 11005);
        } else {
            requestLocation();
        }
    }

    /**
     * Confirming opens this app's system settings page with request code 1000, which
     * onActivityResult turns into a new checkPermissions. Cancelling closes the screen.
     */
    private void showPermissionDeniedDialog() {
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 1000);
            }

            @Override
            public void onCancelClick(View v) {
                finish();
            }
        });
        dialog.setTitle("申请权限", activity.getResources().getColor(R.color.black));
        dialog.setContent("已禁用权限，请手动授予权限", activity.getResources().getColor(R.color.black));
        dialog.setSureButton("设置", activity.getResources().getColor(R.color.theme_commit));
        dialog.show();
    }


    /**
     * If getLastLocation returns null because no provider has a cached fix, the exception that
     * follows is printed and swallowed, so userAddress keeps its current text.
     */
    public void requestLocation() {
        try {
            Location location = getLastLocation();
            LogUtils.Logger.log("talk", " 获取经纬度 Latitude:" + location.getLatitude() + ", Longitude:" + location.getLongitude());
            reverseGeocode(location.getLatitude(), location.getLongitude());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获得最近一次定位
     */
    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Prefers the GPS provider's cached fix and falls back to the network provider's. No new
        // fix is requested, so both can be null.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * The HTTP call runs on a new thread, and its result reaches the UI only through showAddress.
     * Example: lat 31.2 and lon 121.5 are appended to the base URL as lat=31.2&lon=121.5.
     */
    public void reverseGeocode(double latitude, double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造请求URL; the system property talktous.regeo (as talktous.gateway) points it at another server
                Uri.Builder builder = Uri.parse(RxSchedulers.settingUrl("talktous.regeo", "http://api.cellocation.com:82/regeo/")).buildUpon();
                builder.appendQueryParameter("lat", String.valueOf(latitude));
                builder.appendQueryParameter("lon", String.valueOf(longitude));
                String url = builder.build().toString();
                LogUtils.Logger.log("talk", "获取当前位置 url：" + url);
                // 发送请求
                HttpRequestImpl request = new HttpRequestImpl(url);
                HttpClient http = new HttpClient();
                try {
                    // A null result or an empty body leaves the address unchanged. A body without
                    // an "address" key throws JSONException, which is printed and ignored.
                    HttpResult result = (HttpResult) http.get(request);
                    if (result != null) {
                        LogUtils.Logger.log("talk", "获取当前位置 成功 body：" + result.getBody());
                        if (!TextUtils.isEmpty(result.getBody())) {
                            JSONObject json = new JSONObject(result.getBody());
                            String address = json.getString("address");
                            if (!address.isEmpty()) {
                                // Keeps at most the first six characters. A 10-character address
                                // is cut to its first 6; a 4-character one is kept whole.
                                showAddress(address.substring(0, Math.min(6, address.length())));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public UserMoreAddressPresent createPresenter() {
        return new UserMoreAddressPresent();
    }

    ProvinceAdapter adapter;

    /**
     * Loads the province list first, then starts the permission and location flow.
     */
    @Override
    public void initData(Bundle paramBundle) {
        loadCities();
        checkPermissions();
    }

    /**
     * Called from the geocoding thread, so the TextView update is posted to the UI thread.
     */
    public void showAddress(final String address) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userAddress.setText(address);
            }
        });
    }

    /**
     * Stores the address as given, with no emptiness check, under user_login_region, then closes
     * and shows a toast.
     */
    public void saveRegion(final String address) {
        PreferenceHelper.getInstance(activity).putString("user_login_region", address);
        finish();
        this.showToast(UserMoreAddressActivity.this, "保存成功");
    }

    /**
     * The province name and its parcelable city list become the extras that
     * UserMoreAddressCurrentActivity.initData reads. This screen then finishes, so backing out of
     * the city screen does not return here.
     */
    public void onProvinceSelected(ProvinceModel province) {
        ActivityRouter.with(activity).withString("province_name", province.provinceName).
                withParcelableArrayList("citys_list", province.cityModels).
                to(UserMoreAddressCurrentActivity.class).start();
        finish();
    }

    /**
     * Code 1000 marks a return from the settings page opened by the denial dialog. Permissions are
     * checked again because they may have been granted there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            checkPermissions();
        }
    }

    @OnClick({R.id.cannclBack, R.id.currentLocationLayout})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.currentLocationLayout:
                // Sends whatever userAddress shows, which stays the layout's text if no location
                // was resolved, along with the stored uid or "" if none is stored.
                this.getPresenter().updaterUserInfoData(PreferenceHelper.getInstance(activity).getString("user_login_uid", ""),
                        userAddress.getText().toString());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied result counts as refusal, so every permission must be granted before
        // location is read. An empty grantResults array leaves the flag false and goes on to
        // requestLocation.
        if (11005 == requestCode) {
            boolean isPermissionRationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                    isPermissionRationale = true;
            }
            if (isPermissionRationale) {//有权限被拒绝了；
                showPermissionDeniedDialog();
            } else {
                requestLocation();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_more_address_activity_layout;
    }
}
