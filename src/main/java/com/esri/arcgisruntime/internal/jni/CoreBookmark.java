package com.esri.arcgisruntime.internal.jni;

public class CoreBookmark {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreBookmark() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreBookmark createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreBookmark instance = new CoreBookmark();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(String value0, long value1);

  public CoreBookmark(String value0, CoreViewpoint value1) {
    this();
    setHandle(nativeCreateWith(value0, value1 != null ? value1.getHandle() : 0));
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

  private static native byte[] nativeGetName(long handle);

  public String getName() {
    byte[] bytes = nativeGetName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeGetViewpoint(long handle);

  public Object getViewpoint() {
    return nativeGetViewpoint(getHandle());
  }

  private static native void nativeSetName(long handle, String value);

  public void setName(String value) {
    nativeSetName(getHandle(), value);
  }

  private static native void nativeSetViewpoint(long handle, long value);

  public void setViewpoint(CoreViewpoint value) {
    nativeSetViewpoint(getHandle(), value != null ? value.getHandle() : 0);
  }
}
