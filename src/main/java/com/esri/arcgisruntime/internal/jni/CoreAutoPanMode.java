/*
 * Maps the four native auto-pan modes to the ints 0 to 3, converting in both directions.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreAutoPanMode {

  OFF(0),
  RECENTER(1),
  NAVIGATION(2),
  COMPASSNAVIGATION(3);

  private final int mValue;

  CoreAutoPanMode(int value) {
    mValue = value;
  }

  public static CoreAutoPanMode fromValue(int value) {
    CoreAutoPanMode result = null;

    for (CoreAutoPanMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Any int outside 0 to 3, such as -1 or 4, throws rather than returning null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreAutoPanMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
