/*
 * Maps parameter kinds to integer codes, UNKNOWN at -1 and the three others 0 to 2, and decodes a
 * code into its constant with fromValue; no getter returns the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum OfflineMapParametersType {

  UNKNOWN(-1),

  GENERATEGEODATABASE(0),
  EXPORTVECTORTILES(1),
  EXPORTTILECACHE(2);

  private final int mValue;

  OfflineMapParametersType(int value) {
    mValue = value;
  }

  public static OfflineMapParametersType fromValue(int value) {
    OfflineMapParametersType result = null;

    for (OfflineMapParametersType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // A code outside -1 to 2 throws instead of being treated as UNKNOWN.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreOfflineMapParametersType.values()");
    } else {
      return result;
    }
  }

}
