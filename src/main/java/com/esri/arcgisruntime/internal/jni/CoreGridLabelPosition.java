/*
 * Maps the grid label position codes 0 to 6 exchanged with native code to enum constants: getValue
 * gives a constant's code, and fromValue finds the constant for a code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGridLabelPosition {

  GEOGRAPHIC(0),
  BOTTOMLEFT(1),
  TOPLEFT(2),
  BOTTOMRIGHT(3),
  TOPRIGHT(4),
  CENTER(5),
  ALLSIDES(6);

  private final int mValue;

  CoreGridLabelPosition(int value) {
    mValue = value;
  }

  /**
   * Linear scan over the seven constants: fromValue(4) gives TOPRIGHT, and 7 or -1 throws
   * UnsupportedOperationException.
   */
  public static CoreGridLabelPosition fromValue(int value) {
    CoreGridLabelPosition result = null;

    for (CoreGridLabelPosition enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGridLabelPosition.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
