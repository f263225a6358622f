package com.esri.arcgisruntime.internal.jni;

public enum da {

;

  private final int mValue;

  da(int value) {
    mValue = value;
  }

  public static da fromValue(int value) {
    da result = null;

    for (da enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in da.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
