/*
 * Maps the native integer codes 0 to 2 to named layer query options and back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGenerateLayerQueryOption {

  ALL(0),
  NONE(1),
  USEFILTER(2);

  private final int mValue;

  CoreGenerateLayerQueryOption(int value) {
    mValue = value;
  }

  /**
   * Searches the three constants in order; any other code, for example 3, throws
   * UnsupportedOperationException instead of returning null.
   */
  public static CoreGenerateLayerQueryOption fromValue(int value) {
    CoreGenerateLayerQueryOption result = null;

    for (CoreGenerateLayerQueryOption enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGenerateLayerQueryOption.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
