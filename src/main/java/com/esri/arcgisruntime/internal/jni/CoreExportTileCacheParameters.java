/*
 * Owns a native parameter object for exporting a tile cache. The public constructor creates a
 * fresh native object, while createFromHandle adopts an existing one. Getters and setters for
 * compression quality, area of interest and level IDs read and write the native object directly.
 * Ownership ends through dispose or the finalizer, which destroy the native object once.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreExportTileCacheParameters {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreExportTileCacheParameters() {
    // Unlike most wrappers here, the no-arg constructor allocates a native object immediately.
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportTileCacheParameters createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportTileCacheParameters instance = new CoreExportTileCacheParameters();
    // The public constructor made a native object of its own; it is released before the handle is adopted.
    if (instance.handle != 0) {
      nativeDestroy(instance.handle);
    }
    // From here the instance owns only the adopted handle, and that is the one dispose and
    // finalize will destroy.
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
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

  private static native float nativeGetCompressionQuality(long handle);

  public float getCompressionQuality() {
    return nativeGetCompressionQuality(getHandle());
  }

  private static native void nativeSetCompressionQuality(long handle, float value);

  public void setCompressionQuality(float value) {
    // The value is written straight into native state; no range check happens on the Java side.
    nativeSetCompressionQuality(getHandle(), value);
  }

  private static native long nativeGetAreaOfInterest(long handle);

  public CoreGeometry getAreaOfInterest() {
    return CoreGeometry.createFromHandle(nativeGetAreaOfInterest(getHandle()));
  }

  private static native long nativeGetLevelIDs(long handle);

  public CoreVector getLevelIDs() {
    // The level ID collection is wrapped through CoreVector.fromHandle on each call.
    return CoreVector.fromHandle(nativeGetLevelIDs(getHandle()));
  }

  private static native void nativeSetAreaOfInterest(long handle, long areaOfInterest);

  public void setAreaOfInterest(CoreGeometry areaOfInterest) {
    // A null geometry is sent as handle 0.
    nativeSetAreaOfInterest(getHandle(), areaOfInterest != null ? areaOfInterest.getHandle() : 0);
  }
}
