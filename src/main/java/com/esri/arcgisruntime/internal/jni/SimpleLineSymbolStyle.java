package com.esri.arcgisruntime.internal.jni;

public enum SimpleLineSymbolStyle {

;

  private final int mValue;

  SimpleLineSymbolStyle(int value) {
    mValue = value;
  }

  public static SimpleLineSymbolStyle fromValue(int value) {
    SimpleLineSymbolStyle result = null;

    for (SimpleLineSymbolStyle enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in SimpleLineSymbolStyle.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
