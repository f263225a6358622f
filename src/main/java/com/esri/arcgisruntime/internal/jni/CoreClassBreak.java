package com.esri.arcgisruntime.internal.jni;

public class CoreClassBreak {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreClassBreak() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreClassBreak createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreClassBreak instance = new CoreClassBreak();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(String value0, String value1, double value2, double value3, Object value4);

  public CoreClassBreak(String value0, String value1, double value2, double value3, Object value4) {
    this();
    setHandle(nativeCreateWith(value0, value1, value2, value3, value4));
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

  private static native long nativeFromJson(String value);

  public static CoreClassBreak fromJson(String value) {
    return CoreClassBreak.createFromHandle(nativeFromJson(value));
  }

  private static native byte[] nativeGetDescription(long handle);

  public String getDescription() {
    byte[] bytes = nativeGetDescription(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetLabel(long handle);

  public String getLabel() {
    byte[] bytes = nativeGetLabel(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native double nativeGetMaxValue(long handle);

  public double getMaxValue() {
    return nativeGetMaxValue(getHandle());
  }

  private static native double nativeGetMinValue(long handle);

  public double getMinValue() {
    return nativeGetMinValue(getHandle());
  }

  private static native Object nativeGetSymbol(long handle);

  public Object getSymbol() {
    return nativeGetSymbol(getHandle());
  }

  private static native Object nativeGetUnknownJson(long handle);

  public Object getUnknownJson() {
    return nativeGetUnknownJson(getHandle());
  }

  private static native Object nativeGetUnsupportedJson(long handle);

  public Object getUnsupportedJson() {
    return nativeGetUnsupportedJson(getHandle());
  }

  private static native void nativeSetDescription(long handle, String value);

  public void setDescription(String value) {
    nativeSetDescription(getHandle(), value);
  }

  private static native void nativeSetLabel(long handle, String value);

  public void setLabel(String value) {
    nativeSetLabel(getHandle(), value);
  }

  private static native void nativeSetMaxValue(long handle, double value);

  public void setMaxValue(double value) {
    nativeSetMaxValue(getHandle(), value);
  }

  private static native void nativeSetMinValue(long handle, double value);

  public void setMinValue(double value) {
    nativeSetMinValue(getHandle(), value);
  }

  private static native void nativeSetSymbol(long handle, Object value);

  public void setSymbol(Object value) {
    nativeSetSymbol(getHandle(), value);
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
