/*
 * Maps native MGRS conversion mode codes 0 to 4 to constants, with AUTOMATIC first at 0.
 */
package com.esri.arcgisruntime.internal.jni;

public enum MgrsConversionMode {

  AUTOMATIC(0),
  NEW180INZONE01(1),
  NEW180INZONE60(2),
  OLD180INZONE01(3),
  OLD180INZONE60(4);

  private final int mValue;

  MgrsConversionMode(int value) {
    mValue = value;
  }

  /**
   * fromValue(2) returns NEW180INZONE60; any code outside 0 to 4 throws
   * UnsupportedOperationException naming the value.
   */
  public static MgrsConversionMode fromValue(int value) {
    MgrsConversionMode result = null;

    for (MgrsConversionMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in MgrsConversionMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
