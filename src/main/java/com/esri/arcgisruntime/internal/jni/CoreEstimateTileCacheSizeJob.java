package com.esri.arcgisruntime.internal.jni;

public class CoreEstimateTileCacheSizeJob extends CoreJob {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreEstimateTileCacheSizeJob() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreEstimateTileCacheSizeJob createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreEstimateTileCacheSizeJob instance = new CoreEstimateTileCacheSizeJob();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetResult(long handle);

  public CoreTileCache getResult() {
    return CoreTileCache.createFromHandle(nativeGetResult(getHandle()));
  }
}
