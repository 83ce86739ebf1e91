// Stand-in for AMap services' GeocodeResult: the answer to a geocoding request.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
