package com.esri.arcgisruntime.internal.jni;

public class CoreFacility {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFacility() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFacility createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFacility instance = new CoreFacility();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreFacility(CorePoint value) {
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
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

  private static native void nativeA(long handle, Object value);

  public void a(Object value) {
    nativeA(getHandle(), value);
  }

  private static native double nativeA2(long handle, String value);

  public double a(String value) {
    return nativeA2(getHandle(), value);
  }

  private static native void nativeA3(long handle, String value0, double value1);

  public void a(String value0, double value1) {
    nativeA3(getHandle(), value0, value1);
  }

  private static native void nativeA4(long handle, double value);

  public void a(double value) {
    nativeA4(getHandle(), value);
  }

  private static native void nativeA5(long handle, int value);

  public void a(int value) {
    nativeA5(getHandle(), value);
  }

  private static native void nativeB(long handle, String value);

  public void b(String value) {
    nativeB(getHandle(), value);
  }

  private static native void nativeB2(long handle, double value);

  public void b(double value) {
    nativeB2(getHandle(), value);
  }

  private static native int nativeC(long handle);

  public CurbApproach c() {
    return CurbApproach.fromValue(nativeC(getHandle()));
  }

  private static native void nativeC2(long handle, double value);

  public void c(double value) {
    nativeC2(getHandle(), value);
  }

  private static native double nativeD(long handle);

  public double d() {
    return nativeD(getHandle());
  }

  private static native void nativeD2(long handle, double value);

  public void d(double value) {
    nativeD2(getHandle(), value);
  }

  private static native double nativeE(long handle);

  public double e() {
    return nativeE(getHandle());
  }

  private static native void nativeE2(long handle, double value);

  public void e(double value) {
    nativeE2(getHandle(), value);
  }

  private static native double nativeF(long handle);

  public double f() {
    return nativeF(getHandle());
  }

  private static native int nativeG(long handle);

  public int g() {
    return nativeG(getHandle());
  }

  private static native Object nativeH(long handle);

  public Object h() {
    return nativeH(getHandle());
  }

  private static native double nativeJ(long handle);

  public double j() {
    return nativeJ(getHandle());
  }

  private static native int nativeK(long handle);

  public LocationStatus k() {
    return LocationStatus.fromValue(nativeK(getHandle()));
  }

  private static native byte[] nativeL(long handle);

  public String l() {
    byte[] bytes = nativeL(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native double nativeM(long handle);

  public double m() {
    return nativeM(getHandle());
  }

  private static native double nativeN(long handle);

  public double n() {
    return nativeN(getHandle());
  }

  private static native long nativeO(long handle);

  public CoreFeatureLayer o() {
    return CoreFeatureLayer.createFromHandle(nativeO(getHandle()));
  }
}
