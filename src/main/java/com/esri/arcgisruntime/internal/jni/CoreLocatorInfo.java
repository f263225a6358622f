/*
 * Exposes read-only metadata of a native locator: name, description, version, spatial reference, a
 * property dictionary, three attribute arrays and four capability flags. Every getter passes the
 * handle to a static native method. For object results it wraps the returned raw handle with the
 * factory of CoreArray, CoreDictionary or CoreSpatialReference. Instances come only from
 * createFromHandle. dispose destroys the native object once under an atomic flag, and finalize
 * calls it as a fallback. After dispose, getters pass handle 0 to native code.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native locator info object through its handle.
 */
public class CoreLocatorInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Adopted by createFromHandle and set to 0 by dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLocatorInfo createFromHandle(long handle) {
    CoreLocatorInfo instance = null;
    if (handle != 0) {
      instance = new CoreLocatorInfo();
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
    // The flag makes any repeated dispose call a no-op.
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
      System.err.println("Error - exception thrown in finalizer of CoreLocatorInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreLocatorInfo() {
  }

  public String getDescription() {
    // Strings come straight from native code, and nothing is cached in Java.
    return nativeGetDescription(getHandle());
  }

  public CoreArray getIntersectionResultAttributes() {
    // The three attribute getters differ only in which native list they read, and each wraps a
    // fresh handle through CoreArray.fromHandle.
    return CoreArray.fromHandle(nativeGetIntersectionResultAttributes(getHandle()));
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CoreDictionary getProperties() {
    // Properties are wrapped with CoreDictionary.createFromHandle, a different factory from the
    // one the array getters use.
    return CoreDictionary.createFromHandle(nativeGetProperties(getHandle()));
  }

  public CoreArray getResultAttributes() {
    return CoreArray.fromHandle(nativeGetResultAttributes(getHandle()));
  }

  public CoreArray getSearchAttributes() {
    return CoreArray.fromHandle(nativeGetSearchAttributes(getHandle()));
  }

  public CoreSpatialReference getSpatialReference() {
    // CoreSpatialReference.fromPointer wraps the raw handle returned for the locator's spatial
    // reference.
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public boolean isSupportsAddresses() {
    // Capability flags are read from native code on each call, and none is kept on the Java side.
    return nativeIsSupportsAddresses(getHandle());
  }

  public boolean isSupportsIntersections() {
    return nativeIsSupportsIntersections(getHandle());
  }

  public boolean isSupportsPoi() {
    return nativeIsSupportsPoi(getHandle());
  }

  public boolean isSupportsSuggestions() {
    return nativeIsSupportsSuggestions(getHandle());
  }

  public String getVersion() {
    return nativeGetVersion(getHandle());
  }

  private static native String nativeGetDescription(long handle);
  private static native long nativeGetIntersectionResultAttributes(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetProperties(long handle);
  private static native long nativeGetResultAttributes(long handle);
  private static native long nativeGetSearchAttributes(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native boolean nativeIsSupportsAddresses(long handle);
  private static native boolean nativeIsSupportsIntersections(long handle);
  private static native boolean nativeIsSupportsPoi(long handle);
  private static native boolean nativeIsSupportsSuggestions(long handle);
  private static native String nativeGetVersion(long handle);
}
