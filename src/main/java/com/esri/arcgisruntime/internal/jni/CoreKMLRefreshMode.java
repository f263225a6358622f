/*
 * Maps the three kml refresh modes to the int codes native code uses, in both directions.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLRefreshMode {

  ONCHANGE(0),
  ONINTERVAL(1),
  ONEXPIRE(2);

  private final int mValue;

  CoreKMLRefreshMode(int value) {
    mValue = value;
  }

  /**
   * Scans values() in order: fromValue(1) returns ONINTERVAL, while a code such as 3 matches
   * nothing and throws UnsupportedOperationException instead of returning null.
   */
  public static CoreKMLRefreshMode fromValue(int value) {
    CoreKMLRefreshMode result = null;

    for (CoreKMLRefreshMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLRefreshMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
