/*
 * Maps DEPARTURETIME and ARRIVALTIME to the codes 0 and 1; getValue and fromValue convert in each
 * direction.
 */
package com.esri.arcgisruntime.internal.jni;

public enum StartTimeUsage {

  DEPARTURETIME(0),
  ARRIVALTIME(1);

  private final int mValue;

  StartTimeUsage(int value) {
    mValue = value;
  }

  public static StartTimeUsage fromValue(int value) {
    StartTimeUsage result = null;

    // Linear scan: fromValue(1) returns ARRIVALTIME, and any code other than 0 or 1 throws.
    for (StartTimeUsage enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in StartTimeUsage.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
