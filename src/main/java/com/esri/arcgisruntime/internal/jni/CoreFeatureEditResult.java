package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureEditResult {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureEditResult() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFeatureEditResult createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureEditResult instance = new CoreFeatureEditResult();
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

  private static native long nativeCreateTypedFromHandle(long value);

  public static CoreFeatureEditResult createTypedFromHandle(long value) {
    return CoreFeatureEditResult.createFromHandle(nativeCreateTypedFromHandle(value));
  }

  private static native void nativeI(long handle);

  public void i() {
    nativeI(getHandle());
  }
}
