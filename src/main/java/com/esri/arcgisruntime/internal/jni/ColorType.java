/*
 * Maps native integer codes to colour kinds, with UNKNOWN as -1 and RGBCOLOR as 0; fromValue finds
 * the constant for a code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ColorType {

  UNKNOWN(-1),
  RGBCOLOR(0);

  private final int mValue;

  private ColorType(int value) {
    mValue = value;
  }

  public static ColorType fromValue(int p_Value) {
    ColorType result = null;
    for (ColorType v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // Any code other than -1 or 0 ends up here and throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreColorType.values()");
    }

    return result;
  }
}
