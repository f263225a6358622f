/*
 * Maps parameter direction to codes, INPUT 0 and OUTPUT 1, and turns a code back into its constant
 * with fromValue; the enum exposes no getter for the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum GeoprocessingParameterDirection {

  INPUT(0),
  OUTPUT(1);

  private final int mValue;

  GeoprocessingParameterDirection(int value) {
    mValue = value;
  }

  public static GeoprocessingParameterDirection fromValue(int value) {
    GeoprocessingParameterDirection result = null;

    for (GeoprocessingParameterDirection enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Any code but 0 or 1 throws UnsupportedOperationException, so callers never receive null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGeoprocessingParameterDirection.values()");
    } else {
      return result;
    }
  }

}
