package com.esri.arcgisruntime.internal.jni;

public enum Directionality {

;

  private final int mValue;

  Directionality(int value) {
    mValue = value;
  }

  public static Directionality fromValue(int value) {
    Directionality result = null;

    for (Directionality enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in Directionality.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
