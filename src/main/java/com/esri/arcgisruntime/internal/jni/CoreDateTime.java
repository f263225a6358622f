package com.esri.arcgisruntime.internal.jni;

public class CoreDateTime {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDateTime() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDateTime createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDateTime instance = new CoreDateTime();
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

  private static native long nativeA2(long value);

  public static CoreDateTime a(long value) {
    return CoreDateTime.createFromHandle(nativeA2(value));
  }

  private static native long nativeB(long value);

  public static CoreDateTime b(long value) {
    return CoreDateTime.createFromHandle(nativeB(value));
  }

  private static native boolean nativeC(long handle);

  public boolean c() {
    return nativeC(getHandle());
  }

  private static native long nativeFromMillis(long value);

  public static CoreDateTime fromMillis(long value) {
    return CoreDateTime.createFromHandle(nativeFromMillis(value));
  }
}
