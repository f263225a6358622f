/*
 * Maps overlap strategies to codes 0 to 3 and back through getValue and fromValue, a linear search
 * over values().
 */
package com.esri.arcgisruntime.internal.jni;

public enum LabelOverlapStrategy {

  AUTOMATIC(0),
  ALLOW(1),
  AVOID(2),
  EXCLUDE(3);

  private final int mValue;

  LabelOverlapStrategy(int value) {
    mValue = value;
  }

  public static LabelOverlapStrategy fromValue(int value) {
    LabelOverlapStrategy result = null;

    for (LabelOverlapStrategy enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Unmatched codes throw UnsupportedOperationException; fromValue(2) yields AVOID and
    // fromValue(4) throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLabelOverlapStrategy.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
