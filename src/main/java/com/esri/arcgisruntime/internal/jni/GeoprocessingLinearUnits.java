/*
 * Maps linear units to integer codes, UNKNOWN at -1 and the named units 0 to 10 in declaration
 * order, and converts both ways via getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum GeoprocessingLinearUnits {

  UNKNOWN(-1),
  CENTIMETER(0),
  DECIMETER(1),
  KILOMETER(2),
  METER(3),
  MILLIMETER(4),
  POINT(5),
  USNAUTICALMILE(6),
  USSURVEYFOOT(7),
  USSURVEYINCH(8),
  USSURVEYMILE(9),
  USSURVEYYARD(10);

  private final int mValue;

  GeoprocessingLinearUnits(int value) {
    mValue = value;
  }

  public static GeoprocessingLinearUnits fromValue(int value) {
    GeoprocessingLinearUnits result = null;

    // Linear scan over all twelve constants; codes are distinct, so at most one matches and the
    // loop stops there.
    for (GeoprocessingLinearUnits enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Codes below -1 or above 10 throw; fromValue(3) returns METER.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGeoprocessingLinearUnits.values()");
    } else {
      return result;
    }
  }


  public int getValue() {
    return mValue;
  }
}
