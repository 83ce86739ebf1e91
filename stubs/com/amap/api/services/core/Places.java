// The table of places that the AMap stand-ins answer from (POI search, the located place's name and city).
package com.amap.api.services.core;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

public final class Places {

    /** Title, address, type, city name, city code, latitude, longitude. */
    public static final String[][] TABLE = {
            {"天安门广场", "东城区东长安街", "风景名胜", "北京市", "010", "39.903182", "116.397755"},
            {"故宫博物院", "东城区景山前街4号", "科教文化服务", "北京市", "010", "39.916345", "116.397155"},
            {"王府井百货大楼", "东城区王府井大街255号", "购物服务", "北京市", "010", "39.914563", "116.411037"},
            {"北京饭店", "东城区东长安街33号", "住宿服务", "北京市", "010", "39.908537", "116.408133"},
            {"全聚德(前门店)", "东城区前门大街30号", "餐饮服务", "北京市", "010", "39.896791", "116.398164"},
            {"北京协和医院", "东城区帅府园1号", "医疗保健服务", "北京市", "010", "39.912632", "116.417435"},
            {"北京站", "东城区毛家湾胡同甲13号", "交通设施服务", "北京市", "010", "39.902802", "116.427287"},
            {"中国银行(西单支行)", "西城区西单北大街110号", "金融保险服务", "北京市", "010", "39.911362", "116.373628"},
            {"外滩", "黄浦区中山东一路", "风景名胜", "上海市", "021", "31.240454", "121.490317"},
            {"南京路步行街", "黄浦区南京东路", "购物服务", "上海市", "021", "31.235029", "121.477516"},
    };

    private Places() {
    }

    public static LatLonPoint point(String[] place) {
        return new LatLonPoint(Double.parseDouble(place[5]), Double.parseDouble(place[6]));
    }

    public static int distance(LatLonPoint a, LatLonPoint b) {
        return Math.round(AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude())));
    }

    public static String[] nearest(LatLonPoint point) {
        String[] nearest = TABLE[0];
        for (String[] place : TABLE) {
            if (distance(point, point(place)) < distance(point, point(nearest))) {
                nearest = place;
            }
        }
        return nearest;
    }
}
