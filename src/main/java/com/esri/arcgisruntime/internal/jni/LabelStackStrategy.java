/*
 * Pairs the label stacking strategies AUTOMATIC, NONE and ALLOW with native codes 0, 1 and 2.
 * getValue returns the code and fromValue finds the constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum LabelStackStrategy {

  AUTOMATIC(0),
  NONE(1),
  ALLOW(2);

  private final int mValue;

  private LabelStackStrategy(int value) {
    mValue = value;
  }

  public static LabelStackStrategy fromValue(int p_Value) {
    LabelStackStrategy result = null;
    for (LabelStackStrategy v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // Any unknown code throws instead of returning null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreLabelStackStrategy.values()");
    }

    return result;
  }

  public int getValue() {
    return mValue;
  }
}
