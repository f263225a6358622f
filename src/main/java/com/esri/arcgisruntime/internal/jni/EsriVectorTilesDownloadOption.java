package com.esri.arcgisruntime.internal.jni;

public enum EsriVectorTilesDownloadOption {

  USEORIGINALSERVICE(0),
  USEREDUCEDFONTSSERVICE(1);

  private final int mValue;

  EsriVectorTilesDownloadOption(int value) {
    mValue = value;
  }

  public static EsriVectorTilesDownloadOption fromValue(int value) {
    EsriVectorTilesDownloadOption result = null;

    for (EsriVectorTilesDownloadOption enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in EsriVectorTilesDownloadOption.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
