/*
 * Maps native 3D line style codes 0 and 1 to TUBE and STRIP.
 */
package com.esri.arcgisruntime.internal.jni;

public enum LineStyle3D {

  TUBE(0),
  STRIP(1);

  private final int mValue;

  LineStyle3D(int value) {
    mValue = value;
  }

  /**
   * fromValue(1) yields STRIP; any code other than 0 or 1 throws UnsupportedOperationException.
   */
  public static LineStyle3D fromValue(int value) {
    LineStyle3D result = null;

    for (LineStyle3D enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in LineStyle3D.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
