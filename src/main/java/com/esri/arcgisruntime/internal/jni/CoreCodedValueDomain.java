package com.esri.arcgisruntime.internal.jni;

public class CoreCodedValueDomain extends CoreDomain {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreCodedValueDomain() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreCodedValueDomain createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreCodedValueDomain instance = new CoreCodedValueDomain();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native Object nativeGetCodedValues(long handle);

  public Object getCodedValues() {
    return nativeGetCodedValues(getHandle());
  }
}
