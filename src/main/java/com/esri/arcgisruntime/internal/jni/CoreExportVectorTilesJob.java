package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesJob extends CoreJob {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExportVectorTilesJob() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportVectorTilesJob createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportVectorTilesJob instance = new CoreExportVectorTilesJob();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native byte[] nativeGetItemResourceCachePath(long handle);

  public String getItemResourceCachePath() {
    byte[] bytes = nativeGetItemResourceCachePath(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native void nativeGetParameters(long handle);

  public void getParameters() {
    nativeGetParameters(getHandle());
  }

  private static native void nativeGetPortalItem(long handle);

  public void getPortalItem() {
    nativeGetPortalItem(getHandle());
  }

  private static native long nativeGetResult(long handle);

  public CoreTileCache getResult() {
    return CoreTileCache.createFromHandle(nativeGetResult(getHandle()));
  }

  private static native byte[] nativeGetVectorTileCachePath(long handle);

  public String getVectorTileCachePath() {
    byte[] bytes = nativeGetVectorTileCachePath(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native void nativeSetPortalItemChangedCallback(long handle, Object value);

  public void setPortalItemChangedCallback(Object value) {
    nativeSetPortalItemChangedCallback(getHandle(), value);
  }
}
