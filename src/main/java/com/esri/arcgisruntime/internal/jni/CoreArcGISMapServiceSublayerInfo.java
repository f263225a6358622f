package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISMapServiceSublayerInfo {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISMapServiceSublayerInfo() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreArcGISMapServiceSublayerInfo createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISMapServiceSublayerInfo instance = new CoreArcGISMapServiceSublayerInfo();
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

  public static CoreArcGISMapServiceSublayerInfo fromHandle(long handle) {
    return createFromHandle(handle);
  }
}
