/*
 * Maps the three native attachment sync directions to their int codes. fromValue converts a code
 * back, and getValue gives the code to send.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreAttachmentSyncDirection {

  BIDIRECTIONAL(0),
  UPLOAD(1),
  NONE(2);

  private final int mValue;

  CoreAttachmentSyncDirection(int value) {
    mValue = value;
  }

  /**
   * Scans values() in order and stops at the first match. For example, 1 gives UPLOAD, while 3
   * matches nothing and throws UnsupportedOperationException instead of returning null.
   */
  public static CoreAttachmentSyncDirection fromValue(int value) {
    CoreAttachmentSyncDirection result = null;

    for (CoreAttachmentSyncDirection enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreAttachmentSyncDirection.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
