/*
 * Maps join kinds to fixed integer codes and back; fromValue scans values() linearly and throws on
 * any unmatched code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum JoinType {
  UNKNOWN(-1),
  INNERJOIN(0),
  LEFTOUTERJOIN(1);

  public int getValue() {
    return mValue;
  }

  /**
   * Example: fromValue(1) gives LEFTOUTERJOIN and fromValue(-1) gives UNKNOWN, but fromValue(2)
   * throws UnsupportedOperationException.
   */
  public static JoinType fromValue(int value) {
    JoinType result = null;
    for (JoinType k : JoinType.values()) {
      if (value == k.mValue) {
        result = k;
        break;
      }
    }
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreJoinType.values()");
    } else {
      return result;
    }
  }

  private final int mValue;

  private JoinType(int value) {
    mValue = value;
  }
}
