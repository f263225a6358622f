/*
 * Maps the three sync models to the int codes 0, 1 and 2 used with native code. fromValue finds
 * the constant for a code and throws UnsupportedOperationException for anything else, such as -1
 * or 3.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreSyncModel {

  NONE(0),
  GEODATABASE(1),
  LAYER(2);

  private final int mValue;

  CoreSyncModel(int value) {
    mValue = value;
  }

  public static CoreSyncModel fromValue(int value) {
    CoreSyncModel result = null;

    for (CoreSyncModel enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreSyncModel.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
