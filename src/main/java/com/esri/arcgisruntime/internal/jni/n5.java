package com.esri.arcgisruntime.internal.jni;

public enum n5 {

;

  private final int mValue;

  n5(int value) {
    mValue = value;
  }

  public static n5 fromValue(int value) {
    n5 result = null;

    for (n5 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in n5.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
