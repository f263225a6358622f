package com.esri.arcgisruntime.internal.jni;

public class CoreExportTileCacheTask {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExportTileCacheTask() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportTileCacheTask createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportTileCacheTask instance = new CoreExportTileCacheTask();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(String value);

  public CoreExportTileCacheTask(String value) {
    this();
    setHandle(nativeCreateWith(value));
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

  private static native long nativeCreateDefaultExportTileCacheParameters(long handle, long value0, double value1, double value2);

  public CoreTask createDefaultExportTileCacheParameters(CoreGeometry value0, double value1, double value2) {
    return CoreTask.wrap(nativeCreateDefaultExportTileCacheParameters(getHandle(), value0 != null ? value0.getHandle() : 0, value1, value2));
  }

  private static native long nativeEstimateTileCacheSize(long handle, long value);

  public CoreEstimateTileCacheSizeJob estimateTileCacheSize(CoreExportTileCacheParameters value) {
    return CoreEstimateTileCacheSizeJob.createFromHandle(nativeEstimateTileCacheSize(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native long nativeExportTileCache(long handle, long value0, String value1);

  public CoreExportTileCacheJob exportTileCache(CoreExportTileCacheParameters value0, String value1) {
    return CoreExportTileCacheJob.createFromHandle(nativeExportTileCache(getHandle(), value0 != null ? value0.getHandle() : 0, value1));
  }

  private static native Object nativeGetMapServiceInfo(long handle);

  public Object getMapServiceInfo() {
    return nativeGetMapServiceInfo(getHandle());
  }

  private static native void nativeGetUri(long handle);

  public void getUri() {
    nativeGetUri(getHandle());
  }
}
