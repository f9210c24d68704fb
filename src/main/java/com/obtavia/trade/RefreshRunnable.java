/*
 * Runnable that calls refresh on the list view held by a MarketListAnimationListener.
 */
package com.obtavia.trade;

final class RefreshRunnable implements Runnable {
    private MarketListAnimationListener holder;

    RefreshRunnable(MarketListAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.listView.refresh();
    }
}
