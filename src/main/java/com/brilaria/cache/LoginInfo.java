/*
 * Holds the state of one trading login: the ids returned by the login reply, the counterpart trade
 * fields, the paging values for deal queries and a request sequence counter. Setters fill the
 * fields one at a time and reset clears them together. The logged-in flag accessors, nextSequence
 * and reset are synchronized; the other accessors are not.
 */
package com.brilaria.cache;

public final class LoginInfo {
   private String sessionId;
   private String userMark = "";
   private String passwordMark = "";
   /**
    * The constructor and reset both leave tradeId at "0", but reset leaves loginId empty rather
    * than "0".
    */
   private String loginId = "0";
   private String tradeId = "0";
   private String tradeName = "";
   private String lastDealId = "";
   /**
    * Starts at 1 and stays there until clearLoginRightNow sets it to 0; reset puts it back to 1.
    */
   private int loginRightNow = 1;
   private int dealRecords = 0;
   private int sequence = 0;
   private boolean loggedIn = false;

   public LoginInfo() {
      this.sessionId = "0";
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   public final void setDealRecords(int dealRecords) {
      this.dealRecords = dealRecords;
   }

   public final void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   public final synchronized void setLoggedIn(boolean loggedIn) {
      this.loggedIn = loggedIn;
   }

   public final String getUserMark() {
      return this.userMark;
   }

   public final void setUserMark(String userMark) {
      this.userMark = userMark;
   }

   public final String getLoginId() {
      return this.loginId;
   }

   public final void setLoginId(String loginId) {
      this.loginId = loginId;
   }

   public final String getTradeId() {
      return this.tradeId;
   }

   public final void setPasswordMark(String passwordMark) {
      this.passwordMark = passwordMark;
   }

   public final String getLastDealId() {
      return this.lastDealId;
   }

   public final void setTradeId(String tradeId) {
      this.tradeId = tradeId;
   }

   public final int getLoginRightNow() {
      return this.loginRightNow;
   }

   public final void setTradeName(String tradeName) {
      this.tradeName = tradeName;
   }

   public final void clearLoginRightNow() {
      this.loginRightNow = 0;
   }

   public final void setLastDealId(String lastDealId) {
      this.lastDealId = lastDealId;
   }

   public final int getDealRecords() {
      return this.dealRecords;
   }

   /**
    * Returns values from 1 to Integer.MAX_VALUE. At MAX_VALUE the counter wraps to 0 and the
    * increment then yields 1, so it never goes negative. A new or reset instance returns 1 on its
    * first call.
    */
   public final synchronized int nextSequence() {
      if (this.sequence == Integer.MAX_VALUE) {
         this.sequence = 0;
      }

      return ++this.sequence;
   }

   public final synchronized boolean isLoggedIn() {
      return this.loggedIn;
   }

   /**
    * Unlike the constructor, which starts sessionId at "0", reset leaves sessionId and loginId as
    * empty strings.
    */
   public final synchronized void reset() {
      this.sessionId = "";
      this.userMark = "";
      this.passwordMark = "";
      this.loginId = "";
      this.tradeId = "0";
      this.tradeName = "";
      this.lastDealId = "";
      this.loginRightNow = 1;
      this.dealRecords = 0;
      this.sequence = 0;
      this.loggedIn = false;
   }

   /**
    * Prints the session id, user mark, password mark and login id with Chinese labels between
    * [LoginInfo] markers, ending in a newline. The trade fields and the counters are not included.
    */
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("[LoginInfo]");
      builder.append("请求会话ID：").append(this.sessionId).append(" 用户标识：").append(this.userMark);
      builder.append(" 密码修改标识：").append(this.passwordMark);
      builder.append(" 交易登录ID：").append(this.loginId).append("[/LoginInfo]\n");
      return builder.toString();
   }
}
