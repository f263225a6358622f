/*
 * Wraps a native feature handle and exposes its geometry, attributes, table and callout location
 * through static native calls. createTypedFromHandle asks native code for the object type, so a
 * handle can be wrapped in the more specific class when the type matches. Getters return new
 * wrappers around the handles native code returns, and the feature's own native object is released
 * once by dispose or finalize.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreFeature {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeature() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFeature createFromHandle(long nativeHandle) {
    // Adopts the handle as a plain CoreFeature without checking its type; createTypedFromHandle
    // does the type check.
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeature instance = new CoreFeature();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  private static native int nativeGetObjectType(long handle);

  /**
   * Wraps the handle in the class that matches its native object type; 0 gives null.
   */
  public static CoreFeature createTypedFromHandle(long handle) {
    if (handle == 0) {
      return null;
    }
    // For example, a handle whose native type maps to ARCGISFEATURE becomes a CoreArcGISFeature,
    // and any other type gets a plain CoreFeature around the same handle.
    switch (FeatureObjectType.fromValue(nativeGetObjectType(handle))) {
      case ARCGISFEATURE:
        return CoreArcGISFeature.createFromHandle(handle);
      default:
        return createFromHandle(handle);
    }
  }

  private static native void nativeSetGeometry(long handle, long geometry);

  public void setGeometry(CoreGeometry geometry) {
    // A null geometry is sent as handle 0.
    nativeSetGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  private static native long nativeComputeCalloutLocation(long handle, long clickPoint, long mapView);

  public CorePoint computeCalloutLocation(CorePoint clickPoint, CoreMapView mapView) {
    // A null point or map view is sent as 0, and a zero result handle gives null.
    return CorePoint.fromHandle(nativeComputeCalloutLocation(getHandle(), clickPoint != null ? clickPoint.getHandle() : 0, mapView != null ? mapView.getHandle() : 0));
  }

  private static native long nativeGetAttributes(long handle);

  public CoreDictionary getAttributes() {
    return CoreDictionary.createFromHandle(nativeGetAttributes(getHandle()));
  }

  private static native long nativeGetFeatureTable(long handle);

  public CoreFeatureTable getFeatureTable() {
    // Goes through CoreFeatureTable.createTypedFromHandle rather than a plain wrapper.
    return CoreFeatureTable.createTypedFromHandle(nativeGetFeatureTable(getHandle()));
  }

  private static native long nativeGetGeometry(long handle);

  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  private static native boolean nativeRefresh(long handle);

  public boolean refresh() {
    // Returns the native boolean unchanged, and the Java side holds no cached state to update.
    return nativeRefresh(getHandle());
  }
}
