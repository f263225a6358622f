/*
 * Creates a native KML document through nativeCreate or adopts an existing handle through
 * fromPointer, storing it in the handle field inherited from CoreKMLContainer; all other behavior
 * comes from that parent.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml document object through its handle.
 */
public class CoreKMLDocument extends CoreKMLContainer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLDocument fromPointer(long handle) {
    CoreKMLDocument instance = null;
    if (handle != 0) {
      instance = new CoreKMLDocument(handle);
    }
    return instance;
  }

  public CoreKMLDocument() {
    handle = nativeCreate();
  }

  private CoreKMLDocument(long handle) {
    this.handle = handle;
  }

  private static native long nativeCreate();
}
