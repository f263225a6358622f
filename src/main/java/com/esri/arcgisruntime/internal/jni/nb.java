package com.esri.arcgisruntime.internal.jni;

public enum nb {

;

  private final int mValue;

  nb(int value) {
    mValue = value;
  }

  public static nb fromValue(int value) {
    nb result = null;

    for (nb enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in nb.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
