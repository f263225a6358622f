/*
 * Wraps a native polyline handle. Loading the class first initializes the runtime environment, and
 * createFromHandle, or its alias fromHandle, builds the wrapper.
 */
package com.esri.arcgisruntime.internal.jni;

public class Polyline2 extends CoreMultipart {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected Polyline2() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static Polyline2 createFromHandle(long nativeHandle) {
    // A zero handle yields null instead of a wrapper.
    if (nativeHandle == 0) {
      return null;
    }
    Polyline2 instance = new Polyline2();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public static Polyline2 fromHandle(long handle) {
    return createFromHandle(handle);
  }
}
