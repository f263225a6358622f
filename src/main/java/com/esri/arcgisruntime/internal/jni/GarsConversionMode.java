/*
 * Maps native GARS conversion codes 0 and 1 to LOWERLEFT and CENTER.
 */
package com.esri.arcgisruntime.internal.jni;

public enum GarsConversionMode {

  LOWERLEFT(0),
  CENTER(1);

  private final int mValue;

  GarsConversionMode(int value) {
    mValue = value;
  }

  /**
   * Only 0 and 1 are accepted; fromValue(2) throws UnsupportedOperationException with the rejected
   * code in its message.
   */
  public static GarsConversionMode fromValue(int value) {
    GarsConversionMode result = null;

    for (GarsConversionMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in GarsConversionMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
