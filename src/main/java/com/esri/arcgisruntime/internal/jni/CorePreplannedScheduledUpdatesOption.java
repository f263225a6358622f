/*
 * Pairs each scheduled updates option with the integer code passed to and from native code;
 * getValue and fromValue convert in each direction, with fromValue doing a linear scan of
 * values().
 */
package com.esri.arcgisruntime.internal.jni;

public enum CorePreplannedScheduledUpdatesOption {

  NOUPDATES(0),
  DOWNLOADALLUPDATES(1);

  private final int mValue;

  CorePreplannedScheduledUpdatesOption(int value) {
    mValue = value;
  }

  public static CorePreplannedScheduledUpdatesOption fromValue(int value) {
    CorePreplannedScheduledUpdatesOption result = null;

    for (CorePreplannedScheduledUpdatesOption enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Only 0 and 1 are accepted; any other code, such as -1, throws UnsupportedOperationException
    // instead of returning null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CorePreplannedScheduledUpdatesOption.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
