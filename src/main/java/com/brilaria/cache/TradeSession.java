/*
 * Runs one trading connection: it builds requests, sends them through ConnectManager and turns the
 * replies into messages for the UI. Each request method sets funcId, starts the RequestBuilder
 * with a key array and appends one value per key in the same order. sendBytes then counts the send
 * and passes the bytes, together with funcId, to the connection. Replies arrive at onMessage, are
 * split into fields, stored in receivedData (which parser reads) and dispatched by handleResponse.
 * A successful login reply (201) fills the shared static LoginInfo, starts the heartbeat and the
 * watchdog, and asks for 506, whose reply in turn triggers a 204 request.
 */
package com.brilaria.cache;

import android.os.Message;
import android.util.Log;

import com.obtavia.trade.BaseTradePanel;
import com.obtavia.trade.JTradeActivity;
import com.obtavia.trade.ResponseTradeData;
import com.brilaria.account.AccountInfo;
import com.brilaria.net.TradeClient;
import com.solsavan.protocol.RequestBuilder;
import com.solsavan.protocol.ResponseResult;
import com.solsavan.protocol.ResponseTable;
import com.util.DataUtils;
import com.util.LoadingDialog;
import com.util.PasswordEncoder;
import com.util.TradeSettings;
import com.view.ActivityRelay;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.Vector;

public final class TradeSession {
   /**
    * Static, so every TradeSession shares one LoginInfo; getLoginInfo returns this same instance,
    * and resetSession leaves it untouched.
    */
   private static final LoginInfo loginInfo = new LoginInfo();
   private RequestBuilder request = new RequestBuilder();
   private AccountInfo accountInfo = new AccountInfo();
   private ResponseTable pendingData = new ResponseTable();
   private ResponseTable receivedData = new ResponseTable();
   /**
    * Reads from receivedData; resetSession rebuilds both together so the parser always wraps the
    * current table.
    */
   public ResponseResult parser;
   private StringBuffer logBuffer;
   private PriceData stockData;
   private String lastStockCode;
   private String[] lastParams;
   public boolean active;
   public boolean loggedIn;
   public boolean busy;
   private Object lock;
   public ConnectManager connection;
   /**
    * Parameters kept by connect: [0] account, [1] plain password, [2] save type, [3] trade
    * selection, [4] host, [5] port.
    */
   private String[] credentials;
   /**
    * Id of the request being sent, passed to the connection with every packet; it is -1 until a
    * request method sets it.
    */
   private short funcId;
   public boolean reconnecting;
   /**
    * Raised by every send and zeroed by every non-empty reply; package-private so ResponseWatchdog
    * can read and zero it.
    */
   int noResponseCount;
   /**
    * Time of the last non-empty reply, 0 until the first one arrives; getElapsedTime reads it.
    */
   private long lastTime;
   /**
    * Null whenever no watchdog is running; startWatchdog and stopWatchdog keep it in step with the
    * timer.
    */
   private Timer watchdogTimer;

   public TradeSession() {
      this.parser = new ResponseResult(this.receivedData);
      this.logBuffer = new StringBuffer();
      this.stockData = new PriceData();
      this.lastStockCode = "";
      this.lastParams = null;
      this.active = true;
      this.loggedIn = false;
      this.busy = false;
      this.lock = new Object();
      this.connection = null;
      this.credentials = null;
      this.funcId = -1;
      this.reconnecting = false;
      this.noResponseCount = 0;
      this.lastTime = 0L;
      this.watchdogTimer = null;
      // Replaces the null set above. Each new session also replaces the static
      // TradeClient.instance.
      this.connection = new ConnectManager(this);
      TradeClient.instance = new TradeClient(this);
   }

   // Splits the payload at 0x01 separators that are not preceded by a backslash.
   private static Vector splitFields(byte[] data) {
      Vector fields = new Vector();
      String field = null;
      // start is the index of the previous separator, -1 before the first one, so each field spans
      // start+1 to index-1.
      int start = -1;

      for(int index = 0; index < data.length; ++index) {
         if (data[index] == 1 && (index == 0 || data[index - 1] != 92)) {
            // Example: the bytes a b 0x01 0x01 c 0x01 give the fields "ab", " " and "c". Bytes
            // after the last separator are never returned.
            int length = index - start - 1;
            if (length > data.length) {
               length = data.length;
            }

            try {
               if (length <= 0) {
                  // An empty field, including one before a leading separator, becomes a single
                  // space.
                  field = " ";
               } else {
                  field = new String(data, ++start, length, "UTF-8");
               }
            } catch (UnsupportedEncodingException e) {
               ;
            }

            // Every field has its escapes removed before it is stored.
            field = decodeField(field);
            fields.addElement(field);
            start = index;
         }
      }

      return fields;
   }

   /**
    * Template for requests that carry only the session id, the account and the encoded password;
    * used for 203, 502 and 506.
    */
   private void sendBasicRequest(int requestId) {
      String[] keys = new String[]{"user_session_id", "account", "password"};
      this.funcId = (short)requestId;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   /**
    * Same as sendBasicRequest plus stock_code. A null code is sent as an empty string, which is
    * what queryQuotes, queryMemberQuotes and requestTradeData(null) send.
    */
   private void sendRequestWithStock(String stockCode, int requestId) {
      String[] keys = new String[]{"user_session_id", "account", "password", "stock_code"};
      this.funcId = (short)requestId;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.request.appendField(stockCode == null ? "" : stockCode);
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   /**
    * Synchronized, so a session handles one reply at a time. The loading dialog is dismissed for
    * every id except 507 and 508, even when the reply is empty. An empty field list does nothing
    * else and leaves noResponseCount as it was.
    */
   private synchronized void handleResponse(short responseId, Vector fields) {
      Log.d("JMainCanvas", "m_funID=" + responseId + "\n" + fields);
      if (responseId != 507 && responseId != 508) {
         LoadingDialog.dismiss();
      }

      if (fields.size() > 0) {
         this.noResponseCount = 0;
         this.lastTime = System.currentTimeMillis();
         // A true result from parseResponse is handled as an error reply. errorCode goes through
         // Integer.parseInt, so a non-numeric code throws out of this method. Login errors (201)
         // are sent as text with code 34840; all others are sent as a ResponseTradeData keyed by
         // the reply id.
         if (this.parser.parseResponse(fields)) {
            ResponseTradeData errorData = new ResponseTradeData(Integer.parseInt(this.parser.errorCode), this.parser.errorInfo);
            errorData.setRequestId(responseId);
            if (responseId == 201) {
               ActivityRelay.sendText(errorData.getErrorInfo(), 34840);
            } else {
               ActivityRelay.sendObject(errorData, responseId);
            }

         } else {
            // default is written first but only catches ids that have no case of their own; every
            // case ends in break or return, so none falls through.
            switch (responseId) {
               // A 200 reply needs nothing beyond the counter and time updates above.
               case 200:
                  break;
               default:
                  ResponseTradeData tradeData = new ResponseTradeData();
                  tradeData.setData(fields);
                  tradeData.setRequestId(responseId);
                  // Replies 507, 508 and 512 bypass ActivityRelay and go straight to the
                  // JTradeActivity handler as a Message whose arg1 is the id.
                  if (responseId != 507 && responseId != 508 && responseId != 512) {
                     ActivityRelay.sendObject(tradeData, responseId);
                  } else {
                     Message message = new Message();
                     message.arg1 = responseId;
                     message.obj = tradeData;
                     JTradeActivity.getHandler().sendMessage(message);
                  }

                  Log.e("JMainCanvas", "Send to activity [" + responseId + "]");
                  break;
               case 201:
                  try {
                     // Copies the session number, identity, password-change mark and session id
                     // from the first reply row into the shared LoginInfo.
                     String[] keys = new String[]{"session_no", "identity", "change_password", "user_session_id"};
                     loginInfo.setSessionId(this.parser.getValueAt("session_no", 0));
                     loginInfo.setUserMark(this.parser.getValueAt(keys[1], 0));
                     loginInfo.setPasswordMark(this.parser.getValueAt(keys[2], 0));
                     loginInfo.setLoginId(this.parser.getValueAt(keys[3], 0));
                     // The login is marked both in the shared LoginInfo and in this session's own
                     // loggedIn flag.
                     loginInfo.setLoggedIn(true);
                     this.loggedIn = true;
                     // The order is heartbeat, then watchdog, then the 506 request; that reply
                     // stores the trade id and sends 204.
                     this.startKeepLogin();

                     this.startWatchdog();
                     this.sendBasicRequest(506);
                  } catch (Exception e) {
                     Log.e("JMainCanvas", "处理用户校验出现异常，原因是：" + e.toString(), e);
                  }

                  // Runs even if the block above threw. A userMark of "1" gets the
                  // member-account-not-supported text with code 34840; any other value gets code
                  // 34821.
                  if ("1".equals(loginInfo.getUserMark())) {
                     ActivityRelay.sendText("暂不支持会员账户登录", 34840);
                  } else {
                     ActivityRelay.sendCode(34821);
                  }
                  break;
               case 202:
                  try {
                     if (this.parser.parseResponse(fields)) {
                        // An error code of -1 with any message other than the wrong-old-password
                        // one logs the session out, sets autoLogin, closes the connection and
                        // reports with 34851. Other errors report with 34841, and success reports
                        // with 34849 and a prompt to log in again.
                        if (this.parser.errorCode.equals("-1") && !this.parser.errorInfo.equals("原口令不正确!")) {
                           loggedIn = false;
                           TradeSettings.autoLogin = true;
                           if (this.connection != null) {
                              this.connection.close();
                           }

                           ActivityRelay.sendText(this.parser.errorInfo, 34851);
                        } else {
                           ActivityRelay.sendText(this.parser.errorInfo, 34841);
                        }
                     } else {
                        ActivityRelay.sendText("密码修改成功，请重新登录。", 34849);
                     }
                     break;
                  } catch (Exception e) {
                     e.printStackTrace();
                     break;
                  }
               case 506:
                  try {
                     String[] keys = new String[]{"other_id", "other_name"};
                     String tradeId = this.parser.getValueAt(keys[0], 0);
                     String tradeName = this.parser.getValueAt(keys[1], 0);
                     // Values are trimmed before storing. If getValueAt returns null, trim throws;
                     // the exception is logged and the 204 request is skipped.
                     loginInfo.setTradeId(tradeId.trim());
                     loginInfo.setTradeName(tradeName.trim());
                     // The panel mode is switched before the trade data is requested.
                     BaseTradePanel.setMode(20400);
                     this.requestTradeData(null);

                     return;
                  } catch (Exception e) {
                     Log.e("JMainCanvas", "获取对方交易员ID出现异常，原因是：" + e.toString(), e);
                     break;
                  }
            }

         }
      }
   }

   /**
    * Each send raises noResponseCount before it goes out, so the watchdog fires only after 11
    * sends with no non-empty reply between them. The caller must already have set funcId.
    */
   private void sendBytes(byte[] data) {
      ++this.noResponseCount;
      this.connection.sendPacket(data, this.funcId);
   }

   // Removes the backslash in front of escaped '\\', 0x01 and '|' bytes.
   private static String decodeField(String field) {
      // The output is never longer than the input, so a buffer sized to the source cannot
      // overflow. Example: the bytes a \ | b decode to a|b. A backslash before any other byte, or
      // at the very end, is kept.
      byte[] source = DataUtils.toUtf8Bytes(field);
      byte[] decoded = new byte[source.length];
      int outIndex = 0;
      int index = 0;

      while(index < source.length) {
         if (source[index] == 92 && index + 1 < source.length
               && (source[index + 1] == 92 || source[index + 1] == 1 || source[index + 1] == 124)) {
            decoded[outIndex] = source[index + 1];
            index += 2;
         } else {
            decoded[outIndex] = source[index];
            ++index;
         }
         ++outIndex;
      }

      String result;
      try {
         result = new String(decoded, 0, outIndex, "UTF-8");
      } catch (Exception e) {
         // If decoding fails, the field becomes a single space, matching an empty field in
         // splitFields.
         result = new String(" ");
         e.printStackTrace();
      }

      return result;
   }

   public static final LoginInfo getLoginInfo() {
      return loginInfo;
   }

   /**
    * Replaces the builder, the account data and both tables. loginInfo, credentials, the timers
    * and the connection are kept. The parser is rebuilt because it wraps receivedData.
    */
   public final void resetSession() {
      this.request = new RequestBuilder();
      this.accountInfo = new AccountInfo();
      this.pendingData = new ResponseTable();
      this.receivedData = new ResponseTable();
      this.parser = new ResponseResult(this.receivedData);
   }

   /**
    * Copies into the existing stockData and remembers the code that onStockUpdate compares
    * against.
    */
   public final void updateStockData(PriceData data) {
      this.stockData.copyFrom(data);
      this.lastStockCode = data.contractCode;
   }

   public final void onStockUpdate(PriceData data, int mode) {
      // An update is accepted when no code is remembered, when the trimmed codes match, or when
      // mode is 0; all other updates are dropped. An accepted update sends code 34818 to the UI
      // and wakes any thread waiting on lock; notifyAll needs the lock's monitor, hence the
      // synchronized block.
      if (this.lastStockCode.equals("") || this.lastStockCode.trim().equals(data.contractCode.trim()) || mode == 0) {
         this.stockData.copyFrom(data);
         ActivityRelay.sendCode(34818);
         synchronized(this.lock) {
            this.lock.notifyAll();
         }
      }

   }

   // restart the connection's keep-alive task every 60 seconds
   public final void startKeepLogin() {
      ConnectManager conn = this.connection;
      // When keepAliveEnabled is false, nothing is started and any existing heartbeat is not
      // cancelled.
      if (TradeSettings.keepAliveEnabled) {
         // The old timer is cancelled and cleared first, so repeated logins never leave two
         // heartbeat timers running.
         if (conn.heartbeatTimer != null) {
            conn.heartbeatTimer.cancel();
            conn.heartbeatTimer = null;
            conn.heartbeatTask = null;
         }

         conn.heartbeatTimer = new Timer();
         conn.heartbeatTask = new HeartbeatTask(conn);
         conn.heartbeatTimer.schedule(conn.heartbeatTask, 60000L, 60000L);
      }
   }

   /**
    * The request's keys are the column names of data, and its values are row 0 of each column,
    * trimmed, in the same order. Null data sends nothing.
    */
   public final void sendBatchRequest(ResponseTradeData data) {
      if (data != null) {
         String[] columns = data.getColumnNames();
         this.request.beginRequest(columns);
         this.funcId = 301;

         // remaining counts down from the column count, so columns.length - remaining walks
         // upwards: with 3 columns it reads columns 0, 1 and 2.
         for(int remaining = columns.length; remaining > 0; --remaining) {
            this.request.appendField(data.getValue(columns[columns.length - remaining], 0).trim());
         }

         Log.i("JMainCanvas", data.toString());
         this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
      }
   }

   /**
    * Starts a watchdog only if none is running, then asks for 204; a null code goes out as an
    * empty stock code.
    */
   public final void requestTradeData(String stockCode) {
      if (this.watchdogTimer == null) {
         this.startWatchdog();
      }

      this.sendRequestWithStock(stockCode, 204);
   }

   /**
    * Resets the shared session and login ids to "0" before the 201 request, so no id from an
    * earlier login remains. handleResponse case 201 handles the reply.
    */
   public final void login(String account, String password) {
      loginInfo.setSessionId("0");
      loginInfo.setLoginId("0");
      this.funcId = 201;
      String[] keys = new String[]{"account", "password"};
      this.request.beginRequest(keys);
      this.request.appendField(account);
      this.request.appendField(password);
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
      if (this.watchdogTimer == null) {
         this.startWatchdog();
      }

      // With a non-null password, the values saved come from credentials, not from the arguments.
      // connect must therefore have run with parameters first, and entries 2 and 3 must be integer
      // text or parseInt throws.
      if (password != null) {
         TradeSettings.quoteApp.savedLogin.tradeLoginId = this.credentials[0];
         TradeSettings.quoteApp.savedLogin.tradeLoginPassword = this.credentials[1];
         TradeSettings.quoteApp.loginSettings.saveType = Integer.parseInt(this.credentials[2]);
         TradeSettings.quoteApp.loginSettings.tradeSelection = Integer.parseInt(this.credentials[3]);
         TradeSettings.quoteApp.loginSettings.save();
      }

   }

   /**
    * Values are appended in key order (hold id, stop loss, stop profit, entrustBs, stock code),
    * which differs from the parameter order. holdId and stockCode are trimmed, so neither may be
    * null.
    */
   public final void setStopOrder(String stockCode, String holdId, String entrustBs, String stopLoss, String stopProfit) {
      String[] keys = new String[]{"user_session_id", "account", "password", "hold_id", "stop_loss", "stop_profit", "entrust_bs", "stock_code"};
      this.funcId = 601;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.request.appendField(holdId.trim());
      this.request.appendField(stopLoss);
      this.request.appendField(stopProfit);
      this.request.appendField(entrustBs);
      this.request.appendField(stockCode.trim());
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   /**
    * cancelType is sent as decimal text. holdId and stockCode are trimmed, so neither may be null.
    */
   public final void cancelProfitLossOrder(String stockCode, String holdId, int cancelType) {
      String[] keys = new String[]{"user_session_id", "account", "password", "hold_id", "cancel_Profitloss_type", "stock_code"};
      this.funcId = 602;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.request.appendField(holdId.trim());
      this.request.appendField(String.valueOf(cancelType));
      this.request.appendField(stockCode.trim());
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   public final void onMessage(short responseId, byte[] data) {
      // After a reconnection, the first reply shows the login-success text and clears the flag.
      if (this.connection.restarted) {
         ActivityRelay.setText("登录成功！");
         this.connection.restarted = false;
      }

      Vector fields = null;

      try {
         fields = splitFields(data);
      } catch (Exception e) {
         ActivityRelay.sendText("交易请求数据转换错误：" + e.toString(), 5);
         return;
      }

      try {
         this.receivedData.setValues(fields);
      } catch (Exception e) {
         ;
      }

      this.handleResponse(responseId, fields);
   }

   /**
    * Stopping the watchdog also zeroes noResponseCount, so sends on the old connection don't count
    * against the new one. A null params reuses the stored credentials, so the first call needs an
    * array; entries 0, 1, 4 and 5 are used here.
    */
   public final void connect(String[] params) {
      this.stopWatchdog();
      if (params == null) {
         params = this.credentials;
      } else {
         this.credentials = params;
      }

      // Only the encoded password is kept in accountInfo, and that is what later requests send.
      String encodedPassword = PasswordEncoder.encode(params[1]);
      this.accountInfo.setAccount(params[0]);
      this.accountInfo.setPassword(encodedPassword);
      TradeSettings.tradeHost = params[4];
      TradeSettings.tradeHostPort = params[5];
      // The old connection is closed first, then pointed at the new host and port before logging
      // in.
      this.connection.close();
      this.connection.setServers(TradeSettings.tradeHost, TradeSettings.tradeHostPort);
      this.connection.login(params[0], encodedPassword);
   }

   /**
    * Milliseconds since the last non-empty reply. Before any reply, lastTime is 0, so the result
    * is the whole current epoch time.
    */
   public final long getElapsedTime() {
      long elapsed = System.currentTimeMillis() - this.lastTime;
      Log.i("JMainCanvas", "持续间隔：" + elapsed);
      return elapsed;
   }

   public final void cancelEntrust(String entrustNo) {
      String[] keys = new String[]{"user_session_id", "account", "password", "entrust_no"};
      this.funcId = 302;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.request.appendField(entrustNo.trim());
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   /**
    * oldPassword is sent as given in the password slot, not through PasswordEncoder, with
    * password_type "0". handleResponse case 202 handles the reply.
    */
   public final void changePassword(String oldPassword, String newPassword) {
      String[] keys = new String[]{"user_session_id", "account", "password", "new_password", "password_type"};
      this.funcId = 202;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(oldPassword);
      this.request.appendField(newPassword);
      this.request.appendField("0");
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   /**
    * Skipped when there is no connection. The 200 reply does nothing beyond resetting the counter
    * and updating the time.
    */
   public final void querySession() {
      if (this.connection != null) {
         this.funcId = 200;
         String[] keys = new String[]{"session_no", "account"};
         this.request.beginRequest(keys);
         this.request.appendField(loginInfo.getSessionId());
         this.request.appendField(this.accountInfo.getAccount());
         this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
      }
   }

   /**
    * The 203 reply has no case of its own, so it reaches the UI through the default branch.
    */
   public final void sendKeepAlive() {
      this.sendBasicRequest(203);
   }

   /**
    * Also sets TradeSettings.autoLogin; direction, start and count are all sent as "0".
    */
   public final void queryEntrusts() {
      TradeSettings.autoLogin = true;
      String[] keys = new String[]{"user_session_id", "account", "password", "query_direction", "start_num", "request_num"};
      this.funcId = 501;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.request.appendField("0");
      this.request.appendField("0");
      this.request.appendField("0");
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   public final void queryDeals() {
      this.sendBasicRequest(502);
   }

   public final void queryHoldSummary() {
      String[] keys = new String[]{"user_session_id", "account", "password", "query_direction", "start_num", "request_num", "query_mode"};
      this.funcId = 503;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.request.appendField("0");
      this.request.appendField("0");
      this.request.appendField("0");
      this.request.appendField("0");
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   public final void queryCancellableEntrusts() {
      // The keys list request_num before start_num, but both values are "0".
      String[] keys = new String[]{"user_session_id", "account", "password", "query_direction", "request_num", "start_num"};
      this.funcId = 504;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.request.appendField("0");
      this.request.appendField(String.valueOf(0));
      this.request.appendField("0");
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   public final void queryHoldList() {
      String[] keys = new String[]{"user_session_id", "account", "password", "query_direction", "request_num", "start_num"};
      this.funcId = 505;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.request.appendField("0");
      this.request.appendField("0");
      this.request.appendField("0");
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   /**
    * 507 and 508 replies leave the loading dialog up and go to the JTradeActivity handler.
    */
   public final void queryQuotes() {
      this.sendRequestWithStock(null, 507);
   }

   public final void queryMemberQuotes() {
      this.sendRequestWithStock(null, 508);
   }

   /**
    * The paging values come from the shared LoginInfo. login_right_now stays 1 until
    * clearLoginRightNow is called, and the reply goes to the JTradeActivity handler.
    */
   public final void queryPagedDeals() {
      String[] keys = new String[]{"user_session_id", "account", "password", "last_id", "login_right_now", "deal_records"};
      this.funcId = 512;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.request.appendField(loginInfo.getLastDealId());
      this.request.appendField(String.valueOf(loginInfo.getLoginRightNow()));
      this.request.appendField(String.valueOf(loginInfo.getDealRecords()));
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   public final void queryAccountStatus() {
      String[] keys = new String[]{"user_session_id", "account", "password"};
      this.funcId = 999;
      this.request.beginRequest(keys);
      this.request.appendField(loginInfo.getLoginId());
      this.request.appendField(this.accountInfo.getAccount());
      this.request.appendField(this.accountInfo.getPassword());
      this.sendBytes(DataUtils.toUtf8Bytes(this.request.getRequest()));
   }

   /**
    * Clears only this session's flags; the shared LoginInfo keeps its logged-in state.
    */
   public final void resetFlags() {
      this.active = false;
      this.loggedIn = false;
      this.busy = false;
   }

   /**
    * Any running watchdog is cancelled first, so only the new timer stays scheduled. The check
    * first runs after 1 s and then every 3 s at a fixed rate, so an exceeded count is caught
    * within about 3 s.
    */
   public final synchronized void startWatchdog() {
      if (this.watchdogTimer != null) {
         this.watchdogTimer.cancel();
         this.watchdogTimer = null;
      }

      this.watchdogTimer = new Timer();
      this.watchdogTimer.scheduleAtFixedRate(new ResponseWatchdog(this), 1000L, 3000L);
   }

   /**
    * Also zeroes noResponseCount, so the next watchdog counts from zero.
    */
   public final synchronized void stopWatchdog() {
      if (this.watchdogTimer != null) {
         this.watchdogTimer.cancel();
         this.watchdogTimer = null;
      }

      this.noResponseCount = 0;
   }

   /**
    * The steps run in order inside one try: heartbeat, logged-in flag, watchdog, then the
    * activity. Any exception, such as the current activity not being a JTradeActivity, is
    * swallowed and skips the remaining steps.
    */
   public final void disconnect() {
      try {
         this.connection.stopHeartbeat();
         loginInfo.setLoggedIn(false);
         this.stopWatchdog();
         JTradeActivity activity = (JTradeActivity)ActivityRelay.current;
         activity.stopTimer();
         activity.pauseAccountHall();
      } catch (Exception e) {
         ;
      }

   }

   public final AccountInfo getAccountInfo() {
      return this.accountInfo;
   }
}
