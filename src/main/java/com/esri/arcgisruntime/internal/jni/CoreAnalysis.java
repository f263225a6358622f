package com.esri.arcgisruntime.internal.jni;

public class CoreAnalysis {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreAnalysis() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreAnalysis createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreAnalysis instance = new CoreAnalysis();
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

  private static native void nativeA(long handle, boolean value);

  public void a(boolean value) {
    nativeA(getHandle(), value);
  }

  private static native boolean nativeC(long handle);

  public boolean c() {
    return nativeC(getHandle());
  }
}
