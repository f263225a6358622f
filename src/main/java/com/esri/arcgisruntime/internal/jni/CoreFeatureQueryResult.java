/*
 * Holds the native result of a feature query and lets Java read its fields, geometry type, spatial
 * reference and transfer-limit flag, and walk its features through iterator. The wrapper owns the
 * native result: dispose destroys it once, guarded by mDisposed, and finalize calls dispose for
 * wrappers nobody disposed. Each iterator call produces a separate CoreFeatureIterator with its
 * own native handle and its own dispose.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureQueryResult {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureQueryResult() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFeatureQueryResult createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureQueryResult instance = new CoreFeatureQueryResult();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    // compareAndSet makes every dispose call after the first do nothing, including the one from
    // finalize.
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

  private static native long nativeGetFields(long handle);

  public CoreArray getFields() {
    return CoreArray.fromHandle(nativeGetFields(getHandle()));
  }

  private static native int nativeGetGeometryType(long handle);

  public GeometryType2 getGeometryType() {
    // Maps the native int with GeometryType2.fromValue, the same enum the table constructors take.
    return GeometryType2.fromValue(nativeGetGeometryType(getHandle()));
  }

  private static native boolean nativeIsTransferLimitExceeded(long handle);

  public boolean isTransferLimitExceeded() {
    return nativeIsTransferLimitExceeded(getHandle());
  }

  private static native long nativeGetSpatialReference(long handle);

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  private static native long nativeIterator(long handle);

  public CoreFeatureIterator iterator() {
    return CoreFeatureIterator.createFromHandle(nativeIterator(getHandle()));
  }
}
