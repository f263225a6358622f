/*
 * Maps download options to the int codes exchanged with native code: getValue gives the code to
 * send, and fromValue turns a received code back into a constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreEsriVectorTilesDownloadOption {

  USEORIGINALSERVICE(0),
  USEREDUCEDFONTSSERVICE(1);

  private final int mValue;

  CoreEsriVectorTilesDownloadOption(int value) {
    mValue = value;
  }

  /**
   * Linear search over the constants: 1 gives USEREDUCEDFONTSSERVICE, while an unknown code such
   * as 2 throws UnsupportedOperationException instead of returning null.
   */
  public static CoreEsriVectorTilesDownloadOption fromValue(int value) {
    CoreEsriVectorTilesDownloadOption result = null;

    for (CoreEsriVectorTilesDownloadOption enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreEsriVectorTilesDownloadOption.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
