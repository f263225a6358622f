package com.esri.arcgisruntime.internal.jni;

public enum TilingScheme {

;

  private final int mValue;

  TilingScheme(int value) {
    mValue = value;
  }

  public static TilingScheme fromValue(int value) {
    TilingScheme result = null;

    for (TilingScheme enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TilingScheme.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
