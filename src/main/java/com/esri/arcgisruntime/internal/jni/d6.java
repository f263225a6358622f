package com.esri.arcgisruntime.internal.jni;

public enum d6 {

;

  private final int mValue;

  d6(int value) {
    mValue = value;
  }

  public static d6 fromValue(int value) {
    d6 result = null;

    for (d6 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in d6.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
