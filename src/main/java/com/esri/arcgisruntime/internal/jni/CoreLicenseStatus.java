/*
 * Maps the license status numbers used by native code to enum constants and back; getValue gives
 * the number to send, and fromValue reads one back or throws UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreLicenseStatus {

  INVALID(0),
  EXPIRED(1),
  LOGINREQUIRED(2),
  VALID(3);

  private final int mValue;

  CoreLicenseStatus(int value) {
    mValue = value;
  }

  /**
   * Checks every constant against mValue, not against the ordinal. For example, fromValue(3)
   * returns VALID and fromValue(4) throws.
   */
  public static CoreLicenseStatus fromValue(int value) {
    CoreLicenseStatus result = null;

    for (CoreLicenseStatus enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLicenseStatus.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
