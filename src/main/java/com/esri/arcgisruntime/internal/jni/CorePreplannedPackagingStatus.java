/*
 * Maps each packaging status to the integer code used across the native boundary; getValue gives
 * the code and fromValue turns a code back into the constant by scanning values().
 */
package com.esri.arcgisruntime.internal.jni;

public enum CorePreplannedPackagingStatus {

  COMPLETE(0),
  FAILED(1),
  PROCESSING(2),
  UNKNOWN(-1);

  private final int mValue;

  CorePreplannedPackagingStatus(int value) {
    mValue = value;
  }

  public static CorePreplannedPackagingStatus fromValue(int value) {
    CorePreplannedPackagingStatus result = null;

    for (CorePreplannedPackagingStatus enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Unmatched codes throw instead of falling back: fromValue(-1) returns UNKNOWN, but
    // fromValue(3) throws UnsupportedOperationException.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CorePreplannedPackagingStatus.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
