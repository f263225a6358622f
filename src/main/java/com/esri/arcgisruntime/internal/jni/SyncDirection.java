/*
 * Maps the sync directions BIDIRECTIONAL, UPLOAD, DOWNLOAD and NONE to the codes 0 to 3, and back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SyncDirection {

  BIDIRECTIONAL(0),
  UPLOAD(1),
  DOWNLOAD(2),
  NONE(3);

  private final int mValue;

  SyncDirection(int value) {
    mValue = value;
  }

  public static SyncDirection fromValue(int value) {
    SyncDirection result = null;

    // Linear scan. NONE is 3, not 0, so fromValue(0) returns BIDIRECTIONAL; unmatched codes throw.
    for (SyncDirection enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in SyncDirection.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
