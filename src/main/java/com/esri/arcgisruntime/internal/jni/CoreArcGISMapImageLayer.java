package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISMapImageLayer extends CoreLayer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISMapImageLayer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreArcGISMapImageLayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISMapImageLayer instance = new CoreArcGISMapImageLayer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreArcGISMapImageLayer(CorePortalItem value) {
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWith2(String value);

  public CoreArcGISMapImageLayer(String value) {
    this();
    setHandle(nativeCreateWith2(value));
  }

  private static native long nativeClone(long handle);

  public CoreArcGISMapImageLayer clone() {
    return CoreArcGISMapImageLayer.createFromHandle(nativeClone(getHandle()));
  }

  private static native byte[] nativeGetGeodatabaseVersion(long handle);

  public String getGeodatabaseVersion() {
    byte[] bytes = nativeGetGeodatabaseVersion(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }


  private static native Object nativeGetImageFormat(long handle);

  public Object getImageFormat() {
    return nativeGetImageFormat(getHandle());
  }

  private static native Object nativeGetMapServiceInfo(long handle);

  public Object getMapServiceInfo() {
    return nativeGetMapServiceInfo(getHandle());
  }

  private static native long nativeGetRefreshInterval(long handle);

  public long getRefreshInterval() {
    return nativeGetRefreshInterval(getHandle());
  }

  private static native Object nativeGetSublayers(long handle);

  public Object getSublayers() {
    return nativeGetSublayers(getHandle());
  }

  private static native Object nativeGetTables(long handle);

  public Object getTables() {
    return nativeGetTables(getHandle());
  }

  private static native byte[] nativeGetUri(long handle);

  public String getUri() {
    byte[] bytes = nativeGetUri(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeLoadTablesAndLayersAsync(long handle);

  public CoreTask loadTablesAndLayersAsync() {
    return CoreTask.wrap(nativeLoadTablesAndLayersAsync(getHandle()));
  }

  private static native void nativeResetSublayers(long handle);

  public void resetSublayers() {
    nativeResetSublayers(getHandle());
  }

  private static native void nativeSetGeodatabaseVersion(long handle, String value);

  public void setGeodatabaseVersion(String value) {
    nativeSetGeodatabaseVersion(getHandle(), value);
  }

  private static native void nativeSetRefreshInterval(long handle, long value);

  public void setRefreshInterval(long value) {
    nativeSetRefreshInterval(getHandle(), value);
  }
}
