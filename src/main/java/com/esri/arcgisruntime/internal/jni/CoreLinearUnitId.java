/*
 * Lists the linear unit codes shared with native code, from CENTIMETERS at 0 through OTHER at 9;
 * getValue sends a code and fromValue reads one back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreLinearUnitId {

  CENTIMETERS(0),
  FEET(1),
  INCHES(2),
  KILOMETERS(3),
  METERS(4),
  MILES(5),
  MILLIMETERS(6),
  NAUTICALMILES(7),
  YARDS(8),
  OTHER(9);

  private final int mValue;

  CoreLinearUnitId(int value) {
    mValue = value;
  }

  /**
   * Scans all ten constants on every call. For example, fromValue(7) gives NAUTICALMILES and
   * fromValue(10) throws UnsupportedOperationException.
   */
  public static CoreLinearUnitId fromValue(int value) {
    CoreLinearUnitId result = null;

    for (CoreLinearUnitId enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLinearUnitId.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
