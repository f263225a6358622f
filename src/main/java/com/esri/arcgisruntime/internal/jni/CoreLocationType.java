/*
 * Maps native integer codes to two location kinds and back: NMEALOCATION is 0 and LOCATION is 1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreLocationType {

  NMEALOCATION(0),
  LOCATION(1);

  private final int mValue;

  CoreLocationType(int value) {
    mValue = value;
  }

  public static CoreLocationType fromValue(int value) {
    // Scans values() in order, and an unknown code such as 2 throws UnsupportedOperationException
    // instead of returning null.
    CoreLocationType result = null;

    for (CoreLocationType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLocationType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
