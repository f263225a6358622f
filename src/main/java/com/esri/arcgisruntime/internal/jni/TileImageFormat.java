package com.esri.arcgisruntime.internal.jni;

public enum TileImageFormat {

;

  private final int mValue;

  TileImageFormat(int value) {
    mValue = value;
  }

  public static TileImageFormat fromValue(int value) {
    TileImageFormat result = null;

    for (TileImageFormat enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TileImageFormat.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
