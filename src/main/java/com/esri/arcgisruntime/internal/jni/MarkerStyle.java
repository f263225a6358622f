/*
 * Maps native marker style codes 0 to 5 to constants.
 */
package com.esri.arcgisruntime.internal.jni;

public enum MarkerStyle {

  CIRCLE(0),
  CROSS(1),
  DIAMOND(2),
  SQUARE(3),
  TRIANGLE(4),
  X(5);

  private final int mValue;

  MarkerStyle(int value) {
    mValue = value;
  }

  /**
   * fromValue(5) returns X; with no UNKNOWN constant, -1 or 6 throws
   * UnsupportedOperationException.
   */
  public static MarkerStyle fromValue(int value) {
    MarkerStyle result = null;

    for (MarkerStyle enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in MarkerStyle.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
