package com.jalvidor.lib.core;

public interface BusinessObserver {

    /** Ids of the managers this observer listens to. */
    int[] deliveryByManager();

    void onResponse(boolean isSuccess, String action, Object data);
}
