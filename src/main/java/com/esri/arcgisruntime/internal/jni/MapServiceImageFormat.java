package com.esri.arcgisruntime.internal.jni;

public enum MapServiceImageFormat {

;

  private final int mValue;

  MapServiceImageFormat(int value) {
    mValue = value;
  }

  public static MapServiceImageFormat fromValue(int value) {
    MapServiceImageFormat result = null;

    for (MapServiceImageFormat enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in MapServiceImageFormat.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
