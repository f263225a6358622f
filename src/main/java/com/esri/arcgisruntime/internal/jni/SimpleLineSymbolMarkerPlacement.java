/*
 * Pairs the simple line symbol marker placements BEGIN, END and BEGINANDEND with native codes 0, 1
 * and 2, and converts both ways through getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SimpleLineSymbolMarkerPlacement {

  BEGIN(0),
  END(1),
  BEGINANDEND(2);

  private final int mValue;

  private SimpleLineSymbolMarkerPlacement(int value) {
    mValue = value;
  }

  public static SimpleLineSymbolMarkerPlacement fromValue(int p_Value) {
    SimpleLineSymbolMarkerPlacement result = null;
    for (SimpleLineSymbolMarkerPlacement v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // For example, fromValue(3) throws UnsupportedOperationException.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreSimpleLineSymbolMarkerPlacement.values()");
    }

    return result;
  }

  public int getValue() {
    return mValue;
  }
}
