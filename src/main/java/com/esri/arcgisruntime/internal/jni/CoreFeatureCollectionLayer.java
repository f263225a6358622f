package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureCollectionLayer extends CoreLayer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureCollectionLayer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFeatureCollectionLayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureCollectionLayer instance = new CoreFeatureCollectionLayer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreFeatureCollectionLayer(CoreFeatureCollection value) {
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeClone(long handle);

  public CoreFeatureCollectionLayer clone() {
    return CoreFeatureCollectionLayer.createFromHandle(nativeClone(getHandle()));
  }

  private static native long nativeGetFeatureCollection(long handle);

  public CoreFeatureCollection getFeatureCollection() {
    return CoreFeatureCollection.createFromHandle(nativeGetFeatureCollection(getHandle()));
  }


  private static native Object nativeGetLayers(long handle);

  public Object getLayers() {
    return nativeGetLayers(getHandle());
  }
}
