/*
 * Maps each barrier constant to a fixed integer code, RESTRICTION to 0 and COSTADJUSTMENT to 1,
 * and converts both ways: getValue gives the code and fromValue finds the constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum BarrierType {

  RESTRICTION(0),
  COSTADJUSTMENT(1);

  private final int mValue;

  BarrierType(int value) {
    mValue = value;
  }

  public static BarrierType fromValue(int value) {
    BarrierType result = null;

    for (BarrierType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Any code other than 0 or 1 ends here, so fromValue never returns null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreBarrierType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
