/*
 * Maps native codes -1, 0 and 1 to UNKNOWN, DICTIONARYSYMBOLSTYLE and SYMBOLSTYLE, and fromValue
 * returns the matching constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SymbolStyleType {

  UNKNOWN(-1),
  DICTIONARYSYMBOLSTYLE(0),
  SYMBOLSTYLE(1);

  private final int mValue;

  private SymbolStyleType(int value) {
    mValue = value;
  }

  public static SymbolStyleType fromValue(int p_Value) {
    SymbolStyleType result = null;
    for (SymbolStyleType v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // Codes outside -1 to 1 throw.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreSymbolStyleType.values()");
    }

    return result;
  }
}
