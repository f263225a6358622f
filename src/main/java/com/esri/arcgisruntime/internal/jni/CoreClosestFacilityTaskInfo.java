package com.esri.arcgisruntime.internal.jni;

public class CoreClosestFacilityTaskInfo {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreClosestFacilityTaskInfo() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreClosestFacilityTaskInfo createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreClosestFacilityTaskInfo instance = new CoreClosestFacilityTaskInfo();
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

  private static native long nativeB(long handle);

  public CoreField b() {
    return CoreField.fromHandle(nativeB(getHandle()));
  }

  private static native void nativeC(long handle);

  public void c() {
    nativeC(getHandle());
  }

  private static native double nativeD(long handle);

  public double d() {
    return nativeD(getHandle());
  }

  private static native int nativeE(long handle);

  public int e() {
    return nativeE(getHandle());
  }

  private static native byte[] nativeF(long handle);

  public String f() {
    byte[] bytes = nativeF(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeG(long handle);

  public Object g() {
    return nativeG(getHandle());
  }

  private static native byte[] nativeH(long handle);

  public String h() {
    byte[] bytes = nativeH(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeI(long handle);

  public Object i() {
    return nativeI(getHandle());
  }

  private static native Object nativeJ(long handle);

  public Object j() {
    return nativeJ(getHandle());
  }

  private static native double nativeL(long handle);

  public double l() {
    return nativeL(getHandle());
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

  private static native void nativeN(long handle);

  public void n() {
    nativeN(getHandle());
  }

  private static native void nativeO(long handle);

  public void o() {
    nativeO(getHandle());
  }

  private static native Object nativeP(long handle);

  public Object p() {
    return nativeP(getHandle());
  }

  private static native long nativeQ(long handle);

  public CoreDateTime q() {
    return CoreDateTime.createFromHandle(nativeQ(getHandle()));
  }

  private static native Object nativeR(long handle);

  public Object r() {
    return nativeR(getHandle());
  }

  private static native Object nativeS(long handle);

  public Object s() {
    return nativeS(getHandle());
  }

  private static native void nativeT(long handle);

  public void t() {
    nativeT(getHandle());
  }

  private static native int nativeU(long handle);

  public TravelDirection u() {
    return TravelDirection.fromValue(nativeU(getHandle()));
  }

  private static native void nativeV(long handle);

  public void v() {
    nativeV(getHandle());
  }
}
