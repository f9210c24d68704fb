/*
 * TimerTask that sends a heartbeat by calling querySession on the owning ConnectManager's session
 * each time it runs.
 */
package com.brilaria.cache;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
    private ConnectManager owner;

    HeartbeatTask(ConnectManager connectManager) {
        this.owner = connectManager;
    }

    @Override
    public final void run() {
        System.out.println("发送交易心跳包：");
        this.owner.session.querySession();
    }
}
