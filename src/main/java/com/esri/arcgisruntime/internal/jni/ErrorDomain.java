/*
 * Maps native error domain codes 0 and 1 to constants, with UNKNOWN at -1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ErrorDomain {

  ARCGISRUNTIME(0),
  ARCGISSERVER(1),
  UNKNOWN(-1);

  private final int mValue;

  ErrorDomain(int value) {
    mValue = value;
  }

  /**
   * fromValue(1) gives ARCGISSERVER; a code such as 2 throws rather than falling back to UNKNOWN.
   */
  public static ErrorDomain fromValue(int value) {
    ErrorDomain result = null;

    for (ErrorDomain enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ErrorDomain.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
