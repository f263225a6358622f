package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native ogc feature service object through its handle.
 */
public class CoreOGCFeatureService extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOGCFeatureService fromPointer(long handle) {
    CoreOGCFeatureService instance = null;
    if (handle != 0) {
      instance = new CoreOGCFeatureService();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreOGCFeatureService() {
    handle = nativeCreate();
  }

  public Object getCustomParameters() {
    return nativeGetCustomParameters(getHandle());
  }

  public Object getServiceInfo() {
    return nativeGetServiceInfo(getHandle());
  }

  public String getUrl() {
    return nativeGetUrl(getHandle());
  }

  private static native long nativeCreate();
  private static native Object nativeGetCustomParameters(long handle);
  private static native Object nativeGetServiceInfo(long handle);
  private static native String nativeGetUrl(long handle);
}
