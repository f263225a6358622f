/*
 * Maps the two UTM conversion modes, latitude band indicators and north/south indicators, to the
 * codes 0 and 1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtmConversionMode {

  LATITUDEBANDINDICATORS(0),
  NORTHSOUTHINDICATORS(1);

  private final int mValue;

  UtmConversionMode(int value) {
    mValue = value;
  }

  public static UtmConversionMode fromValue(int value) {
    UtmConversionMode result = null;

    // Linear scan: fromValue(0) returns LATITUDEBANDINDICATORS, and any code other than 0 or 1
    // throws.
    for (UtmConversionMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in UtmConversionMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
