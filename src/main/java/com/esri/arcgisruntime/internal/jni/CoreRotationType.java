/*
 * Two rotation conventions, with the integer codes that CoreRenderer sends and receives:
 * ARITHMETIC is 0 and GEOGRAPHIC is 1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreRotationType {

  ARITHMETIC(0),
  GEOGRAPHIC(1);

  private final int mValue;

  CoreRotationType(int value) {
    mValue = value;
  }

  public static CoreRotationType fromValue(int value) {
    CoreRotationType result = null;

    for (CoreRotationType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      // Any code other than 0 or 1, for example 2, throws UnsupportedOperationException instead of
      // returning null.
      throw new UnsupportedOperationException("Value " + value + " not found in CoreRotationType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
