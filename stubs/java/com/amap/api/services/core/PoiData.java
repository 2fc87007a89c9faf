/*
 * Part of the AMap stand-in (not an AMap class): the places the stand-in searches, read from the
 * POI data file stubs/amap/pois.json (system property "amap.pois" names another file), and the
 * distance and keyword filters the geocode and POI searches use. Answers reach the main thread.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PoiData {

    private static List<PoiItem> all;

    private PoiData() {
    }

    private static synchronized List<PoiItem> all() {
        if (all == null) {
            all = new ArrayList<PoiItem>();
            File file = dataFile();
            if (file != null) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
                    for (JsonElement e : array) {
                        JsonObject o = e.getAsJsonObject();
                        all.add(new PoiItem(o.get("title").getAsString(), o.get("snippet").getAsString(),
                                o.get("city").getAsString(), o.get("citycode").getAsString(),
                                new LatLonPoint(o.get("lat").getAsDouble(), o.get("lon").getAsDouble())));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            }
        }
        return all;
    }

    private static File dataFile() {
        String path = System.getProperty("amap.pois");
        if (path != null) {
            return new File(path);
        }
        for (String candidate : new String[] {"stubs/amap/pois.json", "../stubs/amap/pois.json"}) {
            if (new File(candidate).isFile()) {
                return new File(candidate);
            }
        }
        return null;
    }

    /** Metres between two points (haversine). */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<PoiItem> near(final LatLonPoint point, double radius) {
        List<PoiItem> result = new ArrayList<PoiItem>();
        for (PoiItem item : all()) {
            if (distance(point, item.getLatLonPoint()) <= radius) {
                result.add(item);
            }
        }
        Collections.sort(result, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
            }
        });
        return result;
    }

    /** The place nearest to the point, or null when there is no data. */
    public static PoiItem nearest(LatLonPoint point) {
        List<PoiItem> sorted = near(point, Double.MAX_VALUE);
        return sorted.isEmpty() ? null : sorted.get(0);
    }

    public static String cityCode(PoiItem item) {
        return item.cityCode;
    }

    /** Places whose title or address holds the keyword, in the city code given ("" for any). */
    public static List<PoiItem> search(String keyword, String cityCode) {
        List<PoiItem> result = new ArrayList<PoiItem>();
        String key = keyword.toLowerCase();
        for (PoiItem item : all()) {
            boolean inCity = cityCode == null || cityCode.isEmpty() || cityCode.equals(item.cityCode);
            if (inCity && (item.getTitle().toLowerCase().contains(key) || item.getSnippet().toLowerCase().contains(key))) {
                result.add(item);
            }
        }
        return result;
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
