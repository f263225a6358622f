package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesTask {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExportVectorTilesTask() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportVectorTilesTask createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportVectorTilesTask instance = new CoreExportVectorTilesTask();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(String value);

  public CoreExportVectorTilesTask(String value) {
    this();
    setHandle(nativeCreateWith(value));
  }

  private static native long nativeCreateWith2(long value);

  public CoreExportVectorTilesTask(CorePortalItem value) {
    this();
    setHandle(nativeCreateWith2(value != null ? value.getHandle() : 0));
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

  private static native void nativeCreateDefaultExportVectorTilesParameters(long handle, Object value0, double value1);

  public void createDefaultExportVectorTilesParameters(Object value0, double value1) {
    nativeCreateDefaultExportVectorTilesParameters(getHandle(), value0, value1);
  }

  private static native void nativeExportStyleResourceCache(long handle, String value);

  public void exportStyleResourceCache(String value) {
    nativeExportStyleResourceCache(getHandle(), value);
  }

  private static native long nativeExportVectorTiles(long handle, long value0, String value1);

  public CoreExportVectorTilesJob exportVectorTiles(CoreExportVectorTilesParameters value0, String value1) {
    return CoreExportVectorTilesJob.createFromHandle(nativeExportVectorTiles(getHandle(), value0 != null ? value0.getHandle() : 0, value1));
  }

  private static native long nativeExportVectorTiles2(long handle, long value0, String value1, String value2);

  public CoreExportVectorTilesJob exportVectorTiles(CoreExportVectorTilesParameters value0, String value1, String value2) {
    return CoreExportVectorTilesJob.createFromHandle(nativeExportVectorTiles2(getHandle(), value0 != null ? value0.getHandle() : 0, value1, value2));
  }

  private static native long nativeGetPortalItem(long handle);

  public CorePortalItem getPortalItem() {
    return CorePortalItem.createTypedFromHandle(nativeGetPortalItem(getHandle()));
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

  private static native void nativeGetVectorTileSourceInfo(long handle);

  public void getVectorTileSourceInfo() {
    nativeGetVectorTileSourceInfo(getHandle());
  }

  private static native boolean nativeHasStyleResources(long handle);

  public boolean hasStyleResources() {
    return nativeHasStyleResources(getHandle());
  }

  private static native void nativeSetPortalItemChangedCallback(long handle, Object value);

  public void setPortalItemChangedCallback(Object value) {
    nativeSetPortalItemChangedCallback(getHandle(), value);
  }
}
