/*
 * Holds a native service version parameters handle and has no accessors of its own.
 * CoreServiceGeodatabase.createVersionAsync reads the handle through getHandle, and the native
 * object is freed once, by dispose or by the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native service version parameters object through its handle.
 */
public class CoreServiceVersionParameters {

  static {
    // Class loading runs this first, so the runtime environment is ready before nativeDestroy can
    // be reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreServiceVersionParameters createFromHandle(long handle) {
    CoreServiceVersionParameters instance = null;
    if (handle != 0) {
      instance = new CoreServiceVersionParameters();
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
    // Only the first caller passes compareAndSet, so an explicit dispose followed by the finalizer
    // destroys the native object once.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // Exceptions from dispose are printed and swallowed, keeping them out of the finalizer, and
    // super.finalize still runs.
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreServiceVersionParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreServiceVersionParameters() {
  }
}
