package com.esri.arcgisruntime.internal.jni;

public class CoreError {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreError() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreError createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreError instance = new CoreError();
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

  private static native void nativeA2(long value);

  public static void a(long value) {
    nativeA2(value);
  }

  private static native void nativeC(long handle);

  public void c() {
    nativeC(getHandle());
  }

  private static native long nativeD(long handle);

  public CoreError d() {
    return CoreError.createFromHandle(nativeD(getHandle()));
  }

  private static native long nativeE(long handle);

  public CoreTask e() {
    return CoreTask.wrap(nativeE(getHandle()));
  }

  public static CoreError fromHandle(long handle) {
    return createFromHandle(handle);
  }

  private static native Object nativeG(long handle);

  public Object g() {
    return nativeG(getHandle());
  }

  private static native Object nativeH(long handle);

  public Object h() {
    return nativeH(getHandle());
  }

  private static native void nativeRelease(long handle);

  public void release() {
    nativeRelease(getHandle());
  }

  private static native long nativeWrap(long value);

  public static CoreError wrap(long value) {
    return CoreError.createFromHandle(nativeWrap(value));
  }
}
