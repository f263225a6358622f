/*
 * Maps the stroke cap styles BUTT, ROUND and SQUARE to codes 0, 1 and 2 and back through getValue
 * and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum StrokeCapStyle {

  BUTT(0),
  ROUND(1),
  SQUARE(2);

  private final int mValue;

  StrokeCapStyle(int value) {
    mValue = value;
  }

  public static StrokeCapStyle fromValue(int value) {
    StrokeCapStyle result = null;

    for (StrokeCapStyle enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Any other code throws UnsupportedOperationException; fromValue(1) returns ROUND.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreStrokeSymbolLayerCapStyle.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
