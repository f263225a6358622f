package com.esri.arcgisruntime.internal.jni;

public class CoreByteArray {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreByteArray() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreByteArray createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreByteArray instance = new CoreByteArray();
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

  private static native void nativeA(long handle);

  public void a() {
    nativeA(getHandle());
  }

  private static native long nativeC(long handle);

  public CoreTask c() {
    return CoreTask.wrap(nativeC(getHandle()));
  }

  public static CoreByteArray fromHandle(long handle) {
    return createFromHandle(handle);
  }
}
