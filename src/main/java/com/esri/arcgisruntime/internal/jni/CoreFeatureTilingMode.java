/*
 * Maps the integers exchanged with native code to tiling-mode constants and back. getValue returns
 * a constant's stored integer, and fromValue scans values(), so 2 yields
 * ENABLEDWITHFULLRESOLUTIONWHENSUPPORTED while an unmatched value throws
 * UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreFeatureTilingMode {

  DISABLED(0),
  ENABLEDWHENSUPPORTED(1),
  ENABLEDWITHFULLRESOLUTIONWHENSUPPORTED(2);

  private final int mValue;

  CoreFeatureTilingMode(int value) {
    mValue = value;
  }

  public static CoreFeatureTilingMode fromValue(int value) {
    CoreFeatureTilingMode result = null;

    for (CoreFeatureTilingMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreFeatureTilingMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
