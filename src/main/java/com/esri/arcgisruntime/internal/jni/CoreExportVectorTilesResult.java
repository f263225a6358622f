package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesResult {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExportVectorTilesResult() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportVectorTilesResult createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportVectorTilesResult instance = new CoreExportVectorTilesResult();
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

  private static native void nativeGetItemResourceCache(long handle);

  public void getItemResourceCache() {
    nativeGetItemResourceCache(getHandle());
  }

  private static native void nativeGetVectorTileCache(long handle);

  public void getVectorTileCache() {
    nativeGetVectorTileCache(getHandle());
  }
}
