/*
 * Maps the integer codes used by native code to geoprocessing parameter kinds. Each constant
 * stores its code at construction, getValue returns it, and fromValue searches the constants for
 * it.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGeoprocessingParameterType {

  BOOLEAN(0),
  DATAFILE(1),
  DATE(2),
  DOUBLE(3),
  FEATURES(4),
  LINEARUNIT(5),
  LONG(6),
  MULTIVALUE(7),
  STRING(8),
  /**
   * UNKNOWN holds -1, which lies outside the 0 to 8 run of the other codes.
   */
  UNKNOWN(-1);

  private final int mValue;

  CoreGeoprocessingParameterType(int value) {
    mValue = value;
  }

  /**
   * fromValue(3) returns DOUBLE after a linear scan, while fromValue(9) matches nothing and throws
   * UnsupportedOperationException instead of returning UNKNOWN.
   */
  public static CoreGeoprocessingParameterType fromValue(int value) {
    CoreGeoprocessingParameterType result = null;

    for (CoreGeoprocessingParameterType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGeoprocessingParameterType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
