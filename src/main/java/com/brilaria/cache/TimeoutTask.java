/*
 * TimerTask armed by ConnectManager.resetTimeout. If its delay passes without a reset, it calls
 * onAllServersFailed on the owner.
 */
package com.brilaria.cache;

import android.util.Log;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    private ConnectManager owner;

    TimeoutTask(ConnectManager connectManager) {
        this.owner = connectManager;
    }

    @Override
    public final void run() {
        Log.e("ssssssssssss", "4444444444444444444");
        this.owner.onAllServersFailed();
    }
}
