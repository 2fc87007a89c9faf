package com.jalvidor.base.manager;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.lib.core.BusinessManager;

/**
 * Manager slot 5 of ElnRuntime. Observers may register with it; it sends no requests of its own.
 */
public class OfflineManager extends BusinessManager {

    public OfflineManager(ElnRuntime runtime) {
    }
}
