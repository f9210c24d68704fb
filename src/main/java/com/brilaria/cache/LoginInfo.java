package com.brilaria.cache;

public final class LoginInfo {
   private String sessionId;
   private String userMark = "";
   private String passwordMark = "";
   private String loginId = "0";
   private String tradeId = "0";
   private String tradeName = "";
   private String accountName = "";
   private int status = 1;
   private int counter = 0;
   private int sequence = 0;
   private boolean loggedIn = false;

   public LoginInfo() {
      this.sessionId = "0";
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   public final void setCounter(int counter) {
      this.counter = counter;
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

   public final String getAccountName() {
      return this.accountName;
   }

   public final void setTradeId(String tradeId) {
      this.tradeId = tradeId;
   }

   public final int getStatus() {
      return this.status;
   }

   public final void setTradeName(String tradeName) {
      this.tradeName = tradeName;
   }

   public final void disable() {
      this.status = 0;
   }

   public final void setAccountName(String accountName) {
      this.accountName = accountName;
   }

   public final int getCounter() {
      return this.counter;
   }

   public final synchronized int nextSequence() {
      if (this.sequence == Integer.MAX_VALUE) {
         this.sequence = 0;
      }

      return ++this.sequence;
   }

   public final synchronized boolean isLoggedIn() {
      return this.loggedIn;
   }

   public final synchronized void reset() {
      this.sessionId = "";
      this.userMark = "";
      this.passwordMark = "";
      this.loginId = "";
      this.tradeId = "0";
      this.tradeName = "";
      this.accountName = "";
      this.status = 1;
      this.counter = 0;
      this.sequence = 0;
      this.loggedIn = false;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("[LoginInfo]");
      builder.append("请求会话ID：").append(this.sessionId).append(" 用户标识：").append(this.userMark);
      builder.append(" 密码修改标识：").append(this.passwordMark);
      builder.append(" 交易登录ID：").append(this.loginId).append("[/LoginInfo]\n");
      return builder.toString();
   }
}
