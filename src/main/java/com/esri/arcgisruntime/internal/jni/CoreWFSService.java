package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native wfs service object through its handle.
 */
public class CoreWFSService extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreWFSService fromPointer(long handle) {
    CoreWFSService instance = null;
    if (handle != 0) {
      instance = new CoreWFSService();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreWFSService() {
    handle = nativeCreate();
  }

  public CoreDictionary getCustomParameters() {
    return CoreDictionary.createFromHandle(nativeGetCustomParameters(getHandle()));
  }

  public CoreWFSServiceInfo getServiceInfo() {
    return CoreWFSServiceInfo.fromPointer(nativeGetServiceInfo(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  private static native long nativeCreate();
  private static native long nativeGetCustomParameters(long handle);
  private static native long nativeGetServiceInfo(long handle);
  private static native String nativeGetUri(long handle);
}
