/*
 * Maps the grid label unit codes 0 and 1 used across the native boundary to enum constants and
 * back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGridLabelUnit {

  KILOMETERSMETERS(0),
  METERS(1);

  private final int mValue;

  CoreGridLabelUnit(int value) {
    mValue = value;
  }

  /**
   * fromValue(0) gives KILOMETERSMETERS; any code other than 0 or 1 throws
   * UnsupportedOperationException instead of returning null.
   */
  public static CoreGridLabelUnit fromValue(int value) {
    CoreGridLabelUnit result = null;

    for (CoreGridLabelUnit enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGridLabelUnit.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
