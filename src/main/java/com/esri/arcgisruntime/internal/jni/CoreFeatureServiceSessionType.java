/*
 * Maps the integers exchanged with native code to session-type constants and back. getValue gives
 * a constant's stored integer, and fromValue scans values() for a match, so 1 yields TRANSIENT
 * while an unmatched value such as 5 throws UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreFeatureServiceSessionType {

  PERSISTENT(0),
  TRANSIENT(1);

  private final int mValue;

  CoreFeatureServiceSessionType(int value) {
    mValue = value;
  }

  public static CoreFeatureServiceSessionType fromValue(int value) {
    CoreFeatureServiceSessionType result = null;

    for (CoreFeatureServiceSessionType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreFeatureServiceSessionType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
