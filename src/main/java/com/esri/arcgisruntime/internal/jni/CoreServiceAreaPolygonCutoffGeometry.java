/*
 * Maps the integer codes used by native code to cutoff geometry values and back; fromValue finds a
 * match with a linear scan of values().
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreServiceAreaPolygonCutoffGeometry {

  RINGS(0),
  DISKS(1);

  private final int mValue;

  CoreServiceAreaPolygonCutoffGeometry(int value) {
    mValue = value;
  }

  public static CoreServiceAreaPolygonCutoffGeometry fromValue(int value) {
    CoreServiceAreaPolygonCutoffGeometry result = null;

    for (CoreServiceAreaPolygonCutoffGeometry enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      // Any code other than 0 or 1, for example 2, ends here instead of returning null.
      throw new UnsupportedOperationException("Value " + value + " not found in CoreServiceAreaPolygonCutoffGeometry.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
