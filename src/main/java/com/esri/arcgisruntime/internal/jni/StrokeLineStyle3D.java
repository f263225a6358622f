/*
 * Maps 3D stroke line styles, TUBE 0 and STRIP 1, to integer codes and back through getValue and
 * fromValue, which scans values().
 */
package com.esri.arcgisruntime.internal.jni;

public enum StrokeLineStyle3D {

  TUBE(0),
  STRIP(1);

  private final int mValue;

  StrokeLineStyle3D(int value) {
    mValue = value;
  }

  public static StrokeLineStyle3D fromValue(int value) {
    StrokeLineStyle3D result = null;

    for (StrokeLineStyle3D enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Codes other than 0 and 1 throw rather than defaulting to TUBE.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreStrokeSymbolLayerLineStyle3D.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
