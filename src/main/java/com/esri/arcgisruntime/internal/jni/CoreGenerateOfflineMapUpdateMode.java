/*
 * Maps the native codes 0 and 1 to the two update modes used by CoreGenerateOfflineMapParameters,
 * and back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGenerateOfflineMapUpdateMode {

  SYNCWITHFEATURESERVICES(0),
  NOUPDATES(1);

  private final int mValue;

  CoreGenerateOfflineMapUpdateMode(int value) {
    mValue = value;
  }

  /**
   * Any other code, for example 2, throws UnsupportedOperationException instead of returning null.
   */
  public static CoreGenerateOfflineMapUpdateMode fromValue(int value) {
    CoreGenerateOfflineMapUpdateMode result = null;

    for (CoreGenerateOfflineMapUpdateMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGenerateOfflineMapUpdateMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
