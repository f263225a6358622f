package com.esri.arcgisruntime.internal.jni;

public enum i2 {

;

  private final int mValue;

  i2(int value) {
    mValue = value;
  }

  public static i2 fromValue(int value) {
    i2 result = null;

    for (i2 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in i2.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
