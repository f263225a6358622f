/*
 * Maps six tour states, NOTINITIALIZED through COMPLETED, to the codes 0 to 5, converted by
 * getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TourStatus {

  NOTINITIALIZED(0),
  INITIALIZING(1),
  INITIALIZED(2),
  PLAYING(3),
  PAUSED(4),
  COMPLETED(5);

  private final int mValue;

  TourStatus(int value) {
    mValue = value;
  }

  public static TourStatus fromValue(int value) {
    TourStatus result = null;

    // Linear scan: fromValue(4) returns PAUSED, and a code outside 0 to 5 throws
    // UnsupportedOperationException.
    for (TourStatus enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TourStatus.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
