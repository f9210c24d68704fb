package com.market.protocol;

import com.market.quote.rights.KeyValue;

public final class LoginInfo {

  public int authId;
  public int sessionId;
  public int userId;
  public int productId;
  public int subProductId;
  /**
   * These string fields stay null until their key appears, while tradePwd starts empty.
   */
  public String type;
  public String version;
  public String upgradeAddress;
  public String minVersion;
  public String description;
  public String orgName;
  /** 交易密码 */
  public String tradePwd = "";

  private int groupId;
  private String groupName;
  //在线人数
  private int onlineCount;
  private int maxCount;
  public int org;
  private String pron;
  private String tt;

  /**
   * Each key is matched exactly and case-sensitively; unknown keys are ignored. Numeric values go
   * through Integer.parseInt, so a non-numeric value throws NumberFormatException and stops the
   * loop with earlier pairs already applied. An empty array changes nothing.
   */
  public final void parseFields(KeyValue[] pairs) {
    int len = pairs.length;
    for (int i = 0; i < len; i++) {
      // Pairs are applied in array order, so for AuthID=5 followed by AuthID=7 the field ends as
      // 7.
      if (pairs[i].key.equals("AuthID")) {
        authId = Integer.parseInt(pairs[i].value);
      }
      else if (pairs[i].key.equals("Se")) { //SESSION
        sessionId = Integer.parseInt(pairs[i].value);
      }
      else if (pairs[i].key.equals("ID")) {
        userId = Integer.parseInt(pairs[i].value);
      }
      else if (pairs[i].key.equals("Gp")) {
        groupId = Integer.parseInt(pairs[i].value);
      }
      else if (pairs[i].key.equals("GpN")) {
        groupName = pairs[i].value;
      }
      else if (pairs[i].key.equals("Ol")) { //当前在线人数
        onlineCount = Integer.parseInt(pairs[i].value);
        // The online count is echoed to standard output each time the key appears.
        System.out.println("当前在线人数--" + onlineCount);
      }
      else if (pairs[i].key.equals("Mx")) {
        maxCount = Integer.parseInt(pairs[i].value);
      }
      else if (pairs[i].key.equals("De")) {
        description = pairs[i].value;
      }
      else if (pairs[i].key.equals("Org")) {
        org = Integer.parseInt(pairs[i].value);
      }
      else if (pairs[i].key.equals("OrgN")) {
        orgName = pairs[i].value;
      }
      else if (pairs[i].key.equals("Pro")) {
        productId = Integer.parseInt(pairs[i].value);
      }
      else if (pairs[i].key.equals("SubPro")) {
        subProductId = Integer.parseInt(pairs[i].value);
      }
      else if (pairs[i].key.equals("Pron")) {
        pron = pairs[i].value;
      }
      else if (pairs[i].key.equals("Ver")) {
        version = pairs[i].value;
      }
      else if (pairs[i].key.equals("TT")) {
        tt = pairs[i].value;
      }
      else if (pairs[i].key.equals("upAd")) {
        upgradeAddress = pairs[i].value;
      }
      else if (pairs[i].key.equals("MinVer")) {
        minVersion = pairs[i].value;
      }
      else if (pairs[i].key.equals("Tp")) {
        type = pairs[i].value;
      }
      else if (pairs[i].key.equals("Tk")) { //交易密码
        tradePwd = pairs[i].value;
        // Only a fixed masked line is printed here; the value itself is not logged.
        System.out.println("m_strTradePwd--******");
      }
    }
  }
}
