package com.esri.arcgisruntime.internal.jni;

public class CoreColor {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreColor() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreColor createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreColor instance = new CoreColor();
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

  private static native long nativeA(long value);

  public static CoreColor a(long value) {
    return CoreColor.createFromHandle(nativeA(value));
  }

  private static native boolean nativeB(long handle);

  public boolean b() {
    return nativeB(getHandle());
  }

  public static CoreColor fromHandle(long handle) {
    return createFromHandle(handle);
  }

  public static CoreColor fromPointer(long handle) {
    return createFromHandle(handle);
  }

  private static native boolean nativeGetNativeHandle(long handle);

  public boolean getNativeHandle() {
    return nativeGetNativeHandle(getHandle());
  }
}
