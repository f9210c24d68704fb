/*
 * Carries one tradable symbol: the symbol head plus fixed 32-byte name and code buffers and a
 * digits byte. read decodes it and clears padding after each terminator, write emits the buffers
 * unchanged, and copyFrom duplicates a symbol into the existing buffers.
 */
package com.market.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.base.Struct;
import com.util.DataUtils;

/**
 * Wire order is head, a 32-byte name, a 32-byte code, then one digits byte. read and write must keep
 * this order.
 */
public final class PhoneSymbol
    extends Struct {

  public Symbol head = new Symbol();
  public byte[] symbolName = new byte[32]; //合约名称
  public byte[] symbolCode = new byte[32]; //合约号码
  public byte digits;

  public PhoneSymbol() {
  }

  public final void copyFrom(PhoneSymbol other) {
    // Both buffers are zeroed first, so a source array shorter than 32 bytes leaves no stale tail.
    for (int i = 0; i < 32; i++) {
      this.symbolName[i] = 0;
    }
    for (int i = 0; i < 32; i++) {
      this.symbolCode[i] = 0;
    }
    this.head.copyFrom(other.head);
    System.arraycopy(other.symbolName, 0, this.symbolName, 0,
                     other.symbolName.length);
    System.arraycopy(other.symbolCode, 0, this.symbolCode, 0,
                     other.symbolCode.length);
    this.digits = other.digits;
  }

  public final void read(DataInputStream dataStream) {
    head.readFrom(dataStream);
    try {
      boolean ended = false;
      dataStream.read(symbolName);
      // The name is checked two bytes at a time; from the first pair that is all zero onward every
      // pair is cleared, so bytes 41 00 00 00 7A 7B become 41 00 00 00 00 00.
      int len = symbolName.length;
      //名称按双字节读取，遇到双字节结束符后其余清零
      for (int i = 0; i < len / 2; i++) {
        if (symbolName[i * 2] == 0 && symbolName[i * 2 + 1] == 0) {
          ended = true;
        }
        if (ended) {
          symbolName[i * 2] = 0;
          symbolName[i * 2 + 1] = 0;
        }
      }
      ended = false;
      // The code uses a single zero byte as terminator, so 41 42 00 43 keeps 41 42 and zeroes the
      // rest.
      dataStream.read(symbolCode);
      //遇到结束符后其余清零
      for (int i = 0; i < symbolCode.length; i++) {
        if (symbolCode[i] == 0) {
          ended = true;
        }
        if (ended) {
          symbolCode[i] = 0;
        }
      }
      this.digits = dataStream.readByte();
    }
    catch (IOException ex) {
      // The IOException is printed and swallowed; read returns nothing, so callers cannot tell a
      // partial symbol from a full one.
      ex.printStackTrace();
    }
  }

  @Override
  public final void write(DataOutputStream dataStream) {
    try {
      head.writeTo(dataStream);
      dataStream.write(symbolName);
      dataStream.write(symbolCode);
      dataStream.writeByte(digits);
    }
    catch (IOException ex) {
      ex.printStackTrace();

    }
  }

  /**
   * Only the heads are compared. Name, code and digits are ignored.
   */
  public final boolean sameHead(PhoneSymbol other) {
    return this.head.isSameSymbol(other.head);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[PhoneSymbolEx]");
    sb.append("合约名字：").append(DataUtils.decodeChars(symbolName));
    sb.append(" 合约号码：").append(DataUtils.decodeChars(symbolCode));
    sb.append("\n").append(head.toString()).append("\n");
    sb.append("[/PhoneSymbolEx]\n");
    return sb.toString();
  }
}
