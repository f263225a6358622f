package com.esri.arcgisruntime.internal.jni;

public class Polyline2 extends CoreMultipart {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected Polyline2() {
  }

  private void setHandle(long newHandle) {
    throw new UnsupportedOperationException();
  }

  public static Polyline2 createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    Polyline2 instance = new Polyline2();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeFromHandle(long value);

  public static Polyline2 fromHandle(long value) {
    return Polyline2.createFromHandle(nativeFromHandle(value));
  }
}
