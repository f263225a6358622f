package com.esri.arcgisruntime.internal.jni;

public class CoreExpiration {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExpiration() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExpiration createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExpiration instance = new CoreExpiration();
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

  public static CoreExpiration fromHandle(long handle) {
    return createFromHandle(handle);
  }

  private static native Object nativeGetDateTime(long handle);

  public Object getDateTime() {
    return nativeGetDateTime(getHandle());
  }

  private static native byte[] nativeGetMessage(long handle);

  public String getMessage() {
    byte[] bytes = nativeGetMessage(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeGetType(long handle);

  public Object getType() {
    return nativeGetType(getHandle());
  }

  private static native boolean nativeIsExpired(long handle);

  public boolean isExpired() {
    return nativeIsExpired(getHandle());
  }
}
