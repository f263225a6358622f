/*
 * Gives a native kml photo overlay its own wrapper type. It adds no members, so all node
 * properties, handle ownership and release come from CoreKMLNode, and fromPointer only makes the
 * wrapper's runtime type CoreKMLPhotoOverlay.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml photo overlay object through its handle.
 */
public class CoreKMLPhotoOverlay extends CoreKMLNode {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLPhotoOverlay fromPointer(long handle) {
    CoreKMLPhotoOverlay instance = null;
    if (handle != 0) {
      instance = new CoreKMLPhotoOverlay();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreKMLPhotoOverlay() {
  }

}
