/*
 * Pairs each angular unit with its native integer code, 0 through 5. fromValue finds the constant
 * by a linear scan over values() and throws UnsupportedOperationException for any other code, such
 * as 6 or -1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum AngularUnitId {

  DEGREES(0),
  MINUTES(1),
  SECONDS(2),
  GRADS(3),
  RADIANS(4),
  OTHER(5);

  private final int mValue;

  AngularUnitId(int value) {
    mValue = value;
  }

  public static AngularUnitId fromValue(int value) {
    AngularUnitId result = null;

    for (AngularUnitId enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in AngularUnitId.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
