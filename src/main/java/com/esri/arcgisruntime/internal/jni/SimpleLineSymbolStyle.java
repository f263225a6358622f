/*
 * Maps twelve line styles to the codes 0 to 11. SOLID is 5 and NULL is 4, so neither has code 0.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SimpleLineSymbolStyle {

  DASH(0),
  DASHDOT(1),
  DASHDOTDOT(2),
  DOT(3),
  NULL(4),
  SOLID(5),
  LONGDASH(6),
  LONGDASHDOT(7),
  SHORTDASH(8),
  SHORTDASHDOT(9),
  SHORTDASHDOTDOT(10),
  SHORTDOT(11);

  private final int mValue;

  SimpleLineSymbolStyle(int value) {
    mValue = value;
  }

  public static SimpleLineSymbolStyle fromValue(int value) {
    SimpleLineSymbolStyle result = null;

    // Linear scan over values(): fromValue(5) returns SOLID, and any code outside 0 to 11 throws
    // UnsupportedOperationException.
    for (SimpleLineSymbolStyle enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in SimpleLineSymbolStyle.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
