package com.esri.arcgisruntime.internal.jni;

public enum SceneSymbolAnchorPosition {

;

  private final int mValue;

  SceneSymbolAnchorPosition(int value) {
    mValue = value;
  }

  public static SceneSymbolAnchorPosition fromValue(int value) {
    SceneSymbolAnchorPosition result = null;

    for (SceneSymbolAnchorPosition enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in SceneSymbolAnchorPosition.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
