package com.esri.arcgisruntime.internal.jni;

public class CoreElevationSource {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreElevationSource() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreElevationSource createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreElevationSource instance = new CoreElevationSource();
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

  private static native byte[] nativeGetName(long handle);

  public String getName() {
    byte[] bytes = nativeGetName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native boolean nativeIsEnabled(long handle);

  public boolean isEnabled() {
    return nativeIsEnabled(getHandle());
  }

  private static native void nativeSetEnabled(long handle, boolean value);

  public void setEnabled(boolean value) {
    nativeSetEnabled(getHandle(), value);
  }

  private static native void nativeSetName(long handle, String value);

  public void setName(String value) {
    nativeSetName(getHandle(), value);
  }
}
