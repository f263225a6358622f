package com.esri.arcgisruntime.internal.jni;

public enum h {

;

  private final int mValue;

  h(int value) {
    mValue = value;
  }

  public static h fromValue(int value) {
    h result = null;

    for (h enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in h.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
