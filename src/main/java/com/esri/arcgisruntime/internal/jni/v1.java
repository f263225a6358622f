package com.esri.arcgisruntime.internal.jni;

public enum v1 {

;

  private final int mValue;

  v1(int value) {
    mValue = value;
  }

  public static v1 fromValue(int value) {
    v1 result = null;

    for (v1 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in v1.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
