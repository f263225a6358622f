/*
 * Maps travel directions, FROMFACILITY 0 and TOFACILITY 1, to integer codes and back through
 * getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TravelDirection {

  FROMFACILITY(0),
  TOFACILITY(1);

  private final int mValue;

  TravelDirection(int value) {
    mValue = value;
  }

  public static TravelDirection fromValue(int value) {
    TravelDirection result = null;

    for (TravelDirection enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Any code but 0 or 1 throws UnsupportedOperationException, so no null escapes.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreTravelDirection.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }

}
