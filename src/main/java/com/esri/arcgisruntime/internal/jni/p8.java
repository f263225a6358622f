package com.esri.arcgisruntime.internal.jni;

public enum p8 {

  PIXELS(0);

  private final int mValue;

  p8(int value) {
    mValue = value;
  }

  public static p8 fromValue(int value) {
    p8 result = null;

    for (p8 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in p8.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
