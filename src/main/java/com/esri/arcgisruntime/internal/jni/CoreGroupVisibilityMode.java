/*
 * Maps the group visibility mode codes 0 to 2 exchanged with native code to enum constants and
 * back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGroupVisibilityMode {

  INDEPENDENT(0),
  INHERITED(1),
  EXCLUSIVE(2);

  private final int mValue;

  CoreGroupVisibilityMode(int value) {
    mValue = value;
  }

  /**
   * fromValue(2) gives EXCLUSIVE; a code outside 0 to 2 throws UnsupportedOperationException.
   */
  public static CoreGroupVisibilityMode fromValue(int value) {
    CoreGroupVisibilityMode result = null;

    for (CoreGroupVisibilityMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGroupVisibilityMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
