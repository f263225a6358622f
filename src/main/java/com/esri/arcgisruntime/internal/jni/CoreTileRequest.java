package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native tile request object through its handle.
 */
public class CoreTileRequest extends CoreRequest {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTileRequest fromPointer(long handle) {
    CoreTileRequest instance = null;
    if (handle != 0) {
      instance = new CoreTileRequest();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreTileRequest() {
    handle = nativeCreate();
  }

  public CoreMap getParameters() {
    return CoreMap.fromHandle(nativeGetParameters(getHandle()));
  }

  public CoreTileKey getTileKey() {
    return CoreTileKey.fromPointer(nativeGetTileKey(getHandle()));
  }

  public Object getUri() {
    return nativeGetUri(getHandle());
  }

  public void handleNoDataTile() {
    nativeHandleNoDataTile(getHandle());
  }

  public void handleResponse(byte[] bytes, String text, Throwable throwable) {
    nativeHandleResponse(getHandle(), bytes, text, throwable);
  }

  public boolean isCanceled() {
    return nativeIsCanceled(getHandle());
  }

  public boolean isNoDataTile() {
    return nativeIsNoDataTile(getHandle());
  }

  public static CoreRequest createFromHandle(long value) {
    return CoreRequest.fromHandle(nativeCreateFromHandle(value));
  }

  private static native long nativeCreate();
  private static native long nativeGetParameters(long handle);
  private static native long nativeGetTileKey(long handle);
  private static native Object nativeGetUri(long handle);
  private static native void nativeHandleNoDataTile(long handle);
  private static native void nativeHandleResponse(long handle, byte[] bytes, String text, Throwable throwable);
  private static native boolean nativeIsCanceled(long handle);
  private static native boolean nativeIsNoDataTile(long handle);
  private static native long nativeCreateFromHandle(long value);
}
