package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureTable {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long nativeHandle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureTable() {
  }

  private void setHandle(long newHandle) {
    nativeHandle = newHandle;
  }

  public static CoreFeatureTable createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureTable instance = new CoreFeatureTable();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return nativeHandle;
  }

  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (nativeHandle != 0) {
        nativeDestroy(nativeHandle);
      }
      nativeHandle = 0;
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

  private static native long nativeA(long handle);

  public CorePopupDefinition A() {
    return CorePopupDefinition.fromHandle(nativeA(getHandle()));
  }

  private static native long nativeB(long handle);

  public CoreSpatialReference B() {
    return CoreSpatialReference.fromPointer(nativeB(getHandle()));
  }

  private static native byte[] nativeC(long handle);

  public String C() {
    byte[] bytes = nativeC(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native boolean nativeA2(long handle);

  public boolean a() {
    return nativeA2(getHandle());
  }

  private static native long nativeA3(long handle, long value0, Object value1);

  public CoreFeatureCollection a(CoreDictionary value0, Object value1) {
    return CoreFeatureCollection.createFromHandle(nativeA3(getHandle(), value0 != null ? value0.getHandle() : 0, value1));
  }

  private static native long nativeA4(long handle, long value);

  public CoreFeatureCollection a(CoreFeature value) {
    return CoreFeatureCollection.createFromHandle(nativeA4(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native long nativeA5(long handle, long value);

  public CoreFeatureCollection a(CoreStatisticsQueryParameters value) {
    return CoreFeatureCollection.createFromHandle(nativeA5(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native long nativeA6(long handle, long value);

  public CoreFeatureCollection a(CoreVector value) {
    return CoreFeatureCollection.createFromHandle(nativeA6(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native void nativeA7(long handle, Object value);

  public void a(Object value) {
    nativeA7(getHandle(), value);
  }

  private static native void nativeA8(long handle, boolean value);

  public void a(boolean value) {
    nativeA8(getHandle(), value);
  }

  private static native boolean nativeB2(long handle);

  public boolean b() {
    return nativeB2(getHandle());
  }

  private static native boolean nativeB3(long handle, long value);

  public boolean b(CoreFeature value) {
    return nativeB3(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native long nativeB4(long handle, long value);

  public CoreField b(CoreVector value) {
    return CoreField.fromHandle(nativeB4(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native long nativeB5(long handle, String value);

  public CoreField b(String value) {
    return CoreField.fromHandle(nativeB5(getHandle(), value));
  }

  private static native long nativeC2(long handle);

  public CoreTask c() {
    return CoreTask.wrap(nativeC2(getHandle()));
  }

  private static native boolean nativeC3(long handle, long value);

  public boolean c(CoreFeature value) {
    return nativeC3(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native long nativeC4(long handle, long value);

  public CoreTask c(CoreVector value) {
    return CoreTask.wrap(nativeC4(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native void nativeC5(long handle, String value);

  public void c(String value) {
    nativeC5(getHandle(), value);
  }

  private static native long nativeCreateTypedFromHandle(long value);

  public static CoreFeatureTable createTypedFromHandle(long value) {
    return CoreFeatureTable.createFromHandle(nativeCreateTypedFromHandle(value));
  }

  private static native long nativeD(long handle, long value);

  public CoreError d(CoreFeature value) {
    return CoreError.createFromHandle(nativeD(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native long nativeE(long handle, long value);

  public CoreTask e(CoreFeature value) {
    return CoreTask.wrap(nativeE(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native byte[] nativeM(long handle);

  public String m() {
    byte[] bytes = nativeM(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeN(long handle);

  public CoreEnvelope n() {
    return CoreEnvelope.createFromHandle(nativeN(getHandle()));
  }

  private static native long nativeO(long handle);

  public CoreFeatureLayer o() {
    return CoreFeatureLayer.createFromHandle(nativeO(getHandle()));
  }

  private static native Object nativeP(long handle);

  public Object p() {
    return nativeP(getHandle());
  }

  private static native Object nativeQ(long handle);

  public Object q() {
    return nativeQ(getHandle());
  }

  private static native boolean nativeS(long handle);

  public boolean s() {
    return nativeS(getHandle());
  }

  private static native boolean nativeT(long handle);

  public boolean t() {
    return nativeT(getHandle());
  }

  private static native boolean nativeU(long handle);

  public boolean u() {
    return nativeU(getHandle());
  }

  private static native boolean nativeV(long handle);

  public boolean v() {
    return nativeV(getHandle());
  }

  private static native boolean nativeW(long handle);

  public boolean w() {
    return nativeW(getHandle());
  }

  private static native Object nativeX(long handle);

  public Object x() {
    return nativeX(getHandle());
  }

  private static native long nativeY(long handle);

  public long y() {
    return nativeY(getHandle());
  }
}
