package com.esri.arcgisruntime.internal.jni;

public enum v {

;

  private final int mValue;

  v(int value) {
    mValue = value;
  }

  public static v fromValue(int value) {
    v result = null;

    for (v enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in v.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
