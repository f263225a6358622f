/*
 * Pairs each geometry dimension with an integer code, from UNKNOWN at -1 up to VOLUME at 3, and
 * turns a code back into its constant by linear search.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGeometryDimension {

  UNKNOWN(-1),
  POINT(0),
  LINE(1),
  AREA(2),
  VOLUME(3);

  private final int mValue;

  CoreGeometryDimension(int value) {
    mValue = value;
  }

  public static CoreGeometryDimension fromValue(int value) {
    CoreGeometryDimension result = null;

    for (CoreGeometryDimension enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Codes outside -1..3, such as 4, throw UnsupportedOperationException instead of returning
    // null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGeometryDimension.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
