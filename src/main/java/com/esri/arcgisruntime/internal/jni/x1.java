package com.esri.arcgisruntime.internal.jni;

public enum x1 {

;

  private final int mValue;

  x1(int value) {
    mValue = value;
  }

  public static x1 fromValue(int value) {
    x1 result = null;

    for (x1 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in x1.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
