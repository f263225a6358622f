/*
 * Maps line-connection choices to integer codes 0 to 3 and back through getValue and fromValue,
 * which scans values() for the matching code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum LabelLineConnection {

  AUTOMATIC(0),
  MINIMIZELABELS(1),
  NONE(2),
  UNAMBIGUOUSLABELS(3);

  private final int mValue;

  LabelLineConnection(int value) {
    mValue = value;
  }

  public static LabelLineConnection fromValue(int value) {
    LabelLineConnection result = null;

    for (LabelLineConnection enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // A code with no constant, such as 4 or -1, throws rather than falling back to AUTOMATIC.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLabelLineConnection.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
