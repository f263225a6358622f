/*
 * Pairs the DAY, DUSK and NIGHT colour schemes with native codes 1, 2 and 3, and converts both
 * ways through getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ENCColorScheme {

  DAY(1),
  DUSK(2),
  NIGHT(3);

  private final int mValue;

  private ENCColorScheme(int value) {
    mValue = value;
  }

  public static ENCColorScheme fromValue(int p_Value) {
    ENCColorScheme result = null;
    for (ENCColorScheme v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // 0 is not a scheme code, so fromValue(0) throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreENCColorScheme.values()");
    }

    return result;
  }

  public int getValue() {
    return mValue;
  }
}
