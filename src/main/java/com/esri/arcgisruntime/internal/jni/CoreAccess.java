package com.esri.arcgisruntime.internal.jni;

public enum CoreAccess {

;

  private final int mValue;

  CoreAccess(int value) {
    mValue = value;
  }

  public static CoreAccess fromValue(int value) {
    CoreAccess result = null;

    for (CoreAccess enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreAccess.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
