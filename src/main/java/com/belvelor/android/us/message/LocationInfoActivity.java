/*
 * Shows a location carried by a chat message on a map, lets the user forward it, and hands the
 * coordinates to MapNavUtils route helpers. initData reads the target from the jsonData extra,
 * then the permission check leads to startLocation, whose one-shot fix callback calls
 * showLocationOnMap to place a centered marker and register the map callbacks. Camera-finish and
 * map-tap callbacks run a nearby POI search, and the first result is re-centered by moveToPoi;
 * needSearch and firstCameraMove keep a finished camera move after a result from starting another
 * search. The location client field is shared by startLocation, activate, deactivate and
 * stopLocating.
 */
package com.belvelor.android.us.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.belvelor.XActivity;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.bean.CustomPoiItem;
import com.belvelor.android.us.room.entity.ChatRecordEntity;
import com.belvelor.android.us.utils.MapNavUtils;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.MsgJsonUtils;
import com.belvelor.android.us.utils.TimeUtil;
import com.belvelor.android.ui.widget.QrMoreDialog;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位信息界面（查看消息中的位置信息）
 */
public class LocationInfoActivity extends XActivity implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, LocationSource, AMapLocationListener, AMap.OnMapClickListener {
    @BindView(R.id.map_point_text)
    TextView mapPointText;
    @BindView(R.id.mapView)
    MapView mapView;
    private AMap aMap;
    @BindView(R.id.mapLayout)
    RelativeLayout mapLayout;
    @BindView(R.id.cannclBack)
    RelativeLayout mBack;


    /**
     * Updated by the startLocation callback only when the fix has error code 0, so a failed fix
     * leaves the previous values, which at first are the target's.
     */
    private double currentLatitude, currentLongitude;
    /**
     * Parsed from the message JSON in initData; 0.0 when a key is missing or empty.
     */
    private double targetLatitude, targetLongitude;
    /**
     * Origin name passed to the route helpers; starts as targetName and is replaced by the
     * area-of-interest name of a successful fix.
     */
    private String aoiName;
    /**
     * Only assigned in onLocationChanged, so it is null until then; passed as the city of each POI
     * query.
     */
    private String cityCode;
    /**
     * Filled from the address key of the message JSON and shown in mapPointText.
     */
    private String targetName;
    /**
     * Filled from the title key of the message JSON, shown in mapAddressText and used as the
     * forward title.
     */
    private String address;
    /**
     * Raw message payload, forwarded unchanged as the message body by showForwardMenu.
     */
    private String jsonData;

    /**
     * Nulled by deactivate; startLocation stops and replaces any existing client, while activate
     * builds one only when this is null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Created in showLocationOnMap and reused by moveToPoi, so moveToPoi relies on
     * showLocationOnMap having run first; the camera and tap callbacks that lead to moveToPoi are
     * registered there too.
     */
    MarkerOptions markerOptions;

    @BindView(R.id.isShowNavationBar)
    View isShowNavationBar;


    /**
     * 地理编码搜索
     */
    private GeocodeSearch geocodeSearch = null;

    private PoiSearch poiSearch = null;
    private PoiSearch.Query poiQuery = null;
    /**
     * Never changed in this class, so every query is narrowed only by poiTypes, cityCode and the
     * search bound.
     */
    private String keyword = "";
    /**
     * Category filter passed to every POI query, with categories separated by '|'.
     */
    private String poiTypes = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|事件活动|室内设施|通行设施";
    /**
     * Reset to 0 by each search, so onPoiSearched always takes its page-0 branch and recenters.
     */
    private int pageNum = 0;
    /**
     * 搜索范围的经纬度
     */
    private LatLonPoint searchCenter;

    @BindView(R.id.map_address_text)
    TextView mapAddressText;

    @BindView(R.id.more_right_menu)
    RelativeLayout moreRightMenu;


    @Override
    public int getLayoutId() {
        return R.layout.location_info_activity_layout;
    }

    /**
     * 调整底部导航栏高度适配
     */
    private void updateNavigationBarView() {
        // Runs on every onResume and sets the isShowNavationBar spacer height: 0 for the first
        // model match, 15 for the second model match when no navigation bar is found, 0 for other
        // devices without one, and 48 or 40 with one depending on the CommonUtils2 vendor check.
        // Each branch builds LinearLayout.LayoutParams, so the spacer's parent must be a
        // LinearLayout.
        String model = android.os.Build.MODEL;

        if (model.contains("MIX 2")) {
            /**
             * 调整小米MIX2 底部导航高度适配
             */
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_0));
            isShowNavationBar.setLayoutParams(spacerParams);
        } else {
            // hasNavigationBar decides from the gap between real and usable display height; see
            // that method for the thresholds.
            if (!hasNavigationBar(activity)) {
                LinearLayout.LayoutParams spacerParams;
                if (model.contains("Mi9")) {
                    spacerParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_15));
                } else {
                    spacerParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_0));
                }
                isShowNavationBar.setLayoutParams(spacerParams);
            } else {
                LinearLayout.LayoutParams spacerParams;
                if (CommonUtils2.isXiaomi()) {
                    spacerParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_48));
                } else {
                    spacerParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_40));

                }
                isShowNavationBar.setLayoutParams(spacerParams);
            }
        }
    }


    /**
     * Flag 0 centers on the message target and any other value on the device position; the flag is
     * only forwarded to showLocationOnMap once the first fix arrives.
     */
    private void startLocation(int Flag) {
        try {
            //初始化定位
            if (locationClient != null) {
                // The old client is stopped and destroyed before being replaced, so it stops
                // reporting before the new one starts.
                stopLocating();
            }
            locationClient = new AMapLocationClient(activity);
            //初始化AMapLocationClientOption对象
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
            //设置定位监听
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {

                    // A null or failed fix keeps the earlier position, but the map is still drawn
                    // below.
                    if (location != null && location.getErrorCode() == 0) {
                        currentLatitude = location.getLatitude();
                        currentLongitude = location.getLongitude();
                        aoiName = location.getAoiName();
                    }
                    showLocationOnMap(Flag);
                    Logger.log("talk", "获取定位成功  初始化client ");
                    // The client is stopped right after the first callback, so each call is a
                    // single lookup rather than continuous tracking.
                    stopLocating();
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public Object createPresenter() {
        return null;
    }

    /** 沉浸式状态栏 */
    private void setupImmersionBar() {//沉浸式
        // Both branches make the status bar transparent with dark icons and fit system windows;
        // the matching model also hides the navigation bar, in line with the zero spacer height
        // updateNavigationBarView gives that model.
        if (Build.MODEL.contains("MIX 2")) {
            ImmersionBar.with(this).fitsSystemWindows(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).statusBarColor(R.color.transparent).statusBarDarkFont(true, 1.0f).init();

        } else {
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.transparent).statusBarDarkFont(true, 1.0f).init();

        }
    }
    /**
     * 地图中展示POI
     *
     * @param item
     */
    private void moveToPoi(final PoiItem item) {
        //根据POI绘制地图文字说明、定位标志
        currentPoi = item;
        Logger.log("talk", "onPoiSearched result 第一条:" + currentPoi.getCityName());
        // Clearing removes the marker from showLocationOnMap or a previous POI, so one marker is
        // shown at a time.
        aMap.clear();
        final Marker marker = aMap.addMarker(markerOptions.position(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude())).title(item.getTitle()));

        // On the next layout pass the marker is pinned to the view's center pixel and the listener
        // removes itself so it runs once; a 1080 by 1600 view puts it at (540, 800).
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                marker.setPositionByPixels(mapView.getWidth() >> 1, mapView.getHeight() >> 1);
                marker.showInfoWindow();
            }
        });

        // onPoiSearched sets needSearch to false after this call returns, so a camera-finish
        // callback that arrives afterwards does not search again.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentPoi.getLatLonPoint().getLatitude(), currentPoi.getLatLonPoint().getLongitude()), 20f));
    }

    /**
     * 弹出转发菜单
     */
    private void showForwardMenu() {

        QrMoreDialog qrMoreDialog = new QrMoreDialog(activity, new QrMoreDialog.QrMoreActionListener() {
            @Override
            public void onItemClick(View v) {
                switch (v.getId()) {
                    case R.id.saveQrPhone: {//转发

                        // The forwarded record carries message type 16, address in obj1 and the
                        // unchanged jsonData as body; SelectForwardActivity also receives address
                        // as chatTitle.
                        ChatRecordEntity messageBean = new ChatRecordEntity();
                        messageBean.setMsgType(16);
                        messageBean.setObj1(address);
                        messageBean.setMsgJsonDody(jsonData);

                        ActivityRouter.from(activity).to(SelectForwardActivity.class)
                                .putExtra("forwardData", messageBean).putString("chatTitle", address).launch();
                    }
                    break;
                }
            }
        });
        // Only the saveQrPhone item is handled; taps on other items of menu variant 3 do nothing.
        qrMoreDialog.updateMenu(3);
        qrMoreDialog.show();

    }


    /**
     * Menu variant handed to QrMoreDialog.updateMenu; showMapActionMenu resets it to 4 before each
     * use.
     */
    private int menuType = 4;

    /**
     * 地图导航  腾讯 、高德、谷歌、百度地图
     */
    private void showMapActionMenu() {
        // Every route app gets the current position as the origin and the target as the
        // destination, except Google, which receives only the target coordinates. Before any fix,
        // the current position equals the target.
        menuType = 4;
        QrMoreDialog qrMoreDialog = new QrMoreDialog(activity, new QrMoreDialog.QrMoreActionListener() {
            @Override
            public void onItemClick(View v) {
                switch (v.getId()) {
                    case R.id.saveQrPhone: {//百度
                        MapNavUtils.openBaiduMapRoute(activity, currentLatitude, currentLongitude, aoiName, targetLatitude, targetLongitude, targetName);
                    }
                    break;
                    case R.id.view_top1://谷歌
                        MapNavUtils.openGoogleMapsNavigation(activity, targetLatitude, targetLongitude);
                        break;
                    case R.id.view_top://腾讯
                        MapNavUtils.openTencentMapRoute(activity, currentLatitude, currentLongitude, aoiName, targetLatitude, targetLongitude, targetName);
                        break;
                    case R.id.scanQrCode://高德
                    {
                        if (menuType != 11) {
                            MapNavUtils.openAmapRoute(activity, currentLatitude, currentLongitude, aoiName, targetLatitude, targetLongitude, targetName);
                        }
                    }
                    break;
                }
            }
        });
        qrMoreDialog.updateMenu(menuType);
        qrMoreDialog.show();
    }


    @OnClick({R.id.cannclBack, R.id.more_right_menu, R.id.map_navigation_btn, R.id.map_to_location_icon})
    public void onClickView(View view) {
        // Back finishes at once; the other three actions run only when TimeUtil.isTapAllowed
        // returns true.
        switch (view.getId()) {
            case R.id.cannclBack: {
                finish();
            }
            break;
            case R.id.more_right_menu: {
                if (TimeUtil.isTapAllowed()) {
                    showForwardMenu();
                }
            }
            break;

            case R.id.map_navigation_btn: {
                if (TimeUtil.isTapAllowed()) {
                    showMapActionMenu();//腾讯 、高德、谷歌、百度地图
                }
            }
            break;

            case R.id.map_to_location_icon: {//当前地址
                if (TimeUtil.isTapAllowed()) {
                    // Flag 1 re-centers on a fresh device fix instead of the message target.
                    startLocation(1);//当前地址
                }

            }
            break;
        }

    }

    @Override
    public Resources getResources() {
        // Resource lookups, such as the dimensions in updateNavigationBarView, come from the base
        // context instead of the activity's own resources.
        return getBaseContext().getResources();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs each lifecycle call forwarded: onCreate in initData, then onResume,
        // onPause, onSaveInstanceState and onDestroy here.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deactivate stops and destroys any location client before the map view is torn down.
        deactivate();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //地图生命周期管理
        mapView.onResume();
        // The spacer height is recomputed on each resume.
        updateNavigationBarView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        /**
         * 实现地图定位
         */
        //创建地图
        mapView.onCreate(savedInstanceState);
        setupImmersionBar();
        if (getIntent() != null) {
            jsonData = getIntent().getStringExtra("jsonData");
            // Latitude and longitude default to "0" when missing or empty, giving 0.0; a
            // non-numeric value makes Double.valueOf throw NumberFormatException.
            String lat = "0", lon = "0";

            if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(jsonData, MsgJsonUtils.latitudeKey))) {
                lat = MsgJsonUtils.optJsonString(jsonData, MsgJsonUtils.latitudeKey);
            }
            if (!TextUtils.isEmpty(MsgJsonUtils.optJsonString(jsonData, MsgJsonUtils.longitudeKey))) {
                lon = MsgJsonUtils.optJsonString(jsonData, MsgJsonUtils.longitudeKey);
            }
            targetLatitude = Double.valueOf(lat);
            targetLongitude = Double.valueOf(lon);
            targetName = MsgJsonUtils.optJsonString(jsonData, MsgJsonUtils.addressKey);
            address = MsgJsonUtils.optJsonString(jsonData, MsgJsonUtils.titleKey);
            currentLatitude = targetLatitude;
            currentLongitude = targetLongitude;
            // The origin name starts as the target's name, matching the seeded coordinates above.
            aoiName = targetName;

            mapAddressText.setText(address);
            mapPointText.setText(targetName);

        }
        requestLocationPermission();

    }


    /**
     * 请求定位权限（先检查是否有定位权限，没有则询问申请定位权限）
     */
    public void requestLocationPermission() {
        // The denied list is rebuilt on each call; if any entry is missing, all required
        // permissions are requested together under code 11005, which onRequestPermissionsResult
        // matches, and with both granted the map opens on the message target.
        deniedPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, requiredPermissions, 11005);
        } else {
            startLocation(0);
        }
    }

    /**
     * 定位需要请求的权限
     */
    String[] requiredPermissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
    };
    List<String> deniedPermissions = new ArrayList<>();

    /**
     * Lets the first camera-finish callback search even when needSearch is false; cleared after
     * that callback.
     */
    boolean firstCameraMove = true;

    /**
     * Called from the fix callback and after a permission refusal, so it can run more than once;
     * aMap is fetched once, while each call reapplies the style and listeners, makes a new
     * MarkerOptions and adds another marker.
     */
    public void showLocationOnMap(int Flag) {
        try {
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            Logger.log("talk", "获取当前的定位数据 mLatitude：" + currentLatitude);
            Logger.log("talk", "获取当前的定位数据 mLongitude：" + currentLongitude);
            // 自定义定位样式
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // 自定义精度范围圆圈的颜色
            myLocationStyle.strokeColor(0x7F0070D9);
            myLocationStyle.radiusFillColor(0x130070D9);
            //自定义精度范围的圆形边框宽度
            myLocationStyle.strokeWidth(1);
            // 将自定义的 myLocationStyle 对象添加到地图上
            aMap.setMyLocationStyle(myLocationStyle);
            // 注册地图回调
            aMap.setLocationSource(this);
            aMap.setOnMapClickListener(this);
            aMap.setOnCameraChangeListener(this);

            // The built-in my-location button is hidden; the map_to_location_icon view starts
            // startLocation(1) instead.
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            // With this activity set as LocationSource, enabling the my-location layer leads the
            // map to call activate.
            aMap.setMyLocationEnabled(true);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(20));

            //初始化 marker 标识点，设置地理坐标点
            markerOptions = new MarkerOptions();

            final Marker marker;
            // Flag 0 marks the message target with targetName; any other flag marks the device
            // position with aoiName.
            if (Flag == 0) {//目标地址
                marker = aMap.addMarker(markerOptions.position(new LatLng(targetLatitude, targetLongitude))
                        .title(targetName));
            } else {//当前地址

                marker = aMap.addMarker(markerOptions.position(new LatLng(currentLatitude, currentLongitude))
                        .title(aoiName));
            }

            // 布局完成后把 marker 放到地图中心
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    marker.setPositionByPixels(mapView.getWidth() >> 1, mapView.getHeight() >> 1);
                    marker.showInfoWindow();
                }
            });
            if (Flag == 0) {//目标地址
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(targetLatitude, targetLongitude), 20f));//移动视图
            } else {//当前地址
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 20f));//移动视图
            }

            // A new GeocodeSearch is created on each call with this activity as listener, so its
            // results arrive in onGeocodeSearched and onRegeocodeSearched.
            geocodeSearch = new GeocodeSearch(activity);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 定位源激活时初始化定位客户端
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Creates a client only when none exists, so a client left by startLocation is kept as is.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(this);
                locationOption = new AMapLocationClientOption();
                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                    }
                });
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deactivate() {

        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the field lets the next startLocation or activate build a fresh client.
        locationClient = null;

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Logger.log("talk", "onCameraChangeFinish  cameraPosition :" + cameraPosition);
        LatLng target = cameraPosition.target;
        searchCenter = new LatLonPoint(target.latitude, target.longitude);
        // A camera move searches only on the first callback or while needSearch is true; after a
        // result onPoiSearched leaves needSearch false, so the next camera-finish callback skips
        // the search and sets it back to true for the user's following drag.
        if (firstCameraMove || needSearch) {
            searchNearbyPois();
        }
        needSearch = true;
        firstCameraMove = false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap always searches around the tapped point, whatever needSearch holds.
        searchCenter = new LatLonPoint(latLng.latitude, latLng.longitude);
        searchNearbyPois();
    }


    /**
     * 开始搜索出周边POI点
     */
    public void searchNearbyPois() {

        try {
            Logger.log("talk", "获取当前的定位数据 doSearchQuery  ())");
            // Each search restarts at page 0 with up to 20 items, bounded by a 5000-meter circle
            // around searchCenter, which both callers set just before calling.
            pageNum = 0;
            poiQuery = new PoiSearch.Query(keyword, poiTypes, cityCode);
            poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
            poiQuery.setPageNum(pageNum);
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(searchCenter, 5000, true));
            poiSearch.searchPOIAsyn();

        } catch (AMapException e) {
            e.printStackTrace();
        }
    }


    private boolean needSearch = true;

    /**
     * 权限被拒绝时提示去设置中开启
     */
    protected void showPermissionDeniedDialog(String title, String content) {
        // The positive button only closes the dialog; the negative one opens this app's details
        // page in system settings, built from the package name.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitleAndContent(title, content);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);//注意就是"package",不用改成自己的包名
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        List<PoiItem> list = null;

        Logger.log("talk", "onPoiSearched rcode:" + rcode);
        Logger.log("talk", "onPoiSearched mPage:" + pageNum);
        // Only this code with a non-empty result moves the map; each item gets its straight-line
        // distance in meters from the current position, the first is flagged checked, and the
        // first item becomes currentPoi through moveToPoi.
        if (rcode == 1000) {
            if (result != null) {
                Logger.log("talk", "onPoiSearched result:" + result.getPois().size());
                if (result.getPois().size() > 0) {
                    list = result.getPois();
                    List<CustomPoiItem> mdPoiList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        CustomPoiItem customPoiItem = new CustomPoiItem();
                        if (i == 0) {
                            customPoiItem.setCheck(true);
                        } else {
                            customPoiItem.setCheck(false);
                        }

                        float distance = AMapUtils.calculateLineDistance(new LatLng(currentLatitude, currentLongitude),
                                new LatLng(list.get(i).getLatLonPoint().getLatitude(),
                                        list.get(i).getLatLonPoint().getLongitude()));
                        customPoiItem.setCustomDistance(distance);
                        customPoiItem.setPoiItem(list.get(i));
                        mdPoiList.add(customPoiItem);
                    }
                    if (pageNum == 0) {
                        PoiItem currentPoi = list.get(0);
                        moveToPoi(currentPoi);
                    }
                }

            }
            // needSearch ends false after every response, success or not.
            needSearch = false;
        } else {
            needSearch = false;
        }
    }

    // 响应地理编码
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        Logger.log("talk", "onGeocodeSearched  rCode :" + rCode);
    }

    private PoiItem currentPoi;

    // 响应逆地理编码
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        Logger.log("talk", "onRegeocodeSearched  rCode :" + rCode);
        // Only logs the formatted address on success.
        if (rCode == 1000 && regeocodeResult != null) {
            Logger.log("talk", "onRegeocodeSearched  result :" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }


    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    //地图定位 权限
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //定位权限
        if (11005 == requestCode) {
            // A result equal to PackageManager.PERMISSION_DENIED, which is -1, counts as a
            // refusal; an empty grantResults array, which the platform passes when a request is
            // interrupted, counts as no refusal and goes to startLocation(1).
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {
                showPermissionDeniedDialog("已禁用权限，请手动授予", "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的定位权限");
                // Without location the map still shows the target from the message.
                showLocationOnMap(0);
            } else {
                // All permissions granted, so a fresh fix centers the map on the device position.
                startLocation(1);
            }
        }

    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Does not redraw the map; it only updates the shared fields read by the route menu, the
        // distance calculation and the POI query.
        currentLatitude = aMapLocation.getLatitude();
        currentLongitude = aMapLocation.getLongitude();
        aoiName = aMapLocation.getAoiName();
        cityCode = aMapLocation.getCityCode();

    }


    /**
     * 停止并销毁定位客户端
     */
    public void stopLocating() {
        try {
            // Any exception, including one from a null locationClient, is caught and printed, so
            // callers do not check the client first.
            locationClient.stopLocation();
            locationClient.onDestroy();
            Logger.log("talk", "获取定位成功  停止定位 ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 描述:是否有底部 底部虚拟按键
     *
     * @param activity:传入当前activity
     * @return boolean    true--有
     * false--没有
     */
//底部虚拟按键高度适配
    public boolean hasNavigationBar(Activity activity) {
        // getSize gives the usable area and getRealSize the full display, so the height gap covers
        // system decor such as the navigation bar. The threshold grows with screen height: 190
        // above 2200 and below 2600 pixels, 240 above 2600, otherwise 120, which includes exactly
        // 2200 or 2600. Example: real 2340 and usable 2140 give 200, which reaches 190, so the
        // result is true.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point usableSize = new Point();
        Point realSize = new Point();
        display.getSize(usableSize);
        display.getRealSize(realSize);
        Logger.log("底部导航高度适配", "=======Mainactivity===全屏= ==point_1_Y = " + realSize.y + "point_Y = " + usableSize.y + "==== (point1.y -point.y) = "
                + (realSize.y - usableSize.y));
        boolean hasNavigation;
        if (realSize.y > 2200 && realSize.y < 2600) {
            hasNavigation = (realSize.y - usableSize.y) >= 190;
        } else if (realSize.y > 2600) {
            hasNavigation = (realSize.y - usableSize.y) >= 240;
        } else
            hasNavigation = (realSize.y - usableSize.y) >= 120;
        return hasNavigation;
    }
}
