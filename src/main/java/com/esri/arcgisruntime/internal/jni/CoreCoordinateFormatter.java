package com.esri.arcgisruntime.internal.jni;

public class CoreCoordinateFormatter {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreCoordinateFormatter() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreCoordinateFormatter createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreCoordinateFormatter instance = new CoreCoordinateFormatter();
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

  private static native void nativeFromGeoRef(String value0, Object value1);

  public static void fromGeoRef(String value0, Object value1) {
    nativeFromGeoRef(value0, value1);
  }

  private static native void nativeFromLatitudeLongitude(long handle, String value0, Object value1);

  public void fromLatitudeLongitude(String value0, Object value1) {
    nativeFromLatitudeLongitude(getHandle(), value0, value1);
  }

  private static native void nativeFromUsng(String value0, Object value1);

  public static void fromUsng(String value0, Object value1) {
    nativeFromUsng(value0, value1);
  }

  private static native byte[] nativeToGars(long value);

  public static String toGars(CorePoint value) {
    byte[] bytes = nativeToGars(value != null ? value.getHandle() : 0);
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeToGeoRef(long value0, int value1);

  public static String toGeoRef(CorePoint value0, int value1) {
    byte[] bytes = nativeToGeoRef(value0 != null ? value0.getHandle() : 0, value1);
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeToUsng(long value0, int value1, boolean value2);

  public static String toUsng(CorePoint value0, int value1, boolean value2) {
    byte[] bytes = nativeToUsng(value0 != null ? value0.getHandle() : 0, value1, value2);
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }
}
