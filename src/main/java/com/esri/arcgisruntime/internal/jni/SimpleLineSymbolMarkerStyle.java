package com.esri.arcgisruntime.internal.jni;

public enum SimpleLineSymbolMarkerStyle {

;

  private final int mValue;

  SimpleLineSymbolMarkerStyle(int value) {
    mValue = value;
  }

  public static SimpleLineSymbolMarkerStyle fromValue(int value) {
    SimpleLineSymbolMarkerStyle result = null;

    for (SimpleLineSymbolMarkerStyle enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in SimpleLineSymbolMarkerStyle.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
