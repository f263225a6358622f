package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureQueryResult {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureQueryResult() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFeatureQueryResult createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureQueryResult instance = new CoreFeatureQueryResult();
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

  private static native long nativeB(long handle);

  public CoreField b() {
    return CoreField.fromHandle(nativeB(getHandle()));
  }

  private static native long nativeC(long handle);

  public CoreTask c() {
    return CoreTask.wrap(nativeC(getHandle()));
  }

  private static native boolean nativeE(long handle);

  public boolean e() {
    return nativeE(getHandle());
  }

  private static native long nativeF(long handle);

  public CoreSpatialReference f() {
    return CoreSpatialReference.fromPointer(nativeF(getHandle()));
  }

  private static native void nativeG(long handle);

  public void g() {
    nativeG(getHandle());
  }
}
