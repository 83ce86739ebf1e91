/*
 * Opens driving routes or navigation in other map apps. Each method builds that app's URI-scheme
 * string and starts an ACTION_VIEW intent limited to the app's package. The isXInstalled checks
 * all go through isPackageInstalled, and callers need to run them first. Because each intent names
 * a package, startActivity throws ActivityNotFoundException when that app is missing. Two helpers
 * share one coordinate-offset formula, and within this file only openBaiduMapRoute uses them.
 */
package com.belvelor.android.us.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps2d.model.LatLng;
import com.belvelor.android.us.BassApp;

public class MapNavUtils {
    // 转换为百度地图使用的坐标
    public static LatLng convertCoordinate(LatLng coordin) {
        // Uses longitude as x and latitude as y and turns them into a radius and an angle. It
        // shifts the radius by a small sine term of y and the angle by a small cosine term of x,
        // then converts back. Finally it adds fixed offsets of 0.0065 to the x result and 0.006 to
        // the y result. It returns a new LatLng and does not change the input.
        double x = coordin.longitude, y = coordin.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double Bdlon = z * Math.cos(theta) + 0.0065;
        double Bdlat = z * Math.sin(theta) + 0.006;
        return new LatLng(Bdlat, Bdlon);
    }


    /**
     * 坐标偏移计算
     *
     * @param gdLon 经度
     * @param gdLat 纬度
     * @return double[] 经度, 纬度
     */

    private static double[] transformOffset(double gdLon, double gdLat) {
        // Does the same arithmetic as convertCoordinate on plain doubles and treats the first
        // argument as x. Index 0 holds the shifted x value and index 1 the shifted y value.
        double[] devLongLat = new double[2];
        double x = gdLon, y = gdLat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        devLongLat[0] = z * Math.cos(theta) + 0.0065;
        devLongLat[1] = z * Math.sin(theta) + 0.006;
        return devLongLat;

    }

    /**
     * 检测是否安装了百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isPackageInstalled("com.baidu.BaiduMap");
    }

    /**
     * 检测是否安装了高德地图
     */
    public static boolean isAmapInstalled() {
        return isPackageInstalled("com.autonavi.minimap");
    }

    /**
     * 检测是否安装了 Google Maps
     */
    public static boolean isGoogleMapsInstalled() {
        return isPackageInstalled("com.google.android.apps.maps");
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that
     * becomes false. Flags 0 asks for no extra package details.
     */
    private static boolean isPackageInstalled(String packagename) {
        try {
            BassApp.getAppContext().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测是否安装了腾讯地图
     */
    public static boolean isTencentMapInstalled() {
        return isPackageInstalled("com.tencent.map");
    }

    /**
     * 打开百度地图进行路线规划
     *
     * @param context       上下文
     * @param startLat      起点纬度
     * @param startLng      起点经度
     * @param startPlacenam 起点名称
     * @param endLat        终点纬度
     * @param endLng        终点经度
     * @param endPlacenam   终点名称
     */
    public static void openBaiduMapRoute(Context context, double startLat, double startLng, String startPlacenam, double endLat, double endLng, String endPlacenam) {
        // 转换终点坐标
        LatLng endPoint = new LatLng(endLat, endLng);
        // The destination goes through convertCoordinate, which reads and builds LatLng by its
        // named latitude and longitude fields.
        LatLng convertedEndPoint = convertCoordinate(endPoint);
        double endLatitude = convertedEndPoint.latitude;
        double endLongitude = convertedEndPoint.longitude;

        // 构建百度地图 URI
        StringBuilder mapUri = new StringBuilder("baidumap://map/direction?mode=driving&");
        // A start latitude of exactly 0 means there is no start point. The origin parameter is
        // left out and the URI carries only the destination.
        if (startLat != 0) {
            // 转换起点坐标
            double[] result = transformOffset(startLat, startLng);
            double startLatitude = result[0];
            double startLongitude = result[1];
            // Produces origin=latlng:A,B|name:NAME, where A and B come from the result array in
            // index order. Place names are added without URL encoding, so a name containing '&' or
            // '|' gets split across parameters.
            mapUri.append("origin=latlng:");
            mapUri.append(startLatitude);
            mapUri.append(",");
            mapUri.append(startLongitude);
            mapUri.append("|name:");
            mapUri.append(startPlacenam);
        }
        mapUri.append("&destination=latlng:");
        mapUri.append(endLatitude);
        mapUri.append(",");
        mapUri.append(endLongitude);
        mapUri.append("|name:");
        mapUri.append(endPlacenam);

        // 创建 Intent 并设置数据
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // None of the launch methods set FLAG_ACTIVITY_NEW_TASK, so the context passed in should
        // be an Activity.
        intent.setPackage("com.baidu.BaiduMap");
        intent.setData(Uri.parse(mapUri.toString()));

        // 启动 Intent
        context.startActivity(intent);
    }

    /**
     * 打开高德地图进行路线规划
     *
     * @param context       上下文
     * @param startLat      起点纬度
     * @param startLng      起点经度
     * @param startPlacenam 起点名称
     * @param endLat        终点纬度
     * @param endLng        终点经度
     * @param endPlacenam   终点名称
     */
    public static void openAmapRoute(Context context, double startLat, double startLng, String startPlacenam, double endLat, double endLng, String endPlacenam) {
        // 构建高德地图 URI
        StringBuilder mapUri = new StringBuilder("amapuri://route/plan?");
        // This route passes coordinates without converting them. When startLat is 0, the query
        // string begins directly with "&dlat=".
        if (startLat != 0) {
            mapUri.append("sname=");
            mapUri.append(startPlacenam);
            mapUri.append("&slat=");
            mapUri.append(startLat);
            mapUri.append("&slon=");
            mapUri.append(startLng);
        }
        mapUri.append("&dlat=");
        mapUri.append(endLat);
        mapUri.append("&dlon=");
        mapUri.append(endLng);
        mapUri.append("&dname=");
        mapUri.append(endPlacenam);
        mapUri.append("&dev=");
        mapUri.append(0);
        mapUri.append("");

        // 创建 Intent 并设置数据
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(mapUri.toString()));

        // 启动 Intent
        context.startActivity(intent);
    }

    /**
     * 打开 Google Maps 进行导航
     *
     * @param context 上下文
     * @param endLat  纬度
     * @param endLng  经度
     */
    public static void openGoogleMapsNavigation(Context context, double endLat, double endLng) {
        // 构建 Google 地图导航 URI
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + endLat + "," + endLng);

        // 创建 Intent 并设置数据
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Only the destination goes into the URI, as q=lat,lng in Java's default double
        // formatting, for example google.navigation:q=39.9,116.4.
        mapIntent.setPackage("com.google.android.apps.maps");

        // 启动 Intent
        context.startActivity(mapIntent);
    }


    /**
     * 打开腾讯地图进行路线规划
     *
     * @param context       上下文
     * @param startLat      起点纬度
     * @param startLng      起点经度
     * @param startPlacenam 起点名称
     * @param endLat        终点纬度
     * @param endLng        终点经度
     * @param endPlacenam   终点名称
     */
    public static void openTencentMapRoute(Context context, double startLat, double startLng, String startPlacenam, double endLat, double endLng, String endPlacenam) {
        // 构建腾讯地图 URI
        StringBuilder mapUri = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=YOUR_REFERER");
        // As in the other routes, a startLat of 0 leaves out the from and fromcoord parameters.
        // Coordinates go in latitude,longitude order without conversion.
        if (startLat != 0) {
            mapUri.append("&from=");
            mapUri.append(startPlacenam);
            mapUri.append("&fromcoord=");
            mapUri.append(startLat);
            mapUri.append(",");
            mapUri.append(startLng);
        }
        mapUri.append("");
        mapUri.append(endPlacenam);
        mapUri.append("&tocoord=");
        mapUri.append(endLat);
        mapUri.append(",");
        mapUri.append(endLng);

        // 创建 Intent 并设置数据
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.tencent.map");
        intent.setData(Uri.parse(mapUri.toString()));

        // 启动 Intent
        context.startActivity(intent);
    }
}
