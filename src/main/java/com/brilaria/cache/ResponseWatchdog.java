/*
 * Timer task that checks the session's unanswered-send count. Once the count exceeds 10, it zeroes
 * the count, closes the connection and sends code 64 through ActivityRelay.
 */
package com.brilaria.cache;

import android.util.Log;

import com.view.ActivityRelay;

import java.util.TimerTask;

final class ResponseWatchdog extends TimerTask {
   private TradeSession session;

   ResponseWatchdog(TradeSession session) {
      this.session = session;
   }

   @Override
   public final void run() {
      if (this.session.noResponseCount > 10) {
         this.session.noResponseCount = 0;
         this.session.connection.close();
         ActivityRelay.sendCode(64);
         Log.d("JMainCanvas", "Close Connect[No Responses]");
      }

   }
}
