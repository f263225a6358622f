/*
 * Wraps a native download result and reads four things from it on demand: the layer errors, the
 * table errors, an overall error flag and the mobile map package. It is only adopted from an
 * existing handle, never created here, and owns that handle until dispose or finalization releases
 * it once.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The outcome of downloading a preplanned map area.
 */
public class CoreDownloadPreplannedOfflineMapResult {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDownloadPreplannedOfflineMapResult() {
  }

  public static CoreDownloadPreplannedOfflineMapResult createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDownloadPreplannedOfflineMapResult instance = new CoreDownloadPreplannedOfflineMapResult();
    // Writes the field directly because this class has no setHandle.
    instance.handle = nativeHandle;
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

  public CoreDictionary getLayerErrors() {
    // Each call asks native code again; nothing is cached on the Java side.
    return CoreDictionary.createFromHandle(nativeGetLayerErrors(getHandle()));
  }

  public CoreMobileMapPackage getMobileMapPackage() {
    return CoreMobileMapPackage.fromHandle(nativeGetMobileMapPackage(getHandle()));
  }

  public CoreDictionary getTableErrors() {
    return CoreDictionary.createFromHandle(nativeGetTableErrors(getHandle()));
  }

  /**
   * A separate native query, so the flag is not worked out from the two error dictionaries.
   */
  public boolean hasErrors() {
    return nativeHasErrors(getHandle());
  }

  private static native long nativeGetLayerErrors(long handle);

  private static native long nativeGetMobileMapPackage(long handle);

  private static native long nativeGetTableErrors(long handle);

  private static native boolean nativeHasErrors(long handle);
}
