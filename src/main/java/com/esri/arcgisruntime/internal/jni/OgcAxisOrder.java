/*
 * Maps the axis-order options AUTO, SWAP and NOSWAP to codes 0, 1 and 2 and back through getValue
 * and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum OgcAxisOrder {

  AUTO(0),
  SWAP(1),
  NOSWAP(2);

  private final int mValue;

  OgcAxisOrder(int value) {
    mValue = value;
  }

  public static OgcAxisOrder fromValue(int value) {
    OgcAxisOrder result = null;

    for (OgcAxisOrder enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Codes outside 0 to 2 throw UnsupportedOperationException, so fromValue never returns null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreOGCAxisOrder.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
