/*
 * Maps native latitude-longitude format codes 0 to 2 to constants.
 */
package com.esri.arcgisruntime.internal.jni;

public enum LatitudeLongitudeFormat {

  DECIMALDEGREES(0),
  DEGREESDECIMALMINUTES(1),
  DEGREESMINUTESSECONDS(2);

  private final int mValue;

  LatitudeLongitudeFormat(int value) {
    mValue = value;
  }

  /**
   * fromValue(1) returns DEGREESDECIMALMINUTES; codes above 2 or below 0 throw
   * UnsupportedOperationException.
   */
  public static LatitudeLongitudeFormat fromValue(int value) {
    LatitudeLongitudeFormat result = null;

    for (LatitudeLongitudeFormat enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in LatitudeLongitudeFormat.values()");
    } else {
      return result;
    }
  }

  /**
   * Returns the code given in the declaration, which here equals the ordinal.
   */
  public int getValue() {
    return mValue;
  }
}
