/*
 * Holds a handle to a native geocode parameters object and forwards every read and write to native
 * code, so the Java object keeps no copy of any value. The public constructor allocates a fresh
 * native object, fromPointer adopts one made elsewhere, and dispose or the finalizer releases it
 * once. Getters that return objects wrap the handle native code hands back, while setters pass the
 * handle of the given wrapper, or 0 when it is null. After dispose, every call reaches native code
 * with handle 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geocode parameters object through its handle.
 */
public class CoreGeocodeParameters {

  static {
    // Runs once when the class is initialized, which the JVM does before any constructor or static
    // method here, so the runtime is set up before the first native call.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native object address; 0 means none or already released, and fromPointer overwrites the value
   * set by the constructor.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeocodeParameters fromPointer(long handle) {
    CoreGeocodeParameters instance = null;
    if (handle != 0) {
      instance = new CoreGeocodeParameters();
      // The no-argument constructor already allocated a native object through nativeCreate, so
      // that object is destroyed here before being replaced; otherwise adopting the given handle
      // would leave it unreleased.
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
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
    // compareAndSet lets only the first caller, whether user code or the finalizer thread, reach
    // nativeDestroy; every later call does nothing.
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
      // Any exception from dispose is printed rather than thrown, and super.finalize runs in every
      // case.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeocodeParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGeocodeParameters() {
    handle = nativeCreate();
  }

  public void setForStorage(boolean flag) {
    nativeSetForStorage(getHandle(), flag);
  }

  public void setSearchArea(CoreGeometry geometry) {
    // Object arguments in these setters are passed by handle only, and a null one is sent as 0.
    nativeSetSearchArea(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public void setPreferredSearchLocation(CorePoint point) {
    nativeSetPreferredSearchLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public void setOutputSpatialReference(CoreSpatialReference spatialReference) {
    nativeSetOutputSpatialReference(getHandle(), spatialReference != null ? spatialReference.getHandle() : 0);
  }

  public void setMinScore(double value) {
    // Numbers go to native code unchecked, so zero, negative or out-of-range values are not
    // rejected on the Java side.
    nativeSetMinScore(getHandle(), value);
  }

  public void setMaxResults(int value) {
    nativeSetMaxResults(getHandle(), value);
  }

  public void setCountryCode(String text) {
    nativeSetCountryCode(getHandle(), text);
  }

  public CoreVector getCategories() {
    return CoreVector.fromHandle(nativeGetCategories(getHandle()));
  }

  public void setOutputLanguageCode(String text) {
    nativeSetOutputLanguageCode(getHandle(), text);
  }

  public String getCountryCode() {
    return nativeGetCountryCode(getHandle());
  }

  public boolean isForStorage() {
    return nativeIsForStorage(getHandle());
  }

  public int getMaxResults() {
    return nativeGetMaxResults(getHandle());
  }

  public double getMinScore() {
    return nativeGetMinScore(getHandle());
  }

  public String getOutputLanguageCode() {
    return nativeGetOutputLanguageCode(getHandle());
  }

  public CoreSpatialReference getOutputSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  public CorePoint getPreferredSearchLocation() {
    return CorePoint.fromHandle(nativeGetPreferredSearchLocation(getHandle()));
  }

  public CoreVector getResultAttributeNames() {
    return CoreVector.fromHandle(nativeGetResultAttributeNames(getHandle()));
  }

  public CoreGeometry getSearchArea() {
    return CoreGeometry.createFromHandle(nativeGetSearchArea(getHandle()));
  }

  private static native long nativeCreate();
  private static native void nativeSetForStorage(long handle, boolean flag);
  private static native void nativeSetSearchArea(long handle, long geometry);
  private static native void nativeSetPreferredSearchLocation(long handle, long point);
  private static native void nativeSetOutputSpatialReference(long handle, long spatialReference);
  private static native void nativeSetMinScore(long handle, double value);
  private static native void nativeSetMaxResults(long handle, int value);
  private static native void nativeSetCountryCode(long handle, String text);
  private static native long nativeGetCategories(long handle);
  private static native void nativeSetOutputLanguageCode(long handle, String text);
  private static native String nativeGetCountryCode(long handle);
  private static native boolean nativeIsForStorage(long handle);
  private static native int nativeGetMaxResults(long handle);
  private static native double nativeGetMinScore(long handle);
  private static native String nativeGetOutputLanguageCode(long handle);
  private static native long nativeGetOutputSpatialReference(long handle);
  private static native long nativeGetPreferredSearchLocation(long handle);
  private static native long nativeGetResultAttributeNames(long handle);
  private static native long nativeGetSearchArea(long handle);
}
