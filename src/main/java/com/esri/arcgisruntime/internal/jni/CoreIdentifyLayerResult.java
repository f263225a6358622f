/*
 * Exposes a native identify result for one layer: the layer content, its popups and its sublayer
 * results, each wrapped fresh from a native handle on every getter call. The result's handle is
 * released at most once, by dispose or by the finalizer as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native identify layer result object through its handle.
 */
public class CoreIdentifyLayerResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreIdentifyLayerResult createFromHandle(long handle) {
    CoreIdentifyLayerResult instance = null;
    if (handle != 0) {
      instance = new CoreIdentifyLayerResult();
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
    // Only the first caller wins compareAndSet, so the native object is destroyed at most once.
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
      // Exceptions are printed and swallowed, and super.finalize still runs in the finally block.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreIdentifyLayerResult.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreIdentifyLayerResult() {
  }


  public CoreLayer getLayerContent() {
    // Wraps the native layer handle through CoreLayer.createFromHandle.
    return CoreLayer.createFromHandle(nativeGetLayerContent(getHandle()));
  }

  public CoreArray getPopups() {
    return CoreArray.fromHandle(nativeGetPopups(getHandle()));
  }

  public CoreArray getSublayerResults() {
    // Sublayer results come back as one CoreArray handle rather than a Java list.
    return CoreArray.fromHandle(nativeGetSublayerResults(getHandle()));
  }

  private static native long nativeGetLayerContent(long handle);

  private static native long nativeGetPopups(long handle);

  private static native long nativeGetSublayerResults(long handle);
}
