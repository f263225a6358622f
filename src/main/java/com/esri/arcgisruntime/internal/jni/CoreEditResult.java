package com.esri.arcgisruntime.internal.jni;

public class CoreEditResult {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreEditResult() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreEditResult createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreEditResult instance = new CoreEditResult();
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

  private static native boolean nativeB(long handle);

  public boolean b() {
    return nativeB(getHandle());
  }

  private static native long nativeC(long handle);

  public CoreTask c() {
    return CoreTask.wrap(nativeC(getHandle()));
  }

  private static native long nativeCreateTypedFromHandle(long value);

  public static CoreEditResult createTypedFromHandle(long value) {
    return CoreEditResult.createFromHandle(nativeCreateTypedFromHandle(value));
  }

  private static native long nativeD(long handle);

  public CoreError d() {
    return CoreError.createFromHandle(nativeD(getHandle()));
  }

  private static native byte[] nativeE(long handle);

  public String e() {
    byte[] bytes = nativeE(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeG(long handle);

  public long g() {
    return nativeG(getHandle());
  }
}
