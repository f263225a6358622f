/*
 * A CoreJob whose only addition is returning the exported tile cache from the native job.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreExportTileCacheJob extends CoreJob {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExportTileCacheJob() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportTileCacheJob createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportTileCacheJob instance = new CoreExportTileCacheJob();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetResult(long handle);

  public CoreTileCache getResult() {
    // A 0 handle from native code gives null instead of a tile cache wrapper.
    return CoreTileCache.createFromHandle(nativeGetResult(getHandle()));
  }
}
