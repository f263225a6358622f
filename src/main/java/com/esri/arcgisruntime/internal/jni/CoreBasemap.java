package com.esri.arcgisruntime.internal.jni;

public class CoreBasemap {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreBasemap() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreBasemap createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreBasemap instance = new CoreBasemap();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreBasemap(CorePortalItem value) {
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWith2(String value);

  public CoreBasemap(String value) {
    this();
    setHandle(nativeCreateWith2(value));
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

  public static CoreBasemap a(long value) {
    return CoreBasemap.createFromHandle(nativeA(value));
  }

  private static native void nativeC(long handle);

  public void c() {
    nativeC(getHandle());
  }

  private static native long nativeCreateDarkGrayCanvasVector();

  public static CoreBasemap createDarkGrayCanvasVector() {
    return CoreBasemap.createFromHandle(nativeCreateDarkGrayCanvasVector());
  }

  private static native long nativeCreateImagery();

  public static CoreBasemap createImagery() {
    return CoreBasemap.createFromHandle(nativeCreateImagery());
  }

  private static native long nativeCreateImageryWithLabels();

  public static CoreBasemap createImageryWithLabels() {
    return CoreBasemap.createFromHandle(nativeCreateImageryWithLabels());
  }

  private static native long nativeCreateImageryWithLabelsVector();

  public static CoreBasemap createImageryWithLabelsVector() {
    return CoreBasemap.createFromHandle(nativeCreateImageryWithLabelsVector());
  }

  private static native long nativeCreateLightGrayCanvas();

  public static CoreBasemap createLightGrayCanvas() {
    return CoreBasemap.createFromHandle(nativeCreateLightGrayCanvas());
  }

  private static native long nativeCreateLightGrayCanvasVector();

  public static CoreBasemap createLightGrayCanvasVector() {
    return CoreBasemap.createFromHandle(nativeCreateLightGrayCanvasVector());
  }

  private static native long nativeCreateNationalGeographic();

  public static CoreBasemap createNationalGeographic() {
    return CoreBasemap.createFromHandle(nativeCreateNationalGeographic());
  }

  private static native long nativeCreateNavigationVector();

  public static CoreBasemap createNavigationVector() {
    return CoreBasemap.createFromHandle(nativeCreateNavigationVector());
  }

  private static native long nativeCreateOceans();

  public static CoreBasemap createOceans() {
    return CoreBasemap.createFromHandle(nativeCreateOceans());
  }

  private static native long nativeCreateOpenStreetMap();

  public static CoreBasemap createOpenStreetMap() {
    return CoreBasemap.createFromHandle(nativeCreateOpenStreetMap());
  }

  private static native long nativeCreateStreets();

  public static CoreBasemap createStreets() {
    return CoreBasemap.createFromHandle(nativeCreateStreets());
  }

  private static native long nativeCreateStreetsNightVector();

  public static CoreBasemap createStreetsNightVector() {
    return CoreBasemap.createFromHandle(nativeCreateStreetsNightVector());
  }

  private static native long nativeCreateStreetsVector();

  public static CoreBasemap createStreetsVector() {
    return CoreBasemap.createFromHandle(nativeCreateStreetsVector());
  }

  private static native long nativeCreateStreetsWithReliefVector();

  public static CoreBasemap createStreetsWithReliefVector() {
    return CoreBasemap.createFromHandle(nativeCreateStreetsWithReliefVector());
  }

  private static native long nativeCreateTerrainWithLabels();

  public static CoreBasemap createTerrainWithLabels() {
    return CoreBasemap.createFromHandle(nativeCreateTerrainWithLabels());
  }

  private static native long nativeCreateTerrainWithLabelsVector();

  public static CoreBasemap createTerrainWithLabelsVector() {
    return CoreBasemap.createFromHandle(nativeCreateTerrainWithLabelsVector());
  }

  private static native long nativeCreateTopographic();

  public static CoreBasemap createTopographic() {
    return CoreBasemap.createFromHandle(nativeCreateTopographic());
  }

  private static native long nativeCreateTopographicVector();

  public static CoreBasemap createTopographicVector() {
    return CoreBasemap.createFromHandle(nativeCreateTopographicVector());
  }

  public static CoreBasemap fromHandle(long handle) {
    return createFromHandle(handle);
  }

  private static native long nativeFromJSON(String value);

  public static CoreBasemap fromJSON(String value) {
    return CoreBasemap.createFromHandle(nativeFromJSON(value));
  }

  private static native long nativeGetBaseLayers(long handle);

  public CoreVector getBaseLayers() {
    return CoreVector.fromHandle(nativeGetBaseLayers(getHandle()));
  }

  private static native long nativeGetItem(long handle);

  public CoreItem getItem() {
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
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

  private static native long nativeGetReferenceLayers(long handle);

  public CoreVector getReferenceLayers() {
    return CoreVector.fromHandle(nativeGetReferenceLayers(getHandle()));
  }

  private static native byte[] nativeGetURI(long handle);

  public String getURI() {
    byte[] bytes = nativeGetURI(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeGetUnknownJSON(long handle);

  public Object getUnknownJSON() {
    return nativeGetUnknownJSON(getHandle());
  }

  private static native Object nativeGetUnsupportedJSON(long handle);

  public Object getUnsupportedJSON() {
    return nativeGetUnsupportedJSON(getHandle());
  }

  private static native boolean nativeN(long handle);

  public boolean n() {
    return nativeN(getHandle());
  }

  private static native void nativeSetName(long handle, String value);

  public void setName(String value) {
    nativeSetName(getHandle(), value);
  }

  private static native byte[] nativeToJSON(long handle);

  public String toJSON() {
    byte[] bytes = nativeToJSON(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }
}
