/*
 * Maps vertical alignment choices to the integer codes exchanged with native code, converting both
 * ways with fromValue and getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreVerticalAlignment {

  TOP(0),
  MIDDLE(1),
  BASELINE(2),
  BOTTOM(3);

  private final int mValue;

  CoreVerticalAlignment(int value) {
    mValue = value;
  }

  public static CoreVerticalAlignment fromValue(int value) {
    CoreVerticalAlignment result = null;

    // Linear search over the four constants: fromValue(2) returns BASELINE, while fromValue(4)
    // leaves result null and throws.
    for (CoreVerticalAlignment enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreVerticalAlignment.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
