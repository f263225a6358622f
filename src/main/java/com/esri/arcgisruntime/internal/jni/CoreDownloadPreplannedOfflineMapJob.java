package com.esri.arcgisruntime.internal.jni;

public class CoreDownloadPreplannedOfflineMapJob extends CoreJob {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDownloadPreplannedOfflineMapJob() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDownloadPreplannedOfflineMapJob createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDownloadPreplannedOfflineMapJob instance = new CoreDownloadPreplannedOfflineMapJob();
    instance.setHandle(nativeHandle);
    return instance;
  }
}
