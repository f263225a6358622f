/*
 * Maps native extrusion codes 0 to 4 to constants; NONE takes the last code, 4.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ExtrusionMode {

  ABSOLUTEHEIGHT(0),
  BASEHEIGHT(1),
  MAXIMUM(2),
  MINIMUM(3),
  NONE(4);

  private final int mValue;

  ExtrusionMode(int value) {
    mValue = value;
  }

  /**
   * fromValue(4) returns NONE after five comparisons; there is no UNKNOWN, so -1 throws.
   */
  public static ExtrusionMode fromValue(int value) {
    ExtrusionMode result = null;

    for (ExtrusionMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ExtrusionMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
