package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureCollection {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreFeatureCollection() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFeatureCollection createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureCollection instance = new CoreFeatureCollection();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreFeatureCollection(CoreVector value) {
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWith2(long value);

  public CoreFeatureCollection(CorePortalItem value) {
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

  private static native void nativeA(long handle, long value);

  public void a(CorePortalItem value) {
    nativeA(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native long nativeA2(String value);

  public static CoreFeatureCollection a(String value) {
    return CoreFeatureCollection.createFromHandle(nativeA2(value));
  }

  private static native Object nativeI(long handle);

  public Object i() {
    return nativeI(getHandle());
  }

  private static native void nativeJ(long handle);

  public void j() {
    nativeJ(getHandle());
  }

  private static native void nativeK(long handle);

  public void k() {
    nativeK(getHandle());
  }

  private static native void nativeL(long handle);

  public void l() {
    nativeL(getHandle());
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
}
