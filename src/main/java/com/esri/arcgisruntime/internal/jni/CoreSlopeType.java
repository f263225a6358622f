/*
 * Maps slope types to and from their native integer codes. getValue gives the code sent to native
 * code, and fromValue scans values() for a match, so fromValue(2) returns PERCENTRISE while
 * fromValue(4) throws UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreSlopeType {

  NONE(0),
  DEGREE(1),
  PERCENTRISE(2),
  SCALED(3);

  private final int mValue;

  CoreSlopeType(int value) {
    mValue = value;
  }

  public static CoreSlopeType fromValue(int value) {
    CoreSlopeType result = null;

    for (CoreSlopeType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreSlopeType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
