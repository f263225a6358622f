package com.esri.arcgisruntime.internal.jni;

public enum BasemapStyleCenter {

;

  private final int mValue;

  BasemapStyleCenter(int value) {
    mValue = value;
  }

  public static BasemapStyleCenter fromValue(int value) {
    BasemapStyleCenter result = null;

    for (BasemapStyleCenter enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in BasemapStyleCenter.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
