/*
 * Translates native target visibility codes into enum constants. UNKNOWN uses -1, so each code
 * differs from its constant's ordinal.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreLineOfSightTargetVisibility {

  UNKNOWN(-1),
  VISIBLE(0),
  OBSTRUCTED(1);

  private final int mValue;

  CoreLineOfSightTargetVisibility(int value) {
    mValue = value;
  }

  /**
   * Compares against mValue, so code 0 gives VISIBLE; going by ordinal() would have given UNKNOWN.
   * A code such as 2 throws UnsupportedOperationException.
   */
  public static CoreLineOfSightTargetVisibility fromValue(int value) {
    CoreLineOfSightTargetVisibility result = null;

    for (CoreLineOfSightTargetVisibility enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLineOfSightTargetVisibility.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
