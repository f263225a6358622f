package com.esri.arcgisruntime.internal.jni;

public class CoreAnnotationSublayer {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreAnnotationSublayer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreAnnotationSublayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreAnnotationSublayer instance = new CoreAnnotationSublayer();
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

  private static native byte[] nativeGetDefinitionExpression(long handle);

  public String getDefinitionExpression() {
    byte[] bytes = nativeGetDefinitionExpression(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native double nativeGetMaxScale(long handle);

  public double getMaxScale() {
    return nativeGetMaxScale(getHandle());
  }

  private static native double nativeGetMinScale(long handle);

  public double getMinScale() {
    return nativeGetMinScale(getHandle());
  }

  private static native float nativeGetOpacity(long handle);

  public float getOpacity() {
    return nativeGetOpacity(getHandle());
  }

  private static native long nativeGetSublayerId(long handle);

  public long getSublayerId() {
    return nativeGetSublayerId(getHandle());
  }

  private static native boolean nativeIsScaleSymbols(long handle);

  public boolean isScaleSymbols() {
    return nativeIsScaleSymbols(getHandle());
  }
}
