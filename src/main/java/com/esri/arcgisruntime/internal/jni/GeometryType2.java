package com.esri.arcgisruntime.internal.jni;

public enum GeometryType2 {

;

  private final int mValue;

  GeometryType2(int value) {
    mValue = value;
  }

  public static GeometryType2 fromValue(int value) {
    GeometryType2 result = null;

    for (GeometryType2 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in GeometryType2.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
