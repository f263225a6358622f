package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native wms layer object through its handle.
 */
public class CoreWMSLayer extends CoreImageAdjustmentLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreWMSLayer fromPointer(long handle) {
    CoreWMSLayer instance = null;
    if (handle != 0) {
      instance = new CoreWMSLayer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreWMSLayer() {
    handle = nativeCreate();
  }

  public CoreDictionary getCustomParameters() {
    return CoreDictionary.createFromHandle(nativeGetCustomParameters(getHandle()));
  }

  public CoreVector getLayerInfos() {
    return CoreVector.fromHandle(nativeGetLayerInfos(getHandle()));
  }

  public CoreVector getLayerNames() {
    return CoreVector.fromHandle(nativeGetLayerNames(getHandle()));
  }

  public Object getPreferredImageFormat() {
    return nativeGetPreferredImageFormat(getHandle());
  }

  public long getRefreshInterval() {
    return nativeGetRefreshInterval(getHandle());
  }

  public CoreVector getSublayers() {
    return CoreVector.fromHandle(nativeGetSublayers(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public Object getVersion() {
    return nativeGetVersion(getHandle());
  }

  public void setPreferredImageFormat(Object objectValue) {
    nativeSetPreferredImageFormat(getHandle(), objectValue);
  }

  public void setRefreshInterval(long value) {
    nativeSetRefreshInterval(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native long nativeGetCustomParameters(long handle);
  private static native long nativeGetLayerInfos(long handle);
  private static native long nativeGetLayerNames(long handle);
  private static native Object nativeGetPreferredImageFormat(long handle);
  private static native long nativeGetRefreshInterval(long handle);
  private static native long nativeGetSublayers(long handle);
  private static native String nativeGetUri(long handle);
  private static native Object nativeGetVersion(long handle);
  private static native void nativeSetPreferredImageFormat(long handle, Object objectValue);
  private static native void nativeSetRefreshInterval(long handle, long value);
}
