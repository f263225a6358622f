package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureCollectionTable extends CoreFeatureTable {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureCollectionTable() {
  }

  private void setHandle(long newHandle) {
    nativeHandle = newHandle;
  }

  public static CoreFeatureCollectionTable createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureCollectionTable instance = new CoreFeatureCollectionTable();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value0, long value1);

  public CoreFeatureCollectionTable(CoreVector value0, CoreVector value1) {
    this();
    setHandle(nativeCreateWith(value0 != null ? value0.getHandle() : 0, value1 != null ? value1.getHandle() : 0));
  }

  private static native long nativeCreateWith2(long value);

  public CoreFeatureCollectionTable(CoreVector value) {
    this();
    setHandle(nativeCreateWith2(value != null ? value.getHandle() : 0));
  }

  private static native Object nativeD(long handle);

  public Object D() {
    return nativeD(getHandle());
  }

  private static native void nativeE(long handle);

  public void E() {
    nativeE(getHandle());
  }

  private static native byte[] nativeF(long handle);

  public String F() {
    byte[] bytes = nativeF(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native void nativeG(long handle);

  public void G() {
    nativeG(getHandle());
  }

  private static native long nativeA(long handle, long value0, Object value1);

  public CoreFeatureCollection a(CoreFeature value0, Object value1) {
    return CoreFeatureCollection.createFromHandle(nativeA(getHandle(), value0 != null ? value0.getHandle() : 0, value1));
  }

  private static native long nativeA2(long handle, Object value);

  public CoreFeatureCollection a(Object value) {
    return CoreFeatureCollection.createFromHandle(nativeA2(getHandle(), value));
  }

  private static native long nativeCreateTypedFromHandle(long value);

  public static CoreFeatureCollectionTable createTypedFromHandle(long value) {
    return CoreFeatureCollectionTable.createFromHandle(nativeCreateTypedFromHandle(value));
  }

  private static native void nativeD2(long handle, String value);

  public void d(String value) {
    nativeD2(getHandle(), value);
  }

  private static native void nativeF2(long handle, long value);

  public void f(CoreFeature value) {
    nativeF2(getHandle(), value != null ? value.getHandle() : 0);
  }
}
