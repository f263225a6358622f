package com.esri.arcgisruntime.internal.jni;

public class CoreFloorLevel {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFloorLevel() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFloorLevel createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFloorLevel instance = new CoreFloorLevel();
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

  private static native long nativeGetFacility(long handle);

  public CoreFloorFacility getFacility() {
    return CoreFloorFacility.createFromHandle(nativeGetFacility(getHandle()));
  }

  private static native Object nativeGetGeometry(long handle);

  public Object getGeometry() {
    return nativeGetGeometry(getHandle());
  }

  private static native byte[] nativeGetLevelId(long handle);

  public String getLevelId() {
    byte[] bytes = nativeGetLevelId(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native int nativeGetLevelNumber(long handle);

  public int getLevelNumber() {
    return nativeGetLevelNumber(getHandle());
  }

  private static native byte[] nativeGetLongName(long handle);

  public String getLongName() {
    byte[] bytes = nativeGetLongName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetShortName(long handle);

  public String getShortName() {
    byte[] bytes = nativeGetShortName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native int nativeGetVerticalOrder(long handle);

  public int getVerticalOrder() {
    return nativeGetVerticalOrder(getHandle());
  }

  private static native boolean nativeIsVisible(long handle);

  public boolean isVisible() {
    return nativeIsVisible(getHandle());
  }

  private static native void nativeSetVisible(long handle, boolean value);

  public void setVisible(boolean value) {
    nativeSetVisible(getHandle(), value);
  }
}
