/*
 * Maps update availability to integer codes, INDETERMINATE -1, AVAILABLE 0 and NONE 1, and decodes
 * a code with fromValue, which searches values() in declaration order.
 */
package com.esri.arcgisruntime.internal.jni;

public enum OfflineUpdateAvailability {

  INDETERMINATE(-1),
  AVAILABLE(0),
  NONE(1);

  private final int mValue;

  OfflineUpdateAvailability(int value) {
    mValue = value;
  }

  public static OfflineUpdateAvailability fromValue(int value) {
    OfflineUpdateAvailability result = null;

    for (OfflineUpdateAvailability enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Any other code throws, so a result is always one of the three constants.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreOfflineUpdateAvailability.values()");
    } else {
      return result;
    }
  }

}
