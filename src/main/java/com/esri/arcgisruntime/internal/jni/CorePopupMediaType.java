/*
 * Maps native media type codes to constants, with 0 to 4 for the image and chart kinds and -1 for
 * UNKNOWN. fromValue scans values() and throws UnsupportedOperationException for other codes, such
 * as 5.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CorePopupMediaType {

  IMAGE(0),
  BARCHART(1),
  COLUMNCHART(2),
  LINECHART(3),
  PIECHART(4),
  UNKNOWN(-1);

  private final int mValue;

  CorePopupMediaType(int value) {
    mValue = value;
  }

  public static CorePopupMediaType fromValue(int value) {
    CorePopupMediaType result = null;

    for (CorePopupMediaType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CorePopupMediaType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
