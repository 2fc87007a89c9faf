/*
 * Receives a place search's result: the location fix with its places, or failure.
 */
package com.jalvidor.base.common.location;

import java.util.List;

public interface SearchCallback {
    void onSuccess(LocationInfo locationInfo, List<PoiInfo> poiInfoList);

    void onFailure();
}
