/*
 * Maps label stack separator break positions to the integer codes 0 to 2 and back, with getValue
 * giving the code and fromValue reversing it.
 */
package com.esri.arcgisruntime.internal.jni;

public enum LabelStackSeparatorBreakPosition {
  AUTOMATIC(0),
  AFTER(1),
  BEFORE(2);

  public int getValue() {
    return mValue;
  }

  public static LabelStackSeparatorBreakPosition fromValue(int value) {
    LabelStackSeparatorBreakPosition result = null;
    for (LabelStackSeparatorBreakPosition k : LabelStackSeparatorBreakPosition.values()) {
      if (value == k.mValue) {
        result = k;
        break;
      }
    }
    // result stays null only when no constant carries the code, e.g. 3 or -1, and that case throws
    // instead of returning null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLabelStackSeparatorBreakPosition.values()");
    } else {
      return result;
    }
  }

  private final int mValue;

  private LabelStackSeparatorBreakPosition(int value) {
    mValue = value;
  }
}
