/*
 * Stand-in for AMap search's GeocodeResult (com.amap.api.services.geocoder); the app makes no
 * forward geocode, so it has no content.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
