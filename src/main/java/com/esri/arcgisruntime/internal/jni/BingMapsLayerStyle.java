/*
 * Pairs the aerial, hybrid and road layer styles with native codes 0, 1 and 2. fromValue maps a
 * code back by scanning values() and throws UnsupportedOperationException for anything else, such
 * as 3.
 */
package com.esri.arcgisruntime.internal.jni;

public enum BingMapsLayerStyle {

  AERIAL(0),
  HYBRID(1),
  ROAD(2);

  private final int mValue;

  BingMapsLayerStyle(int value) {
    mValue = value;
  }

  public static BingMapsLayerStyle fromValue(int value) {
    BingMapsLayerStyle result = null;

    for (BingMapsLayerStyle enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in BingMapsLayerStyle.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
