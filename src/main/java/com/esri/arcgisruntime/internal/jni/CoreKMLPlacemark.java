package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml placemark object through its handle.
 */
public class CoreKMLPlacemark extends CoreKMLNode {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLPlacemark fromPointer(long handle) {
    CoreKMLPlacemark instance = null;
    if (handle != 0) {
      instance = new CoreKMLPlacemark();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreKMLPlacemark() {
    handle = nativeCreate();
  }

  public CorePoint computeCalloutLocation(Object objectValue, Object objectValue2) {
    return CorePoint.fromHandle(nativeComputeCalloutLocation(getHandle(), objectValue, objectValue2));
  }

  public CoreDictionary getAttributes() {
    return CoreDictionary.createFromHandle(nativeGetAttributes(getHandle()));
  }

  public Object getGeometries() {
    return nativeGetGeometries(getHandle());
  }

  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public Object getGraphicType() {
    return nativeGetGraphicType(getHandle());
  }

  private static native long nativeCreate();
  private static native long nativeComputeCalloutLocation(long handle, Object objectValue, Object objectValue2);
  private static native long nativeGetAttributes(long handle);
  private static native Object nativeGetGeometries(long handle);
  private static native long nativeGetGeometry(long handle);
  private static native Object nativeGetGraphicType(long handle);
}
