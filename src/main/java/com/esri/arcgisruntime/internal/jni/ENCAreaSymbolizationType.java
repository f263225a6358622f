/*
 * Maps native integer codes 4 and 5 to PLAIN and SYMBOLIZED area symbolization. getValue gives the
 * code, and fromValue finds the constant by a linear scan.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ENCAreaSymbolizationType {

  PLAIN(4),
  SYMBOLIZED(5);

  private final int mValue;

  private ENCAreaSymbolizationType(int value) {
    mValue = value;
  }

  public static ENCAreaSymbolizationType fromValue(int p_Value) {
    ENCAreaSymbolizationType result = null;
    for (ENCAreaSymbolizationType v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // For example, 3 matches neither constant and throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreENCAreaSymbolizationType.values()");
    }

    return result;
  }

  public int getValue() {
    return mValue;
  }
}
