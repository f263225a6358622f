/*
 * Maps native directions style codes 0 to 2 to DESKTOP, NAVIGATION and CAMPUS.
 */
package com.esri.arcgisruntime.internal.jni;

public enum DirectionsStyle {

  DESKTOP(0),
  NAVIGATION(1),
  CAMPUS(2);

  private final int mValue;

  DirectionsStyle(int value) {
    mValue = value;
  }

  /**
   * Linear match on mValue; fromValue(1) gives NAVIGATION, and any unlisted code throws
   * UnsupportedOperationException.
   */
  public static DirectionsStyle fromValue(int value) {
    DirectionsStyle result = null;

    for (DirectionsStyle enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in DirectionsStyle.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
