package com.caldenex.expertlib.util;

import java.util.TimerTask;

/**
 * Runs once on the Timer thread, 10 s after startLocation. Setting locating makes onGetAddrResult
 * ignore any late address. Stop is called even if a result already stopped the manager.
 */
final class LocationTimeoutTask extends TimerTask {
    final LocationHelper helper;

    LocationTimeoutTask(LocationHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void run() {
        this.helper.locating = true;
        this.helper.mapManager.stop();
    }
}
