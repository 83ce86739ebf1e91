// Replaces the reverse-geocoding service api.cellocation.com (regeo/?lat=..&lon=..): the address of the nearest place of the AMap stand-ins' table.
package backend;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import static backend.GatewayServer.obj;

/** Served beside the gateway at regeo/; the system property talktous.regeo points the app here. */
class Regeo {

    static void register() {
        GatewayServer.plainRoutes.put("regeo/", q -> {
            String[] place = Places.nearest(new LatLonPoint(Double.parseDouble(q.need("lat")), Double.parseDouble(q.need("lon"))));
            // city, then its street address: "上海市黄浦区中山东一路"
            return obj("address", place[3] + place[1]);
        });
    }
}
