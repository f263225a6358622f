package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geometry builder object through its handle.
 */
public class CoreGeometryBuilder {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeometryBuilder fromPointer(long handle) {
    CoreGeometryBuilder instance = null;
    if (handle != 0) {
      instance = new CoreGeometryBuilder();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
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
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeometryBuilder.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGeometryBuilder() {
    handle = nativeCreate();
  }

  public Object getBuilderType() {
    return nativeGetBuilderType(getHandle());
  }

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public boolean hasCurves() {
    return nativeHasCurves(getHandle());
  }

  public boolean hasM() {
    return nativeHasM(getHandle());
  }

  public boolean hasZ() {
    return nativeHasZ(getHandle());
  }

  public boolean isEmpty() {
    return nativeIsEmpty(getHandle());
  }

  public boolean isSketchValid() {
    return nativeIsSketchValid(getHandle());
  }

  public void replaceGeometry(CoreGeometry geometry) {
    nativeReplaceGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public CorePolygon toGeometry() {
    return CorePolygon.fromHandle(nativeToGeometry(getHandle()));
  }

  public static Object create(Object objectValue, Object objectValue2) {
    return nativeCreate(objectValue, objectValue2);
  }

  public static Object create(CoreGeometry geometry) {
    return nativeCreate(geometry != null ? geometry.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native Object nativeGetBuilderType(long handle);
  private static native long nativeGetExtent(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native boolean nativeHasCurves(long handle);
  private static native boolean nativeHasM(long handle);
  private static native boolean nativeHasZ(long handle);
  private static native boolean nativeIsEmpty(long handle);
  private static native boolean nativeIsSketchValid(long handle);
  private static native void nativeReplaceGeometry(long handle, long geometry);
  private static native long nativeToGeometry(long handle);
  private static native Object nativeCreate(Object objectValue, Object objectValue2);
  private static native Object nativeCreate(long geometry);
}
