/*
 * Exposes what a route solve returned, read from a native result object. The directions language
 * comes back as a string, while the messages, routes and three barrier kinds each come back as a
 * CoreArray wrapped anew on every call. Instances come only from createFromHandle, which gives
 * null for handle 0, and the wrapper frees the native object once through dispose or finalization.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native route result object through its handle.
 */
public class CoreRouteResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRouteResult createFromHandle(long handle) {
    CoreRouteResult instance = null;
    if (handle != 0) {
      instance = new CoreRouteResult();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    // The atomic flag keeps dispose and the finalizer from both destroying the same result.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreRouteResult.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Protected, so outside code cannot create an empty result, and wrappers come from
   * createFromHandle.
   */
  protected CoreRouteResult() {
  }

  public String getDirectionsLanguage() {
    return nativeGetDirectionsLanguage(getHandle());
  }

  public CoreArray getMessages() {
    return CoreArray.fromHandle(nativeGetMessages(getHandle()));
  }

  public CoreArray getPointBarriers() {
    return CoreArray.fromHandle(nativeGetPointBarriers(getHandle()));
  }

  public CoreArray getPolygonBarriers() {
    return CoreArray.fromHandle(nativeGetPolygonBarriers(getHandle()));
  }

  public CoreArray getPolylineBarriers() {
    return CoreArray.fromHandle(nativeGetPolylineBarriers(getHandle()));
  }

  public CoreArray getRoutes() {
    // Each call builds a new CoreArray from the native handle. Nothing is cached, so repeated
    // calls reach native code each time.
    return CoreArray.fromHandle(nativeGetRoutes(getHandle()));
  }

  private static native String nativeGetDirectionsLanguage(long handle);
  private static native long nativeGetMessages(long handle);
  private static native long nativeGetPointBarriers(long handle);
  private static native long nativeGetPolygonBarriers(long handle);
  private static native long nativeGetPolylineBarriers(long handle);
  private static native long nativeGetRoutes(long handle);
}
