package com.esri.arcgisruntime.internal.jni;

public enum SimpleMarkerSceneSymbolStyle {

;

  private final int mValue;

  SimpleMarkerSceneSymbolStyle(int value) {
    mValue = value;
  }

  public static SimpleMarkerSceneSymbolStyle fromValue(int value) {
    SimpleMarkerSceneSymbolStyle result = null;

    for (SimpleMarkerSceneSymbolStyle enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in SimpleMarkerSceneSymbolStyle.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
