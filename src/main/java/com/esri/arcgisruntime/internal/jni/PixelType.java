/*
 * Pairs each pixel type with an integer code from -1 to 10; fromValue turns a code back into its
 * constant by a linear scan.
 */
package com.esri.arcgisruntime.internal.jni;

public enum PixelType {
  UNKNOWN(-1),
  UINT1(0),
  UINT2(1),
  UINT4(2),
  UINT8(3),
  INT8(4),
  UINT16(5),
  INT16(6),
  UINT32(7),
  INT32(8),
  FLOAT32(9),
  FLOAT64(10);

  public static PixelType fromValue(int value) {
    PixelType result = null;
    for (PixelType k : PixelType.values()) {
      if (value == k.mValue) {
        result = k;
        break;
      }
    }
    // A code of -1 yields UNKNOWN instead of an exception; codes outside -1..10, such as 11,
    // throw.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CorePixelType.values()");
    } else {
      return result;
    }
  }

  private final int mValue;

  private PixelType(int value) {
    mValue = value;
  }
}
