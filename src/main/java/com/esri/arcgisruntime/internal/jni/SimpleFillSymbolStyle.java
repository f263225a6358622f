/*
 * Maps fill patterns to the integer codes 0 to 7 and back; NULL is an ordinary constant with code
 * 5, not a Java null.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SimpleFillSymbolStyle {
  BACKWARDDIAGONAL(0),
  CROSS(1),
  DIAGONALCROSS(2),
  FORWARDDIAGONAL(3),
  HORIZONTAL(4),
  NULL(5),
  SOLID(6),
  VERTICAL(7);

  public int getValue() {
    return mValue;
  }

  public static SimpleFillSymbolStyle fromValue(int value) {
    SimpleFillSymbolStyle result = null;
    for (SimpleFillSymbolStyle k : SimpleFillSymbolStyle.values()) {
      if (value == k.mValue) {
        result = k;
        break;
      }
    }
    // Reached with result null for any code outside 0..7, e.g. 8, so fromValue never returns null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreSimpleFillSymbolStyle.values()");
    } else {
      return result;
    }
  }

  private final int mValue;

  private SimpleFillSymbolStyle(int value) {
    mValue = value;
  }
}
