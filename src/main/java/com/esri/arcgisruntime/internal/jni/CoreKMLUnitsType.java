/*
 * Maps the KML units constants to and from the int codes that cross the native boundary, using
 * fromValue and getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLUnitsType {

  FRACTION(0),
  PIXELS(1),
  INSETPIXELS(2);

  private final int mValue;

  CoreKMLUnitsType(int value) {
    mValue = value;
  }

  /**
   * Scans values() in order, so fromValue(1) gives PIXELS, while an unknown code such as 5 throws
   * instead of returning null.
   */
  public static CoreKMLUnitsType fromValue(int value) {
    CoreKMLUnitsType result = null;

    for (CoreKMLUnitsType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLUnitsType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
