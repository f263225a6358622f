package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml dataset object through its handle.
 */
public class CoreKMLDataset extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLDataset fromPointer(long handle) {
    CoreKMLDataset instance = null;
    if (handle != 0) {
      instance = new CoreKMLDataset();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreKMLDataset() {
    handle = nativeCreate();
  }

  public CoreArray getRootNodes() {
    return CoreArray.fromHandle(nativeGetRootNodes(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public void setNetworkLinkMessageReceivedCallbackListener(CoreOnKMLNetworkLinkMessageReceivedCallbackListener onKMLNetworkLinkMessageReceivedCallbackListener) {
    nativeSetNetworkLinkMessageReceivedCallbackListener(getHandle(), onKMLNetworkLinkMessageReceivedCallbackListener != null ? onKMLNetworkLinkMessageReceivedCallbackListener.getHandle() : 0);
  }

  public void setNodeBalloonVisibilityChangedCallbackListener(CoreOnKMLNodeBalloonVisibilityChangedCallbackListener onKMLNodeBalloonVisibilityChangedCallbackListener) {
    nativeSetNodeBalloonVisibilityChangedCallbackListener(getHandle(), onKMLNodeBalloonVisibilityChangedCallbackListener);
  }

  public void setNodeRefreshStatusChangedCallbackListener(CoreOnKMLNodeRefreshStatusChangedCallbackListener onKMLNodeRefreshStatusChangedCallbackListener) {
    nativeSetNodeRefreshStatusChangedCallbackListener(getHandle(), onKMLNodeRefreshStatusChangedCallbackListener != null ? onKMLNodeRefreshStatusChangedCallbackListener.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native long nativeGetRootNodes(long handle);
  private static native String nativeGetUri(long handle);
  private static native void nativeSetNetworkLinkMessageReceivedCallbackListener(long handle, long onKMLNetworkLinkMessageReceivedCallbackListener);
  private static native void nativeSetNodeBalloonVisibilityChangedCallbackListener(long handle, CoreOnKMLNodeBalloonVisibilityChangedCallbackListener onKMLNodeBalloonVisibilityChangedCallbackListener);
  private static native void nativeSetNodeRefreshStatusChangedCallbackListener(long handle, long onKMLNodeRefreshStatusChangedCallbackListener);
}
