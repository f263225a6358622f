/*
 * Maps native integer codes to field data types, from UNKNOWN at -1 through XML at 13; fromValue
 * scans all constants for a match.
 */
package com.esri.arcgisruntime.internal.jni;

public enum FieldType {

  UNKNOWN(-1),
  INT16(0),
  INT32(1),
  INT64(2),
  GUID(3),
  FLOAT32(4),
  FLOAT64(5),
  DATE(6),
  TEXT(7),
  OID(8),
  GLOBALID(9),
  BLOB(10),
  GEOMETRY(11),
  RASTER(12),
  XML(13);

  private final int mValue;

  private FieldType(int value) {
    mValue = value;
  }

  public static FieldType fromValue(int p_Value) {
    FieldType result = null;
    for (FieldType v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // For example, 14 or -2 matches no constant and throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreFieldType.values()");
    }

    return result;
  }
}
