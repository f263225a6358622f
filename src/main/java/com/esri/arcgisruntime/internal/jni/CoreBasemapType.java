/*
 * Enumerates basemap kinds with the integer codes exchanged with native code, and maps a code back
 * to its constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreBasemapType {

  DARKGRAYCANVASVECTOR(0),
  IMAGERY(1),
  IMAGERYWITHLABELS(2),
  IMAGERYWITHLABELSVECTOR(3),
  LIGHTGRAYCANVAS(4),
  LIGHTGRAYCANVASVECTOR(5),
  NATIONALGEOGRAPHIC(6),
  NAVIGATIONVECTOR(7),
  OCEANS(8),
  OPENSTREETMAP(9),
  STREETS(10),
  STREETSNIGHTVECTOR(11),
  STREETSWITHRELIEFVECTOR(12),
  STREETSVECTOR(13),
  TOPOGRAPHIC(14),
  TERRAINWITHLABELS(15),
  TERRAINWITHLABELSVECTOR(16),
  TOPOGRAPHICVECTOR(17);

  private final int mValue;

  CoreBasemapType(int value) {
    mValue = value;
  }

  public static CoreBasemapType fromValue(int value) {
    CoreBasemapType result = null;

    // Linear scan over all constants; for example fromValue(13) returns STREETSVECTOR, while a
    // code with no match such as 18 ends in an UnsupportedOperationException instead of null.
    for (CoreBasemapType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreBasemapType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
