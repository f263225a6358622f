/*
 * Maps native map service image format codes -1 to 9, without gaps, to constants.
 */
package com.esri.arcgisruntime.internal.jni;

public enum MapServiceImageFormat {

  UNKNOWN(-1),
  DEFAULT(0),
  PNG(1),
  PNG8(2),
  PNG24(3),
  PNG32(4),
  JPG(5),
  JPGPNG(6),
  BMP(7),
  GIF(8),
  TIFF(9);

  private final int mValue;

  MapServiceImageFormat(int value) {
    mValue = value;
  }

  /**
   * fromValue(5) returns JPG; UNKNOWN at -1 and DEFAULT at 0 are both real matches, and 10 throws
   * UnsupportedOperationException.
   */
  public static MapServiceImageFormat fromValue(int value) {
    MapServiceImageFormat result = null;

    for (MapServiceImageFormat enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in MapServiceImageFormat.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
