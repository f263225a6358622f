/*
 * Maps seven classification methods to the consecutive codes 0 to 6, from DEFINEDINTERVAL up to
 * MANUAL, converted by getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum RendererClassificationMethod {

  DEFINEDINTERVAL(0),
  EQUALINTERVAL(1),
  GEOMETRICALINTERVAL(2),
  NATURALBREAKS(3),
  QUANTILE(4),
  STANDARDDEVIATION(5),
  MANUAL(6);

  private final int mValue;

  RendererClassificationMethod(int value) {
    mValue = value;
  }

  public static RendererClassificationMethod fromValue(int value) {
    RendererClassificationMethod result = null;

    // Linear scan over values(): fromValue(6) returns MANUAL, and 7 or any negative code throws
    // UnsupportedOperationException.
    for (RendererClassificationMethod enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in RendererClassificationMethod.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
