package com.esri.arcgisruntime.internal.jni;

public class CoreDashGeometricEffect extends CoreGeometricEffect {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDashGeometricEffect() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDashGeometricEffect createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDashGeometricEffect instance = new CoreDashGeometricEffect();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native Object nativeGetDashTemplate(long handle);

  public Object getDashTemplate() {
    return nativeGetDashTemplate(getHandle());
  }
}
