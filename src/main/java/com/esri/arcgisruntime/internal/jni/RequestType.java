/*
 * Maps native codes to request kinds, UNKNOWN as -1 and LOADREQUEST through RASTERREQUEST as 0 to
 * 7; fromValue scans values() for a match.
 */
package com.esri.arcgisruntime.internal.jni;

public enum RequestType {

  UNKNOWN(-1),
  LOADREQUEST(0),
  TILEREQUEST(1),
  IMAGEREQUEST(2),
  JOBREQUEST(3),
  FILEREQUEST(4),
  SCENEREQUEST(5),
  SERVICEREQUEST(6),
  RASTERREQUEST(7);

  private final int mValue;

  private RequestType(int value) {
    mValue = value;
  }

  public static RequestType fromValue(int p_Value) {
    RequestType result = null;
    for (RequestType v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // Codes outside -1 to 7 throw.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreRequestType.values()");
    }

    return result;
  }
}
