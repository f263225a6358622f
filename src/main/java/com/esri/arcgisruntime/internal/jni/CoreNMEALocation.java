/*
 * Gives a typed wrapper for a native location handle; it can be built only through
 * createFromHandle, because the constructor is protected.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native NMEA location object (a location of type NMEALOCATION) through its handle.
 */
public class CoreNMEALocation extends CoreLocation {

  protected CoreNMEALocation() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreNMEALocation createFromHandle(long handle) {
    CoreNMEALocation instance = null;
    if (handle != 0) {
      instance = new CoreNMEALocation();
      // Writes the handle field inherited from CoreLocation, with no native call.
      instance.handle = handle;
    }
    return instance;
  }
}
