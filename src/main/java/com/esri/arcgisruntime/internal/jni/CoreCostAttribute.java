package com.esri.arcgisruntime.internal.jni;

public class CoreCostAttribute {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreCostAttribute() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreCostAttribute createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreCostAttribute instance = new CoreCostAttribute();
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

  private static native void nativeC(long handle);

  public void c() {
    nativeC(getHandle());
  }

  private static native long nativeD(long handle);

  public CoreError d() {
    return CoreError.createFromHandle(nativeD(getHandle()));
  }
}
