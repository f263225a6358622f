/*
 * Maps the native integer codes 0 to 4 to scene location visibility constants and back again.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreSceneLocationVisibility {

  VISIBLE(0),
  HIDDENBYBASESURFACE(1),
  HIDDENBYEARTH(2),
  HIDDENBYELEVATION(3),
  NOTONSCREEN(4);

  /**
   * Native code for each constant, fixed by its constructor argument.
   */
  private final int mValue;

  CoreSceneLocationVisibility(int value) {
    mValue = value;
  }

  /**
   * Linear search over values(); an int with no constant, such as 5 or -1, throws
   * UnsupportedOperationException instead of returning null.
   */
  public static CoreSceneLocationVisibility fromValue(int value) {
    CoreSceneLocationVisibility result = null;

    for (CoreSceneLocationVisibility enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreSceneLocationVisibility.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
