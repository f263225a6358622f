/*
 * Maps the native refresh status codes 0 to 3 to the four states that CoreKMLNode.getRefreshStatus
 * reports, and back again.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLRefreshStatus {

  NONE(0),
  INPROGRESS(1),
  COMPLETED(2),
  FAILED(3);

  private final int mValue;

  CoreKMLRefreshStatus(int value) {
    mValue = value;
  }

  /**
   * A linear scan over values(): fromValue(3) returns FAILED, and any code outside 0 to 3, such as
   * -1, throws UnsupportedOperationException.
   */
  public static CoreKMLRefreshStatus fromValue(int value) {
    CoreKMLRefreshStatus result = null;

    for (CoreKMLRefreshStatus enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLRefreshStatus.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
