/*
 * Holds the echoed fields of a special-report reply (type, order, start position, total symbol
 * count and the two option flags) and formats them for logging; it has no decoding method of its
 * own.
 */
package com.market.protocol;

//结构名称：PhoneSymReportResponse
//结构说明：特别报道响应结构体
public final class PhoneSymReportResponse {
  public byte reportType; //特别报道类型
  public byte reverseOrder; //是否倒序
  public int startPos; //开始位置
  public short totalCount; //商品总个数
  public byte needInfo; //是否获取行情
  public byte addPush; //是否添加推送
  public PhoneSymReportResponse() {
    super();
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[PhoneSymReportRes]");
    sb.append(" 特别报道类型：").append(reportType);
    sb.append(" 是否倒序：").append(reverseOrder);
    sb.append(" 开始位置：").append(startPos);
    sb.append(" 商品总个数：").append(totalCount);
    sb.append(" 是否获取行情：").append(needInfo);
    sb.append(" 是否添加推送：").append(addPush);
    sb.append("\n");
    return sb.toString();
  }
}
