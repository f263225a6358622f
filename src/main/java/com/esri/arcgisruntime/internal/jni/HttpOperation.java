/*
 * Maps native HTTP operation codes 0 to 3 to constants.
 */
package com.esri.arcgisruntime.internal.jni;

public enum HttpOperation {

  GET(0),
  POST(1),
  MULTIPARTPOST(2),
  RAWPOST(3);

  private final int mValue;

  HttpOperation(int value) {
    mValue = value;
  }

  /**
   * fromValue(3) returns RAWPOST; with no fallback constant, 4 or -1 throws
   * UnsupportedOperationException.
   */
  public static HttpOperation fromValue(int value) {
    HttpOperation result = null;

    for (HttpOperation enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in HttpOperation.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
