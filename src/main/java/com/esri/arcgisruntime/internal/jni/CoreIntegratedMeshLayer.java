/*
 * Wraps a native integrated mesh layer, which is created from a URI string or from a
 * CorePortalItem, or adopted from an existing handle via fromPointer. Its methods forward the
 * stored handle to static native methods for the altitude offset, the backing item and the URI.
 * The handle field itself comes from CoreLayer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native integrated mesh layer object through its handle.
 */
public class CoreIntegratedMeshLayer extends CoreLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreIntegratedMeshLayer fromPointer(long handle) {
    CoreIntegratedMeshLayer instance = null;
    if (handle != 0) {
      instance = new CoreIntegratedMeshLayer();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreIntegratedMeshLayer() {
  }

  public double getAltitudeOffset() {
    return nativeGetAltitudeOffset(getHandle());
  }

  public CoreItem getItem() {
    // The item is wrapped with CoreItem.fromHandle, which gives null when the native handle is 0.
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public void setAltitudeOffset(double value) {
    nativeSetAltitudeOffset(getHandle(), value);
  }

  public CoreIntegratedMeshLayer(String uri) {
    handle = nativeCreateWithUri(uri);
  }

  public CoreIntegratedMeshLayer(CorePortalItem portalItem) {
    // A null portal item is sent as handle 0.
    handle = nativeCreateWithPortalItem(portalItem != null ? portalItem.getHandle() : 0);
  }

  private static native double nativeGetAltitudeOffset(long handle);
  private static native long nativeGetItem(long handle);
  private static native String nativeGetUri(long handle);
  private static native void nativeSetAltitudeOffset(long handle, double value);
  private static native long nativeCreateWithUri(String uri);
  private static native long nativeCreateWithPortalItem(long portalItem);
}
