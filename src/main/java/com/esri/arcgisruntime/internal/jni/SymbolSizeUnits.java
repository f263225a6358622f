/*
 * Maps the two symbol size units to the codes 0 and 1; getValue and fromValue convert between
 * constant and code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SymbolSizeUnits {
  DIPS(0),
  METERS(1);

  public int getValue() {
    return mValue;
  }

  public static SymbolSizeUnits fromValue(int value) {
    SymbolSizeUnits result = null;
    for (SymbolSizeUnits k : SymbolSizeUnits.values()) {
      if (value == k.mValue) {
        result = k;
        break;
      }
    }
    // Any code other than 0 or 1 leaves result null and throws UnsupportedOperationException.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreSymbolSizeUnits.values()");
    } else {
      return result;
    }
  }

  private final int mValue;

  private SymbolSizeUnits(int value) {
    mValue = value;
  }
}
