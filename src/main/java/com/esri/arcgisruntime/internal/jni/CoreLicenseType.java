/*
 * Converts between native license type numbers and the DEVELOPER, STANDARD and LITE constants;
 * getValue gives the number to send and fromValue reads one back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreLicenseType {

  DEVELOPER(0),
  STANDARD(1),
  LITE(2);

  private final int mValue;

  CoreLicenseType(int value) {
    mValue = value;
  }

  /**
   * Scans all three constants in turn. For example, fromValue(2) gives LITE, while -1 or 3 throws
   * UnsupportedOperationException rather than returning null.
   */
  public static CoreLicenseType fromValue(int value) {
    CoreLicenseType result = null;

    for (CoreLicenseType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLicenseType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
