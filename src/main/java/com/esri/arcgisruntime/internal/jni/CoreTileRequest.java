/*
 * Adds tile-specific calls to the inherited request wrapper. A caller reads which tile is wanted,
 * checks whether the request was canceled, and then reports back either a response or a no-data
 * result. The handle field and getHandle come from CoreRequest, and so does any lifetime
 * management.
 */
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
  public static CoreTileRequest createFromHandle(long handle) {
    // handle is set directly because this class declares no field of its own and uses the one
    // inherited from CoreRequest.
    CoreTileRequest instance = null;
    if (handle != 0) {
      instance = new CoreTileRequest();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreTileKey getTileKey() {
    // Each call wraps the returned key in a new CoreTileKey, which the caller then owns.
    return CoreTileKey.fromPointer(nativeGetTileKey(getHandle()));
  }

  public void handleNoDataTile() {
    nativeHandleNoDataTile(getHandle());
  }

  public void handleResponse(byte[] bytes, String text, Throwable throwable) {
    // bytes, text and throwable go to native code unchanged; no null checks are made on the Java
    // side.
    nativeHandleResponse(getHandle(), bytes, text, throwable);
  }

  public boolean isCanceled() {
    return nativeIsCanceled(getHandle());
  }

  public boolean isNoDataTile() {
    return nativeIsNoDataTile(getHandle());
  }

  private static native long nativeGetTileKey(long handle);
  private static native void nativeHandleNoDataTile(long handle);
  private static native void nativeHandleResponse(long handle, byte[] bytes, String text, Throwable throwable);
  private static native boolean nativeIsCanceled(long handle);
  private static native boolean nativeIsNoDataTile(long handle);
}
