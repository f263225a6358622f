/*
 * Collects reverse geocode options inside a native object and lets Java set and read them. The
 * public constructor allocates the native object, setters forward values or handles to it, and
 * getters read values back or wrap returned handles. Object arguments travel as handles, with null
 * sent as 0. The wrapper owns the native object and frees it once, through dispose or the
 * finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native reverse geocode parameters object through its handle.
 */
public class CoreReverseGeocodeParameters {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreReverseGeocodeParameters fromPointer(long handle) {
    CoreReverseGeocodeParameters instance = null;
    if (handle != 0) {
      instance = new CoreReverseGeocodeParameters();
      // new CoreReverseGeocodeParameters() runs the public constructor, which has already
      // allocated a native object. That object is destroyed here before the given handle replaces
      // it, so only one native object stays attached to the wrapper.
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
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        // Guarded by the atomic flag, so this runs at most for the first of dispose and finalize.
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
      System.err.println("Error - exception thrown in finalizer of CoreReverseGeocodeParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreReverseGeocodeParameters() {
    // Every instance made with new gets its own native object, which this wrapper frees on dispose
    // or finalization.
    handle = nativeCreate();
  }

  public void setForStorage(boolean flag) {
    nativeSetForStorage(getHandle(), flag);
  }

  public void setOutputSpatialReference(CoreSpatialReference spatialReference) {
    // A null spatial reference is sent to native code as handle 0.
    nativeSetOutputSpatialReference(getHandle(), spatialReference != null ? spatialReference.getHandle() : 0);
  }

  public void setMaxDistance(double value) {
    nativeSetMaxDistance(getHandle(), value);
  }

  public void setMaxResults(int value) {
    nativeSetMaxResults(getHandle(), value);
  }

  public void setOutputLanguageCode(String text) {
    nativeSetOutputLanguageCode(getHandle(), text);
  }

  public CoreVector getFeatureTypes() {
    // This class has no setter for the feature types, so the returned CoreVector is its only route
    // to them.
    return CoreVector.fromHandle(nativeGetFeatureTypes(getHandle()));
  }

  public boolean isForStorage() {
    return nativeIsForStorage(getHandle());
  }

  public double getMaxDistance() {
    return nativeGetMaxDistance(getHandle());
  }

  public int getMaxResults() {
    return nativeGetMaxResults(getHandle());
  }

  public String getOutputLanguageCode() {
    return nativeGetOutputLanguageCode(getHandle());
  }

  public CoreSpatialReference getOutputSpatialReference() {
    // Goes through CoreSpatialReference.fromPointer, so each call returns a new wrapper around the
    // handle native code gives back.
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  public CoreVector getResultAttributeNames() {
    // Like the feature types, these names have no setter in this class.
    return CoreVector.fromHandle(nativeGetResultAttributeNames(getHandle()));
  }

  private static native long nativeCreate();
  private static native void nativeSetForStorage(long handle, boolean flag);
  private static native void nativeSetOutputSpatialReference(long handle, long spatialReference);
  private static native void nativeSetMaxDistance(long handle, double value);
  private static native void nativeSetMaxResults(long handle, int value);
  private static native void nativeSetOutputLanguageCode(long handle, String text);
  private static native long nativeGetFeatureTypes(long handle);
  private static native boolean nativeIsForStorage(long handle);
  private static native double nativeGetMaxDistance(long handle);
  private static native int nativeGetMaxResults(long handle);
  private static native String nativeGetOutputLanguageCode(long handle);
  private static native long nativeGetOutputSpatialReference(long handle);
  private static native long nativeGetResultAttributeNames(long handle);
}
