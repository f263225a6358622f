package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesParameters {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExportVectorTilesParameters() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportVectorTilesParameters createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportVectorTilesParameters instance = new CoreExportVectorTilesParameters();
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

  private static native void nativeGetAreaOfInterest(long handle);

  public void getAreaOfInterest() {
    nativeGetAreaOfInterest(getHandle());
  }

  private static native void nativeGetEsriVectorTilesDownloadOption(long handle);

  public void getEsriVectorTilesDownloadOption() {
    nativeGetEsriVectorTilesDownloadOption(getHandle());
  }

  private static native int nativeGetMaxLevel(long handle);

  public int getMaxLevel() {
    return nativeGetMaxLevel(getHandle());
  }

  private static native void nativeSetAreaOfInterest(long handle, Object value);

  public void setAreaOfInterest(Object value) {
    nativeSetAreaOfInterest(getHandle(), value);
  }

  private static native void nativeSetMaxLevel(long handle, int value);

  public void setMaxLevel(int value) {
    nativeSetMaxLevel(getHandle(), value);
  }
}
