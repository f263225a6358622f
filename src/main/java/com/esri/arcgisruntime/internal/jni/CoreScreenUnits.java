/*
 * Has a single constant, PIXELS, whose native code is 0.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreScreenUnits {

  PIXELS(0);

  private final int mValue;

  CoreScreenUnits(int value) {
    mValue = value;
  }

  /**
   * With only one constant, fromValue(0) returns PIXELS, and any other int, for example 1, leaves
   * result null and throws UnsupportedOperationException.
   */
  public static CoreScreenUnits fromValue(int value) {
    CoreScreenUnits result = null;

    for (CoreScreenUnits enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreScreenUnits.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
