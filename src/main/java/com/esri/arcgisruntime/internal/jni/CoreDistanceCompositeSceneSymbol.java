/*
 * Scene symbol that allocates a fresh native object when built through the public constructor, or
 * takes over an existing handle through createFromHandle, and exposes its ranges as a CoreVector.
 * The handle field and nativeDestroy come from CoreSymbol, so release follows that class.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDistanceCompositeSceneSymbol extends CoreSymbol {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreDistanceCompositeSceneSymbol() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    // Private, so it overrides nothing in CoreSymbol; it writes the inherited handle field.
    handle = newHandle;
  }

  public static CoreDistanceCompositeSceneSymbol createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDistanceCompositeSceneSymbol instance = new CoreDistanceCompositeSceneSymbol();
    // The public constructor made a native object of its own; it is released before the handle is adopted.
    if (instance.handle != 0) {
      nativeDestroy(instance.handle);
    }
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetRanges(long handle);

  public CoreVector getRanges() {
    return CoreVector.fromHandle(nativeGetRanges(getHandle()));
  }
}
