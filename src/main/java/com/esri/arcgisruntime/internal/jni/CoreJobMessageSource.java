/*
 * Maps the native message source codes 0 and 1 to CLIENT and SERVICE; fromValue checks each
 * constant in turn and throws UnsupportedOperationException for any other int, including -1, since
 * there is no UNKNOWN constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreJobMessageSource {

  CLIENT(0),
  SERVICE(1);

  private final int mValue;

  CoreJobMessageSource(int value) {
    mValue = value;
  }

  public static CoreJobMessageSource fromValue(int value) {
    CoreJobMessageSource result = null;

    for (CoreJobMessageSource enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreJobMessageSource.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
