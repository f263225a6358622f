package com.esri.arcgisruntime.internal.jni;

public class CoreDomain {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDomain() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDomain createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDomain instance = new CoreDomain();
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

  public static CoreDomain a(long value) {
    return CoreDomain.createFromHandle(nativeA(value));
  }

  private static native long nativeFromJson(String value);

  public static CoreClassBreak fromJson(String value) {
    return CoreClassBreak.createFromHandle(nativeFromJson(value));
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

  private static native Object nativeGetUnknownJson(long handle);

  public Object getUnknownJson() {
    return nativeGetUnknownJson(getHandle());
  }

  private static native Object nativeGetUnsupportedJson(long handle);

  public Object getUnsupportedJson() {
    return nativeGetUnsupportedJson(getHandle());
  }

  private static native byte[] nativeToJson(long handle);

  public String toJson() {
    byte[] bytes = nativeToJson(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }
}
