package com.esri.arcgisruntime.internal.jni;

public enum o7 {

  USERDEFINED(0);

  private final int mValue;

  o7(int value) {
    mValue = value;
  }

  public static o7 fromValue(int value) {
    o7 result = null;

    for (o7 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in o7.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
