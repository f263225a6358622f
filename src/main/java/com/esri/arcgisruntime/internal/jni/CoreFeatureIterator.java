/*
 * Pulls features from native code one at a time through hasNext and next, and owns the native
 * iterator it wraps, releasing it on dispose or finalization. It does not implement
 * java.util.Iterator, so callers write an explicit hasNext and next loop.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Walks the features of a native feature result one at a time.
 */
public class CoreFeatureIterator {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureIterator() {
  }

  public static CoreFeatureIterator createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureIterator instance = new CoreFeatureIterator();
    instance.handle = nativeHandle;
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    // Only the first call destroys the native iterator; after it handle is 0, which any later
    // hasNext or next call would pass to native code.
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

  private static native boolean nativeHasNext(long handle);

  public boolean hasNext() {
    return nativeHasNext(getHandle());
  }

  private static native long nativeNext(long handle);

  /**
   * The next feature, wrapped in its most specific class.
   */
  public CoreFeature next() {
    return CoreFeature.createTypedFromHandle(nativeNext(getHandle()));
  }
}
