/*
 * Owns a native analysis overlay. The public constructor creates a new native object, while
 * createFromHandle adopts one produced elsewhere, and every accessor passes the current handle to
 * a static native method. dispose frees the native object at most once and zeroes the handle, and
 * finalize calls dispose if the caller never did.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreAnalysisOverlay {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreAnalysisOverlay() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreAnalysisOverlay createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreAnalysisOverlay instance = new CoreAnalysisOverlay();
    // The public constructor made a native object of its own; it is released before the handle is adopted.
    if (instance.handle != 0) {
      nativeDestroy(instance.handle);
    }
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    // The atomic flag makes dispose idempotent across threads and the finalizer, and after it
    // getHandle returns 0.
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
    } finally {
      super.finalize();
    }
  }

  private static native boolean nativeIsVisible(long handle);

  public boolean isVisible() {
    return nativeIsVisible(getHandle());
  }

  private static native void nativeSetVisible(long handle, boolean value);

  public void setVisible(boolean value) {
    nativeSetVisible(getHandle(), value);
  }

  private static native long nativeGetAnalyses(long handle);

  /**
   * Each call returns a fresh CoreVector wrapper around the native analyses collection.
   */
  public CoreVector getAnalyses() {
    return CoreVector.fromHandle(nativeGetAnalyses(getHandle()));
  }
}
