/*
 * Maps licence levels to and from the int codes used by native code, from DEVELOPER at 0 up to
 * ADVANCED at 4.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreLicenseLevel {

  DEVELOPER(0),
  LITE(1),
  BASIC(2),
  STANDARD(3),
  ADVANCED(4);

  private final int mValue;

  CoreLicenseLevel(int value) {
    mValue = value;
  }

  /**
   * Searches values() in order, so fromValue(2) gives BASIC, and any code outside 0 to 4 throws.
   */
  public static CoreLicenseLevel fromValue(int value) {
    CoreLicenseLevel result = null;

    for (CoreLicenseLevel enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLicenseLevel.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
