/*
 * Maps the horizontal alignment codes 0 to 3 used across the native boundary to enum constants and
 * back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreHorizontalAlignment {

  LEFT(0),
  CENTER(1),
  RIGHT(2),
  JUSTIFY(3);

  private final int mValue;

  CoreHorizontalAlignment(int value) {
    mValue = value;
  }

  /**
   * fromValue(3) gives JUSTIFY; a code with no constant, such as 4, throws
   * UnsupportedOperationException.
   */
  public static CoreHorizontalAlignment fromValue(int value) {
    CoreHorizontalAlignment result = null;

    for (CoreHorizontalAlignment enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreHorizontalAlignment.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
