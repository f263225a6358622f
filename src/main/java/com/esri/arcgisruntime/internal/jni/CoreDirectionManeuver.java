package com.esri.arcgisruntime.internal.jni;

public class CoreDirectionManeuver {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDirectionManeuver() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDirectionManeuver createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDirectionManeuver instance = new CoreDirectionManeuver();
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

  private static native byte[] nativeC(long handle);

  public String c() {
    byte[] bytes = nativeC(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native double nativeD(long handle);

  public double d() {
    return nativeD(getHandle());
  }

  private static native long nativeE(long handle);

  public CoreDateTime e() {
    return CoreDateTime.createFromHandle(nativeE(getHandle()));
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

  private static native Object nativeK(long handle);

  public Object k() {
    return nativeK(getHandle());
  }

  private static native Object nativeL(long handle);

  public Object l() {
    return nativeL(getHandle());
  }

  private static native int nativeM(long handle);

  public int m() {
    return nativeM(getHandle());
  }
}
