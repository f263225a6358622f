/*
 * Holds a single constant, COMMONUSERDEFINEDFAILURE, for native code 0.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ErrorCode {

  COMMONUSERDEFINEDFAILURE(0);

  private final int mValue;

  ErrorCode(int value) {
    mValue = value;
  }

  /**
   * With one constant, fromValue accepts only 0; every other code, negative ones included, throws
   * UnsupportedOperationException.
   */
  public static ErrorCode fromValue(int value) {
    ErrorCode result = null;

    for (ErrorCode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ErrorCode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
