/*
 * Maps the integers exchanged with native code to fence-parameter kinds and back. getValue returns
 * a constant's stored integer, and fromValue scans values(), so 1 yields GRAPHICFENCEPARAMETERS
 * while an unmatched value such as 3 throws UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreFenceParametersType {

  FEATUREFENCEPARAMETERS(0),
  GRAPHICFENCEPARAMETERS(1),
  GRAPHICSOVERLAYFENCEPARAMETERS(2);

  private final int mValue;

  CoreFenceParametersType(int value) {
    mValue = value;
  }

  public static CoreFenceParametersType fromValue(int value) {
    CoreFenceParametersType result = null;

    for (CoreFenceParametersType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreFenceParametersType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
