/*
 * Maps the two angle alignments to the integer codes exchanged with native code. fromValue scans
 * values() linearly and throws UnsupportedOperationException for an unknown code such as 2.
 */
package com.esri.arcgisruntime.internal.jni;

public enum AngleAlignment {

  MAP(0),
  SCREEN(1);

  private final int mValue;

  AngleAlignment(int value) {
    mValue = value;
  }

  public static AngleAlignment fromValue(int value) {
    AngleAlignment result = null;

    for (AngleAlignment enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in AngleAlignment.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
