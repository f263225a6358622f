package com.esri.arcgisruntime.internal.jni;

public class CoreDistanceCompositeSceneSymbol extends CoreSymbol {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDistanceCompositeSceneSymbol() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDistanceCompositeSceneSymbol createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDistanceCompositeSceneSymbol instance = new CoreDistanceCompositeSceneSymbol();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetHandle(long handle);

  public long getHandle() {
    return nativeGetHandle(getHandle());
  }

  private static native long nativeGetRanges(long handle);

  public CoreVector getRanges() {
    return CoreVector.fromHandle(nativeGetRanges(getHandle()));
  }
}
