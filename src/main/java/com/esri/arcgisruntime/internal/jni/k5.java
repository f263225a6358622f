package com.esri.arcgisruntime.internal.jni;

public enum k5 {

;

  private final int mValue;

  k5(int value) {
    mValue = value;
  }

  public static k5 fromValue(int value) {
    k5 result = null;

    for (k5 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in k5.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
