package com.market.protocol;

import com.market.quote.rights.KeyValue;

public final class LoginInfo {

  public int authId;
  public int serial;
  public int recordId;
  public int pro;
  public int subPro;
  public String type;
  public String version;
  public String upgradeAd;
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
   * Keys are matched exactly and case-sensitively, and unknown keys are ignored. A repeated key
   * overwrites the earlier value. A non-numeric value for an integer key throws
   * NumberFormatException and stops parsing the remaining pairs.
   */
  public final void parseFields(KeyValue[] value) {
    int len = value.length;
    for (int i = 0; i < len; i++) {
      if (value[i].key.equals("AuthID")) {
        authId = Integer.parseInt(value[i].value);
      }
      else if (value[i].key.equals("Se")) { //SESSION
        serial = Integer.parseInt(value[i].value);
      }
      else if (value[i].key.equals("ID")) {
        recordId = Integer.parseInt(value[i].value);
      }
      else if (value[i].key.equals("Gp")) {
        groupId = Integer.parseInt(value[i].value);
      }
      else if (value[i].key.equals("GpN")) {
        groupName = value[i].value;
      }
      else if (value[i].key.equals("Ol")) { //当前在线人数
        onlineCount = Integer.parseInt(value[i].value);
        // The online count is printed to stdout every time the key is parsed.
        System.out.println("当前在线人数--" + onlineCount);
      }
      else if (value[i].key.equals("Mx")) {
        maxCount = Integer.parseInt(value[i].value);
      }
      else if (value[i].key.equals("De")) {
        description = value[i].value;
      }
      else if (value[i].key.equals("Org")) {
        org = Integer.parseInt(value[i].value);
      }
      else if (value[i].key.equals("OrgN")) {
        orgName = value[i].value;
      }
      else if (value[i].key.equals("Pro")) {
        pro = Integer.parseInt(value[i].value);
      }
      else if (value[i].key.equals("SubPro")) {
        subPro = Integer.parseInt(value[i].value);
      }
      else if (value[i].key.equals("Pron")) {
        pron = value[i].value;
      }
      else if (value[i].key.equals("Ver")) {
        version = value[i].value;
      }
      else if (value[i].key.equals("TT")) {
        tt = value[i].value;
      }
      else if (value[i].key.equals("upAd")) {
        upgradeAd = value[i].value;
      }
      else if (value[i].key.equals("MinVer")) {
        minVersion = value[i].value;
      }
      else if (value[i].key.equals("Tp")) {
        type = value[i].value;
      }
      else if (value[i].key.equals("Tk")) { //交易密码
        tradePwd = value[i].value;
        // Only a mask is printed, so the trade password itself never reaches stdout.
        System.out.println("m_strTradePwd--******");
      }
    }
  }
}
