/*
 * Pairs four color ramp types, NONE through DEMLIGHT, with native codes 0 to 3. fromValue reverses
 * getValue and throws UnsupportedOperationException for an unmatched code such as 4.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ColorRampType {

  NONE(0),
  ELEVATION(1),
  DEMSCREEN(2),
  DEMLIGHT(3);

  private final int mValue;

  ColorRampType(int value) {
    mValue = value;
  }

  public static ColorRampType fromValue(int value) {
    ColorRampType result = null;

    for (ColorRampType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ColorRampType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
