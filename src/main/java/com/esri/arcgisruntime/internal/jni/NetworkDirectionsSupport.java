/*
 * Maps the integer codes -1, 0 and 1 to the three directions-support states and back; getValue
 * gives the code and fromValue gives the constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum NetworkDirectionsSupport {

  UNKNOWN(-1),
  UNSUPPORTED(0),
  SUPPORTED(1);

  private final int mValue;

  NetworkDirectionsSupport(int value) {
    mValue = value;
  }

  public static NetworkDirectionsSupport fromValue(int value) {
    NetworkDirectionsSupport result = null;

    // This is a linear scan of values(). For example, fromValue(-1) returns UNKNOWN, and
    // fromValue(2) matches nothing and throws.
    for (NetworkDirectionsSupport enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in NetworkDirectionsSupport.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
