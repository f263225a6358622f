package com.esri.arcgisruntime.internal.jni;

public class CoreFeature {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeature() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFeature createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeature instance = new CoreFeature();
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

  private static native void nativeA(long handle, Object value);

  public void a(Object value) {
    nativeA(getHandle(), value);
  }

  private static native long nativeA2(long handle, Object value0, Object value1);

  public CoreFeatureCollection a(Object value0, Object value1) {
    return CoreFeatureCollection.createFromHandle(nativeA2(getHandle(), value0, value1));
  }

  private static native long nativeC(long handle);

  public CoreTask c() {
    return CoreTask.wrap(nativeC(getHandle()));
  }

  private static native long nativeCreateTypedFromHandle(long value);

  public static CoreFeature createTypedFromHandle(long value) {
    return CoreFeature.createFromHandle(nativeCreateTypedFromHandle(value));
  }

  private static native void nativeG(long handle);

  public void g() {
    nativeG(getHandle());
  }

  private static native boolean nativeH(long handle);

  public boolean h() {
    return nativeH(getHandle());
  }

  private static native boolean nativeL(long handle);

  public boolean l() {
    return nativeL(getHandle());
  }
}
