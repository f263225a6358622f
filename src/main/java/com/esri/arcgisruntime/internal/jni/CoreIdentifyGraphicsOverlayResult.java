/*
 * Exposes a native identify result for a graphics overlay: its error, graphics, overlay and
 * popups. Each getter asks native code for a handle and wraps it in a new Java object on every
 * call, so two calls give two distinct wrappers. The result's own handle is released once through
 * dispose or, failing that, through the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native identify graphics overlay result object through its handle.
 */
public class CoreIdentifyGraphicsOverlayResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreIdentifyGraphicsOverlayResult createFromHandle(long handle) {
    CoreIdentifyGraphicsOverlayResult instance = null;
    if (handle != 0) {
      instance = new CoreIdentifyGraphicsOverlayResult();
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
    // compareAndSet ensures the destroy call happens once even if dispose and the finalizer race.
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
      // A failure in dispose is printed and swallowed so super.finalize still runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreIdentifyGraphicsOverlayResult.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreIdentifyGraphicsOverlayResult() {
  }

  public CoreError getError() {
    // Wrapped with CoreError.createFromHandle, which receives the native handle unchanged.
    return CoreError.createFromHandle(nativeGetError(getHandle()));
  }

  public CoreArray getGraphics() {
    // The graphics come back as one CoreArray wrapping a native array handle, not as a Java list.
    return CoreArray.fromHandle(nativeGetGraphics(getHandle()));
  }

  public CoreGraphicsOverlay getGraphicsOverlay() {
    return CoreGraphicsOverlay.createFromHandle(nativeGetGraphicsOverlay(getHandle()));
  }

  public CoreArray getPopups() {
    return CoreArray.fromHandle(nativeGetPopups(getHandle()));
  }

  private static native long nativeGetError(long handle);
  private static native long nativeGetGraphics(long handle);
  private static native long nativeGetGraphicsOverlay(long handle);
  private static native long nativeGetPopups(long handle);
}
