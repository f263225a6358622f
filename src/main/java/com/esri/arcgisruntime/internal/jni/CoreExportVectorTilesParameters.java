/*
 * Holds export settings in a native object that the public constructor creates or that
 * createFromHandle adopts. Every getter and setter passes the handle straight to native code, so
 * values live only on the native side and nothing is cached in Java. dispose releases the native
 * object once, guarded by an atomic flag, and finalize calls dispose as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesParameters {

  /**
   * Only the first dispose call flips this flag, so the native object is not destroyed twice when
   * dispose and finalize both run.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreExportVectorTilesParameters() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportVectorTilesParameters createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportVectorTilesParameters instance = new CoreExportVectorTilesParameters();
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
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // Zeroing the handle makes later native calls receive 0 instead of a released pointer.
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

  private static native int nativeGetMaxLevel(long handle);

  public int getMaxLevel() {
    return nativeGetMaxLevel(getHandle());
  }

  private static native void nativeSetMaxLevel(long handle, int value);

  public void setMaxLevel(int value) {
    nativeSetMaxLevel(getHandle(), value);
  }

  private static native void nativeSetAreaOfInterest(long handle, long areaOfInterest);

  public void setAreaOfInterest(CoreGeometry areaOfInterest) {
    // A null geometry is sent as handle 0.
    nativeSetAreaOfInterest(getHandle(), areaOfInterest != null ? areaOfInterest.getHandle() : 0);
  }

  private static native long nativeGetAreaOfInterest(long handle);

  public CoreGeometry getAreaOfInterest() {
    // Each call builds a new CoreGeometry wrapper; a zero handle gives null.
    return CoreGeometry.createFromHandle(nativeGetAreaOfInterest(getHandle()));
  }

  private static native int nativeGetEsriVectorTilesDownloadOption(long handle);

  public CoreEsriVectorTilesDownloadOption getEsriVectorTilesDownloadOption() {
    return CoreEsriVectorTilesDownloadOption.fromValue(nativeGetEsriVectorTilesDownloadOption(getHandle()));
  }

  private static native void nativeSetEsriVectorTilesDownloadOption(long handle, int option);

  public void setEsriVectorTilesDownloadOption(CoreEsriVectorTilesDownloadOption option) {
    // option must not be null, because its integer value is read here.
    nativeSetEsriVectorTilesDownloadOption(getHandle(), option.getValue());
  }
}
