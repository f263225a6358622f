/*
 * Holds the inputs of a suggestion request in a native object: preferred search location, search
 * area, maximum results, country code and categories. The public constructor creates the native
 * object, and the setters and getters forward the handle to native calls, wrapping any returned
 * handle in a Java object. fromPointer instead adopts an existing handle, and dispose or the
 * finalizer releases whichever handle the instance holds.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native suggest parameters object through its handle.
 */
public class CoreSuggestParameters {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSuggestParameters fromPointer(long handle) {
    CoreSuggestParameters instance = null;
    if (handle != 0) {
      instance = new CoreSuggestParameters();
      // The constructor has already created a native object, so it is destroyed here before the
      // given handle replaces it; otherwise that object would be left without an owner.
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
      System.err.println("Error - exception thrown in finalizer of CoreSuggestParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * This constructor is public and calls nativeCreate, which is why fromPointer must release the
   * object it makes.
   */
  public CoreSuggestParameters() {
    handle = nativeCreate();
  }

  /**
   * A null point is sent as handle 0; the same rule holds for setSearchArea.
   */
  public void setPreferredSearchLocation(CorePoint point) {
    nativeSetPreferredSearchLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  /**
   * The count is passed unchecked, so zero or negative values reach native code as given.
   */
  public void setMaxResults(int value) {
    nativeSetMaxResults(getHandle(), value);
  }

  public void setCountryCode(String text) {
    nativeSetCountryCode(getHandle(), text);
  }

  public CoreVector getCategories() {
    return CoreVector.fromHandle(nativeGetCategories(getHandle()));
  }

  public String getCountryCode() {
    return nativeGetCountryCode(getHandle());
  }

  public int getMaxResults() {
    return nativeGetMaxResults(getHandle());
  }

  /**
   * Reads the location back through CorePoint.fromHandle rather than returning the object that was
   * passed to the setter.
   */
  public CorePoint getPreferredSearchLocation() {
    return CorePoint.fromHandle(nativeGetPreferredSearchLocation(getHandle()));
  }

  public CoreGeometry getSearchArea() {
    return CoreGeometry.createFromHandle(nativeGetSearchArea(getHandle()));
  }

  public void setSearchArea(CoreGeometry searchArea) {
    nativeSetSearchArea(getHandle(), searchArea != null ? searchArea.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native void nativeSetPreferredSearchLocation(long handle, long point);
  private static native void nativeSetMaxResults(long handle, int value);
  private static native void nativeSetCountryCode(long handle, String text);
  private static native long nativeGetCategories(long handle);
  private static native String nativeGetCountryCode(long handle);
  private static native int nativeGetMaxResults(long handle);
  private static native long nativeGetPreferredSearchLocation(long handle);
  private static native long nativeGetSearchArea(long handle);
  private static native void nativeSetSearchArea(long handle, long searchArea);
}
