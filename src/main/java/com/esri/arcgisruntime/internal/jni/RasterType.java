/*
 * Maps raster kinds to integer codes, UNKNOWN at -1 and the four others 0 to 3, and decodes a code
 * with fromValue; no getter returns the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum RasterType {

  UNKNOWN(-1),
  RASTER(0),
  MOSAICDATASETRASTER(1),
  GEOPACKAGERASTER(2),
  IMAGESERVICERASTER(3);

  private final int mValue;

  RasterType(int value) {
    mValue = value;
  }

  public static RasterType fromValue(int value) {
    RasterType result = null;

    for (RasterType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // fromValue(3) returns IMAGESERVICERASTER, while fromValue(4) or any code below -1 throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreRasterType.values()");
    } else {
      return result;
    }
  }

}
