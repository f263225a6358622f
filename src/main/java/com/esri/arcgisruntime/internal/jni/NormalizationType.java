/*
 * Pairs each normalization kind with an integer code from 0 to 3; getValue and fromValue convert
 * between the constant and its code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum NormalizationType {

  BYFIELD(0),
  BYLOG(1),
  BYPERCENTOFTOTAL(2),
  NONE(3);

  private final int mValue;

  NormalizationType(int value) {
    mValue = value;
  }

  public static NormalizationType fromValue(int value) {
    NormalizationType result = null;

    // Scans values() in declaration order: fromValue(3) returns NONE, and any code outside 0 to 3
    // throws UnsupportedOperationException.
    for (NormalizationType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in NormalizationType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
