/*
 * Lets the user pick a place on an AMap 2D map and send it into a chat as a map message. Once the
 * location permissions are confirmed, a one-shot location fix centres the map and places a pin.
 * After that, each finished camera move or map tap runs a nearby POI search, and typing runs a
 * keyword search. Both kinds of search land in onPoiSearched, which fills the list and previews
 * its first entry through moveToPoi. The flags pendingCameraSearch and firstLoad decide whether a
 * camera move searches again, while pageNum, noMoreResults and the scroll handler drive paging.
 * The send button posts selectedPoi with the chat extras read at start-up and then closes the
 * screen.
 */
package com.belvelor.android.us.message;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.XRecyclerView;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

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
import com.gyf.immersionbar.ImmersionBar;
import com.belvelor.XActivity;
import com.belvelor.android.us.message.adapter.PoiListAdapter;
import com.belvelor.android.us.message.bean.CustomPoiItem;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:选择并发送位置
 */
public class LocationActivity extends XActivity implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, LocationSource, AMapLocationListener, AMap.OnMapClickListener, View.OnTouchListener {
    /**
     * The place that the send button posts. It is written only by moveToPoi and stays null until a
     * search result or a list tap arrives; while it is null, pressing send does nothing.
     */
    PoiItem selectedPoi;
    /**
     * Created once in setupAdapter. Its data source is replaced by page 0 results and appended to
     * by later pages.
     */
    PoiListAdapter poiAdapter;

    @BindView(R.id.backListLayout)//地址列表后退
    ImageView backListLayout;
    @BindView(R.id.tv_cancle)//取消搜索
    TextView tv_cancle;
    @BindView(R.id.rl_search_input_layout)//搜索输入布局
    RelativeLayout rl_search_input_layout;
    @BindView(R.id.mapLayout)//地图布局
    RelativeLayout mapLayout;
    @BindView(R.id.mLocationLayout)
    RelativeLayout mLocationLayout;
    @BindView(R.id.mapView)//地图
    MapView mapView;
    @BindView(R.id.defaultSearchLayout)//搜索布局
    LinearLayout defaultSearchLayout;
    @BindView(R.id.editTextsSearchLayout)//选择键盘时输入布局
    LinearLayout editTextsSearchLayout;
    /**
     * Holds both the map and the list. The list's layout manager refuses vertical scrolling, so
     * this view does all the scrolling, and the touch and paging logic measure it.
     */
    @BindView(R.id.scrollView)//滚动布局
    NestedScrollView scrollView;
    @BindView(R.id.mRecyclerView)//地址列表
    XRecyclerView mRecyclerView;
    @BindView(R.id.mBack)//返回
    TextView mBack;
    @BindView(R.id.mFooterLayout)//底部布局
    LinearLayout mFooterLayout;
    @BindView(R.id.mSendLocation)
    TextView mSendLocation;//发送定位
    @BindView(R.id.etSearchInput)
    AppCompatEditText etSearchInput;//地址输入
    @BindView(R.id.iv_delete)//清除输入的的内容
    ImageView iv_delete;

    /**
     * Centre of the nearby search, taken from the camera target when a move ends or from a tapped
     * point.
     */
    private LatLonPoint searchPoint;
    /**
     * Device fix. It serves as the origin for each list row's distance, not as the search centre.
     */
    private double longitude;//经度
    private double latitude;//纬度
    private String address;//地址
    /**
     * City filter passed to nearby searches. It is assigned only in onLocationChanged, so it stays
     * null until that runs.
     */
    private String cityCode;
    private LinearLayout.LayoutParams mapLayoutParams;
    private LinearLayout.LayoutParams listLayoutParams;
    private AMap map;
    /**
     * Reused for every pin; each addMarker call overwrites its position and title first.
     */
    private MarkerOptions markerOptions;//标记

    /**
     * Read from the launching intent and passed unchanged to MessageSender. The three ints that
     * follow default to 0 when the extra is absent.
     */
    private String sessionId;
    private int chatType;
    private int friendRelation;
    private int takeType;


    //所有的poiitem选项
    List<CustomPoiItem> poiItems = new ArrayList<>();
    //地图移动结束后是否搜索周边
    private boolean pendingCameraSearch = true;
    private boolean pendingInit = true;
    //已到边界，没有更多数据
    private boolean noMoreResults = false;
    /**
     * Scroll offset seen at the previous check, starting at 0. It is compared with the current
     * offset to tell the scroll direction.
     */
    private int lastScrollY;

    @Override
    public int getLayoutId() {
        return R.layout.location_activity_layout;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // MapView needs onCreate with the saved state before getMap is used; the other lifecycle
        // events are forwarded further down.
        mapView.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.transparent).statusBarDarkFont(true, 1.f).init();
        if (getIntent() != null) {
            sessionId = getIntent().getStringExtra("sessionId");
            chatType = getIntent().getIntExtra("chatType", 0);
            friendRelation = getIntent().getIntExtra("friendRelation", 0);
            takeType = getIntent().getIntExtra("takeType", 0);
        }
        // Either starts locating at once or waits for the permission callback.
        checkPermissions();
        setupAdapter();
        // Touches on the scroll view go to onTouch, which schedules the scroll check.
        scrollView.setOnTouchListener(this);
        // Both param sets use MATCH_PARENT (-1) for width and height and differ only in weight,
        // 0.6 versus 0.35. The map area and mLocationLayout swap them when search is entered or
        // left and when the scroll direction changes.
        mapLayoutParams = new LinearLayout.LayoutParams(-1, -1, 0.6f);
        listLayoutParams = new LinearLayout.LayoutParams(-1, -1, 0.35f);
        //输入管理
        etSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit restarts a keyword search from page 0, so typing cafe letter by letter
                // sends four searches. Clearing the text hides the list instead of searching.
                if (s != null && s.length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                    searchKeyword = s.toString();
                    pageNum = 0;
                    searchAddress(searchKeyword);
                } else {
                    iv_delete.setVisibility(View.GONE);
                    searchKeyword = "";
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Wires the list to the adapter and turns a row tap into a preview of that place.
     */
    private void setupAdapter() {
        poiAdapter = new PoiListAdapter(activity);
        // Vertical scrolling is disabled so the list grows to its full height inside the
        // NestedScrollView. Paging therefore relies on the scroll view reaching its bottom.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(poiAdapter);
        //地点点击回调监听
        poiAdapter.setRecItemClick(new RecyclerItemCallback<CustomPoiItem, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, CustomPoiItem item, int viewType, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, item, viewType, holder);
                // Marks only the tapped row as checked, redraws the list and previews the place.
                // pendingCameraSearch is cleared after moveToPoi so that the camera-finish
                // callback for that move skips the nearby search. Without this, the search would
                // reset pageNum to 0 and replace the list the user is choosing from.
                if (poiAdapter != null) {
                    for (int i = 0; i < poiAdapter.getDataSource().size(); i++) {
                        if (i == position) {
                            poiAdapter.getDataSource().get(i).setCheck(true);
                        } else {
                            poiAdapter.getDataSource().get(i).setCheck(false);
                        }
                    }
                    poiAdapter.notifyDataSetChanged();
                }
                moveToPoi(item.getPoiItem());
                pendingCameraSearch = false;
            }
        });
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by the map as its location source once the location layer is on. A high-accuracy
        // client is built and started only when locationClient is null. stopLocationUpdates
        // destroys the client from startLocation but leaves the field set, so this branch runs
        // only after deactivate has cleared it.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(this);
                locationOption = new AMapLocationClientOption();
                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {


                    }
                });
                //设置为高精度定位模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys any client, then clears the field so that a later activate can build
        // a fresh one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.log("talk", "onCameraChangeFinish" + " " + " cameraPosition :" + cameraPosition);
        // Every finished camera move records its target as the search centre, even when no search
        // follows.
        searchPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // A search runs on the first move, or when pendingCameraSearch is true; the flag is then
        // set back to true, so a skip lasts for exactly one move. Trace: a list tap clears the
        // flag, the resulting move ends without searching and re-arms it, and the user's next drag
        // searches again.
        if (firstLoad || pendingCameraSearch) {
            //首次进来 以及搜素后拖动地图后，需要搜索附近信息
            searchNearby();
        }
        pendingCameraSearch = true;
        firstLoad = false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap searches around the tapped point without moving the camera and without checking
        // pendingCameraSearch.
        searchPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        searchNearby();
    }
    /**
     * 权限相关*********************************************************************
     */

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private GeocodeSearch geocodeSearch = null;
    private PoiSearch poiSearch = null;
    private PoiSearch.Query poiQuery = null;
    private String searchKeyword = "";
    /**
     * Category filter used by both search kinds, written as names joined by the pipe character.
     */
    private String poiTypes = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|事件活动|室内设施|通行设施";
    String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Rebuilt on every checkPermissions call; only its size is read.
     */
    List<String> missingPermissions = new ArrayList<>();

    /**
     * Collects the location permissions not yet granted and decides between asking for them and
     * starting location.
     */
    public void checkPermissions() {
        missingPermissions.clear();
        for (int i = 0; i < locationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, locationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(locationPermissions[i]);
            }
        }
        // Any missing permission triggers a request for the whole array, not just the missing
        // entries. The request code 11005 must match the one checked in
        // onRequestPermissionsResult. With both permissions granted, locating starts at once.
        if (missingPermissions.size() > 0) {
            //请求权限
            ActivityCompat.requestPermissions(activity, locationPermissions, 11005);
        } else {
            startLocation();
        }
    }

    /**
     * Builds a high-accuracy client and starts it. If the SDK throws, the exception is printed and
     * the map is never set up.
     */
    private void startLocation() {
        try {
            locationClient = new AMapLocationClient(activity);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            //定位监听
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // Handles the first fix: it stores the coordinates and the AOI name, builds
                    // the map around them, and then stops and destroys the client, so the device
                    // position is taken once per start.
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    address = amapLocation.getAoiName();
                    setupMap();
                    LogUtils.log("talk", "获取定位成功" + "  初始化client ");
                    stopLocationUpdates();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers two choices: dismiss, or open this app's system details page through a package URI
     * built from the app's own package name. Permissions are not checked again when the user comes
     * back.
     */
    protected void showPermissionDialog(String title, String content) {
        MessageDialog.Builder builder = new com.belvelor.android.us.utils.MessageDialog.Builder(this);
        builder.setTitleAndContent(title, content);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //打开系统设置
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        getApplicationContext().getPackageName(), null);
                i.setData(uri);
                startActivity(i);
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    /**
     * 权限回调*********************************************************************
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults holds one entry per requested permission, and -1 is PERMISSION_DENIED, so a
        // single denial of the two shows the dialog instead of locating. An empty array, as
        // delivered for a cancelled request, counts as all granted and starts locating.
        if (11005 == requestCode) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {
                //如果有权限没有被允许
                showPermissionDialog("已禁用权限，请手动授予", "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的定位权限");
            } else {
                //全部权限通过，可以进行下一步操作。。。
                startLocation();
            }

        }
    }

    //initAMap
    public void setupMap() {
        try {
            // The map is fetched once; later calls reuse it.
            if (map == null) {
                map = mapView.getMap();
            }
            LogUtils.log("talk", "获取当前的定位数据 mLatitude：" + latitude);
            LogUtils.log("talk", "获取当前的定位数据 mLongitude：" + longitude);
            // 自定义系统定位小蓝点
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeColor(2130735321);// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(318795993);// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(1);//设置圆形的边框粗细
            map.setMyLocationStyle(myLocationStyle);//设置地图当前的myLocationStyle样式
            // Registering this activity as location source, tap listener and camera listener is
            // what connects activate, onMapClick and onCameraChangeFinish.
            map.setLocationSource(this);
            map.setOnMapClickListener(this);
            map.setOnCameraChangeListener(this);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.setMyLocationEnabled(true);
            map.moveCamera(CameraUpdateFactory.zoomTo(20));
            // 绘制一个大头针
            markerOptions = new MarkerOptions();

            // Pin at the device fix, titled with the AOI name. Once the view is laid out, it is
            // fixed to the view's centre pixel, found by halving each size with a right shift; for
            // example, 540,600 on a 1080 by 1200 map.
            final Marker marker = map.addMarker(markerOptions
                    .position(new LatLng(latitude, longitude))
                    .title(address));
            //获取mapView的布局监听对象，mapView.getViewTreeObserver()
            ViewTreeObserver vto = mapView.getViewTreeObserver();
            //注册监听对象的布局完成事件
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //当view绘制显示到手机屏幕上时回调用该方法
                    //注意：OnGlobalLayoutListener()在view的整个视图树绘制完成，显示前会回调，可能会回调多次，
                    //所以我们需要将已没有用的监听移除，避免重复使用该监听对象，
                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // 获取到该view的中心点位置
                    marker.setPositionByPixels(mapView.getWidth() >> 1, mapView.getHeight() >> 1);
                    marker.showInfoWindow();
                }
            });
            // Centres on the fix at zoom 20. The camera-finish callback that follows runs the
            // first nearby search because firstLoad is still true.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 20));
            // Results of this geocoder arrive in onGeocodeSearched and onRegeocodeSearched.
            geocodeSearch = new GeocodeSearch(activity);// 初始化逆地理编码
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //地理编码回调 暂不用
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        LogUtils.log("talk", "onGeocodeSearched" + " " + " rCode :" + rCode);
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        LogUtils.log("talk", "onRegeocodeSearched" + " " + " rCode :" + rCode);
        // A code of 1000 means success for AMap searches. The formatted address is then searched
        // as a keyword at whatever pageNum currently holds.
        if (rCode == 1000) {
            if (result != null) {
                LogUtils.log("talk", "onRegeocodeSearched" + " " + " result :" + result.getRegeocodeAddress().getFormatAddress());
                searchAddress(result.getRegeocodeAddress().getFormatAddress());
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stores the fix and is the only place cityCode is set. Unlike startLocation's listener,
        // it leaves the map alone.
        latitude = amapLocation.getLatitude();
        longitude = amapLocation.getLongitude();
        address = amapLocation.getAoiName();
        cityCode = amapLocation.getCityCode();
    }

    //执行搜索
    public void searchAddress(String keyword) {

        // Keyword search with no city and no bound, 20 rows per page at the current pageNum;
        // callers reset pageNum to 0 first for a fresh search. A new PoiSearch replaces the
        // previous one each time, and the scroll handler's paging reuses poiQuery and poiSearch as
        // they are left here.
        LogUtils.log("talk", "获取当前的定位数据 startSearchAddress" + " " + " mPage：" + pageNum);
        try {
            poiQuery = new PoiSearch.Query(keyword, poiTypes, "");
            poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
            poiQuery.setPageNum(pageNum);
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);

            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();

        }
    }

    /**
     * 拖动地图 开始搜索周边地点
     */
    public void searchNearby() {
        try {
            LogUtils.log("talk", "获取当前的定位数据 doSearchQuery  ())");
            pageNum = 0;
            // An empty keyword with a 5000 m circle around searchPoint lists every nearby place in
            // the chosen categories. The third SearchBound argument asks for results sorted by
            // distance. Because the page resets to 0, the results replace the list.
            poiQuery = new PoiSearch.Query("", poiTypes, cityCode);
            poiQuery.setPageSize(20);// 设置每页最多返回多少条poiItem
            poiQuery.setPageNum(pageNum);
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            // 设置搜索区域为以坐标点5000米范围
            poiSearch.setBound(new PoiSearch.SearchBound(searchPoint, 5000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    //取消定位
    public void stopLocationUpdates() {
        // Stops and destroys the client but keeps the reference. A null client raises an exception
        // that the catch prints, so this call never throws.
        try {
            locationClient.stopLocation();//停止定位
            locationClient.onDestroy();//销毁定位
            LogUtils.log("talk", "获取定位成功" + "  停止定位 ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.defaultSearchLayout, R.id.backListLayout, R.id.tv_cancle, R.id.iv_delete, R.id.mSendLocation, R.id.mBack})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.defaultSearchLayout://进入搜索
                // Entering search gives mapLayout the 0.6 weight and mLocationLayout 0.35. It also
                // hides the list until results arrive and snapshots the current rows so that
                // cancelling can restore them.
                mapLayout.setLayoutParams(mapLayoutParams);
                mLocationLayout.setLayoutParams(listLayoutParams);
                defaultSearchLayout.setVisibility(View.GONE);
                backListLayout.setVisibility(View.VISIBLE);
                editTextsSearchLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
                showSoftInput2(etSearchInput);
                //保存当前列表，返回时恢复
                if (poiAdapter != null) {
                    poiItems.clear();
                    poiItems.addAll(poiAdapter.getDataSource());
                }
                break;
            case R.id.backListLayout://返回默认布局
            case R.id.tv_cancle://返回默认布局
                // setText with an empty string fires the text watcher, which hides the list and
                // clears searchKeyword; the list is made visible again a few lines later. The
                // saved rows return with only the first checked and that place previewed, so
                // selectedPoi matches the checked row.
                mapLayout.setLayoutParams(listLayoutParams);
                mLocationLayout.setLayoutParams(mapLayoutParams);
                defaultSearchLayout.setVisibility(View.VISIBLE);
                editTextsSearchLayout.setVisibility(View.GONE);
                backListLayout.setVisibility(View.GONE);
                etSearchInput.setText("");
                etSearchInput.clearFocus();
                hideSoftInput();
                mRecyclerView.setVisibility(View.VISIBLE);
                if (poiAdapter != null) {
                    if (!poiItems.isEmpty()) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            if (i == 0) {
                                poiItems.get(i).setCheck(true);
                            } else {
                                poiItems.get(i).setCheck(false);
                            }
                        }
                        poiAdapter.setData(poiItems);
                        poiAdapter.notifyDataSetChanged();
                        moveToPoi(poiItems.get(0).getPoiItem());
                    }
                }
                break;
            case R.id.iv_delete://清除search 输入内容
                // Clearing the text fires the watcher too, which hides the delete icon and resets
                // searchKeyword.
                etSearchInput.setText("");
                etSearchInput.setHint("搜索地点");
                mRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.mBack:
                finish();
                break;
            case R.id.mSendLocation:
                // Does nothing until a place is chosen. Otherwise it sends the place's title,
                // snippet and coordinates as strings, the current time in milliseconds as a
                // string, the chat extras and a final 1, then closes the screen.
                if (selectedPoi != null) {
                    MessageSender.sendMapMessage(
                            sessionId,
                            selectedPoi.getTitle(),
                            "",
                            selectedPoi.getSnippet(),
                            String.valueOf(selectedPoi.getLatLonPoint().getLatitude()),
                            String.valueOf(selectedPoi.getLatLonPoint().getLongitude()),
                            String.valueOf(System.currentTimeMillis()),
                            chatType,
                            friendRelation,
                            takeType,
                            1
                    );
                    finish();

                }
                break;

        }
    }


    /**
     * Page index shared by keyword and nearby searches. New searches reset it to 0, and reaching
     * the bottom of the list increments it.
     */
    private int pageNum = 0;
    /**
     * True until the first camera move ends. It forces that first nearby search and blocks paging
     * before it.
     */
    boolean firstLoad = true;

    //地址搜索结果
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        LogUtils.log("talk", "onPoiSearched rcode:" + rCode);
        LogUtils.log("talk", "onPoiSearched mPage:" + pageNum);
        // Success needs code 1000 and a non-null result. Each POI becomes a row whose distance is
        // the straight-line metres from the device fix.
        if (rCode == 1000 && poiResult != null) {
            LogUtils.log("talk", "onPoiSearched result:" + poiResult.getPois().size());
            if (poiResult.getPois().size() > 0) {
                List<PoiItem> poiItemList = poiResult.getPois();
                List<CustomPoiItem> poiList = new ArrayList<>();
                for (int i = 0; i < poiItemList.size(); i++) {
                    CustomPoiItem customTipItem = new CustomPoiItem();
                    if (i == 0) {
                        customTipItem.setCheck(true);
                    } else {
                        customTipItem.setCheck(false);
                    }
                    customTipItem.setCustomDistance(AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(poiItemList.get(i).getLatLonPoint().getLatitude(), poiItemList.get(i).getLatLonPoint().getLongitude())));
                    customTipItem.setPoiItem(poiItemList.get(i));
                    poiList.add(customTipItem);
                }
                // Page 0 replaces the list and previews its first place; later pages append. For
                // example, the third page, with pageNum 2, adds rows 41 to 60.
                if (pageNum == 0) {
                    moveToPoi(poiItemList.get(0));
                    poiAdapter.setData(poiList);
                } else {
                    poiAdapter.addData(poiList);
                }
                noMoreResults = false;
                mFooterLayout.setVisibility(View.GONE);

            } else {
                // An empty page marks the end of the data. The footer appears only when the list
                // already holds rows, so an empty first search shows no footer.
                noMoreResults = true;
                if (poiAdapter != null && poiAdapter.getDataSource().size() > 0) {
                    mFooterLayout.setVisibility(View.VISIBLE);
                }
            }
            // Cleared after every result so that the camera move from moveToPoi above does not
            // start another nearby search.
            pendingCameraSearch = false;
            poiAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // On failure the same end-of-data state is set, but the list is neither redrawn nor
            // shown.
            LogUtils.log("talk", "对不起，没有搜索到相关数据！");
            if (poiAdapter != null && poiAdapter.getDataSource().size() > 0) {
                mFooterLayout.setVisibility(View.VISIBLE);
            }
            noMoreResults = true;
            pendingCameraSearch = false;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    //选定地点 preview
    private void moveToPoi(PoiItem poi) {
        // selectedPoi is set before the readiness check, so a place chosen before setupMap can
        // still be sent; only the drawing is skipped until both map and markerOptions exist.
        selectedPoi = poi;
        if (map == null || markerOptions == null) {
            return;
        }
        // map.clear below removes every marker, including the start pin, so only one pin is ever
        // shown, and the reused markerOptions takes this place's position and title.
        LogUtils.log("talk", "onPoiSearched result 第一条:" + selectedPoi.getCityName());
        //清除所有点标记
        map.clear();
        //绘制一个大头针
        final Marker marker = map.addMarker(markerOptions
                .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                .title(poi.getTitle())
        );
        //获取mapView的布局监听对象
        ViewTreeObserver vto = mapView.getViewTreeObserver();
        //注册监听对象的布局完成事件
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当view绘制显示到手机屏幕上时回调用该方法

                //注意：OnGlobalLayoutListener()在view的整个视图树绘制完成，显示前会回调，可能会回调多次，
                //所以我们需要将已没有用的监听移除，避免重复使用该监听对象，
                mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //获取到该view的中心点位置
                marker.setPositionByPixels(mapView.getWidth() >> 1, mapView.getHeight() >> 1);
                marker.showInfoWindow();
            }
        });

        //放大并移动到marker点
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi.getLatLonPoint().getLongitude()), 20));
        // Switches the send button to its active background; the click handler itself checks only
        // selectedPoi.
        mSendLocation.setBackgroundResource(R.drawable.theme_commit_color);

    }

    /**
     * 定位生命周期***************************************************************
     */
    @Override
    protected void onDestroy() {
        // MapView must receive each of these lifecycle events from the activity to manage its
        // rendering and resources.
        super.onDestroy();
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
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map restore its state from the bundle later passed to onCreate.
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.log("talk", "当前滑动监听" + " onTouchEvent ");
        // Only a finger lift schedules a check, and it runs once, 5 ms later, without repeating,
        // so a fling still moving after that check is not examined again. Returning false lets the
        // scroll view handle the touch normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {//判断当手指从页面上离开的时候
            //通知Handle开始计时
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);//5毫秒后检测一次
        }
        return false;
    }

    /*
     * 监测是否停止滚动
     * */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //获取当前ScrollView滚动的距离
            int scrollY = scrollView.getScrollY();
            LogUtils.log("talk", "当前滑动监听" + " onTouchEvent scrollY :" + scrollY);
            LogUtils.log("talk", "当前滑动监听" + " onTouchEvent lastScrollY :" + lastScrollY);

            // A change since the last check picks the layout by direction. Going from offset 300
            // to 120 counts as scrolling up: mLocationLayout gets the 0.6 weight, mapLayout gets
            // 0.35 and the back arrow is hidden. Going from 120 to 300 does the opposite and shows
            // the arrow.
            if (lastScrollY != scrollY) {//如果两个距离不等，说明未停止滚动
                if (lastScrollY > scrollY) {
                    mapLayout.setLayoutParams(listLayoutParams);
                    mLocationLayout.setLayoutParams(mapLayoutParams);
                    backListLayout.setVisibility(View.GONE);

                } else {
                    mapLayout.setLayoutParams(mapLayoutParams);
                    mLocationLayout.setLayoutParams(listLayoutParams);
                    backListLayout.setVisibility(View.VISIBLE);
                }
                //当前最新值赋值给叠加值
                lastScrollY = scrollY;
            }
            // At the top, the keyword search restarts from page 0 with whatever searchKeyword
            // holds, an empty string included.
            if (scrollY == 0) {
                LogUtils.log("talk", "当前滑动监听" + " onTouchEvent 滑动到顶部");
                pageNum = 0;
                searchAddress(searchKeyword);
            }
            //判断滑动到底部
            if (scrollView.getChildAt(0).getMeasuredHeight() == scrollY + scrollView.getHeight()) {
                LogUtils.log("talk", "当前滑动监听" + " onTouchEvent 滚动到底部");
                if (!firstLoad && !noMoreResults) {
                    pageNum++;
                    poiQuery.setPageNum(pageNum);
                    poiSearch.setQuery(poiQuery);
                    poiSearch.searchPOIAsyn();
                }
            }
        }
    };

    @Override
    public Resources getResources() {
        // Resources are taken from the base context instead of through the activity.
        return getBaseContext().getResources();
    }
}
