/*
 * Maps rendering modes to integer codes 0 to 2 in declaration order and back: getValue reads the
 * code, and fromValue scans values() for a match.
 */
package com.esri.arcgisruntime.internal.jni;

public enum FeatureRenderingMode {

  AUTOMATIC(0),
  STATIC(1),
  DYNAMIC(2);

  private final int mValue;

  FeatureRenderingMode(int value) {
    mValue = value;
  }

  public static FeatureRenderingMode fromValue(int value) {
    FeatureRenderingMode result = null;

    for (FeatureRenderingMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // An out-of-range code such as 3 throws UnsupportedOperationException; there is no default
    // mode.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreFeatureRenderingMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }

}
