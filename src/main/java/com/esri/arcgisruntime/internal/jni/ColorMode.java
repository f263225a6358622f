package com.esri.arcgisruntime.internal.jni;

public enum ColorMode {

;

  private final int mValue;

  ColorMode(int value) {
    mValue = value;
  }

  public static ColorMode fromValue(int value) {
    ColorMode result = null;

    for (ColorMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ColorMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
