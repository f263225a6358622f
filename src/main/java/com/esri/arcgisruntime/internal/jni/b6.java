package com.esri.arcgisruntime.internal.jni;

public enum b6 {

  NMEALOCATION(0),
  LOCATION(1);

  private final int mValue;

  b6(int value) {
    mValue = value;
  }

  public static b6 fromValue(int value) {
    b6 result = null;

    for (b6 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in b6.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
