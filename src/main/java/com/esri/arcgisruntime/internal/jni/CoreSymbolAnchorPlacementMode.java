/*
 * Maps the two anchor placement modes to the int codes exchanged with native code. getValue gives
 * a constant's code, and fromValue scans values() for a matching code, throwing
 * UnsupportedOperationException for any other number, such as 2.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreSymbolAnchorPlacementMode {

  RELATIVE(0),
  ABSOLUTE(1);

  private final int mValue;

  CoreSymbolAnchorPlacementMode(int value) {
    mValue = value;
  }

  public static CoreSymbolAnchorPlacementMode fromValue(int value) {
    CoreSymbolAnchorPlacementMode result = null;

    for (CoreSymbolAnchorPlacementMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreSymbolAnchorPlacementMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
