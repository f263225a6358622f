package com.esri.arcgisruntime.internal.jni;

public class CoreExportTileCacheParameters {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExportTileCacheParameters() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportTileCacheParameters createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportTileCacheParameters instance = new CoreExportTileCacheParameters();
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

  private static native Object nativeGetAreaOfInterest(long handle);

  public Object getAreaOfInterest() {
    return nativeGetAreaOfInterest(getHandle());
  }

  private static native float nativeGetCompressionQuality(long handle);

  public float getCompressionQuality() {
    return nativeGetCompressionQuality(getHandle());
  }

  private static native Object nativeGetLevelIDs(long handle);

  public Object getLevelIDs() {
    return nativeGetLevelIDs(getHandle());
  }

  private static native void nativeSetAreaOfInterest(long handle, Object value);

  public void setAreaOfInterest(Object value) {
    nativeSetAreaOfInterest(getHandle(), value);
  }

  private static native void nativeSetCompressionQuality(long handle, float value);

  public void setCompressionQuality(float value) {
    nativeSetCompressionQuality(getHandle(), value);
  }
}
