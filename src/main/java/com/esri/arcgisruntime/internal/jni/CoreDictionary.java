package com.esri.arcgisruntime.internal.jni;

public class CoreDictionary {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDictionary() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDictionary createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDictionary instance = new CoreDictionary();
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

  public static CoreDictionary a(long value) {
    return CoreDictionary.createFromHandle(nativeA(value));
  }

  private static native boolean nativeC(long handle);

  public boolean c() {
    return nativeC(getHandle());
  }

  public static CoreDictionary fromHandle(long handle) {
    return createFromHandle(handle);
  }

  public static CoreDictionary fromPointer(long handle) {
    return createFromHandle(handle);
  }
}
