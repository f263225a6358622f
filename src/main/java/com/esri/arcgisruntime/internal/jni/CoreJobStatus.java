/*
 * Maps native job status codes to constants; fromValue walks values() in order, so fromValue(3)
 * gives SUCCEEDED, while a value such as 5 or -1 matches no constant and throws
 * UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreJobStatus {

  NOTSTARTED(0),
  STARTED(1),
  PAUSED(2),
  SUCCEEDED(3),
  FAILED(4);

  private final int mValue;

  CoreJobStatus(int value) {
    mValue = value;
  }

  public static CoreJobStatus fromValue(int value) {
    CoreJobStatus result = null;

    for (CoreJobStatus enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreJobStatus.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
