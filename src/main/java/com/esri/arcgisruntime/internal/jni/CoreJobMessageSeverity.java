/*
 * Maps native message severity codes to constants; fromValue scans values() in order, so
 * fromValue(1) returns WARNING, fromValue(-1) returns UNKNOWN, and fromValue(3) throws
 * UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreJobMessageSeverity {

  INFO(0),
  WARNING(1),
  ERROR(2),
  UNKNOWN(-1);

  private final int mValue;

  CoreJobMessageSeverity(int value) {
    mValue = value;
  }

  public static CoreJobMessageSeverity fromValue(int value) {
    CoreJobMessageSeverity result = null;

    for (CoreJobMessageSeverity enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreJobMessageSeverity.values()");
    } else {
      return result;
    }
  }

  /**
   * Returns the native code, the inverse of fromValue.
   */
  public int getValue() {
    return mValue;
  }
}
