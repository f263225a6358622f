/*
 * Maps the native integer codes 0 to 2 to enum constants and back; fromValue scans values() in
 * order and throws UnsupportedOperationException for any other code, for example 3.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreOnlineOnlyServicesOption {

  EXCLUDE(0),
  INCLUDE(1),
  USEAUTHOREDSETTINGS(2);

  private final int mValue;

  CoreOnlineOnlyServicesOption(int value) {
    mValue = value;
  }

  public static CoreOnlineOnlyServicesOption fromValue(int value) {
    CoreOnlineOnlyServicesOption result = null;

    for (CoreOnlineOnlyServicesOption enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreOnlineOnlyServicesOption.values()");
    } else {
      return result;
    }
  }

  /**
   * Gives the code to pass to native methods, the inverse of fromValue.
   */
  public int getValue() {
    return mValue;
  }
}
