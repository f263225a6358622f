/*
 * Gives read-only access to the description of one geoprocessing parameter held natively: its
 * name, display name, category, description, data type, direction, required flag, default value
 * and choice list. Each getter calls native code on the current handle and converts the result.
 * int codes become enums through fromValue, and handles become wrappers through their factory
 * methods. The wrapper owns its handle, with a dispose that runs once and a finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geoprocessing parameter info object through its handle.
 */
public class CoreGeoprocessingParameterInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native pointer; 0 once disposed.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingParameterInfo createFromHandle(long handle) {
    CoreGeoprocessingParameterInfo instance = null;
    if (handle != 0) {
      // The constructor is protected, so this factory is the only way callers outside the package
      // get an instance.
      instance = new CoreGeoprocessingParameterInfo();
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
    // Only the first caller, whether dispose or the finalizer, reaches nativeDestroy.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // Later getters would pass 0 to native code.
      handle = 0;
    }
  }

  /**
   * Frees the native object on collection; exceptions are printed and super.finalize always runs.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeoprocessingParameterInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreGeoprocessingParameterInfo() {
  }

  public String getCategory() {
    return nativeGetCategory(getHandle());
  }

  public CoreArray getChoiceList() {
    // The list of choices comes back as a CoreArray wrapping a native array handle.
    return CoreArray.fromHandle(nativeGetChoiceList(getHandle()));
  }

  public CoreGeoprocessingParameterType getDataType() {
    // The int code is converted by CoreGeoprocessingParameterType.fromValue.
    return CoreGeoprocessingParameterType.fromValue(nativeGetDataType(getHandle()));
  }

  public CoreGeoprocessingParameter getDefaultValue() {
    // Wrapped as the base CoreGeoprocessingParameter; a zero handle gives null, for example when
    // no default is set.
    return CoreGeoprocessingParameter.createFromHandle(nativeGetDefaultValue(getHandle()));
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public GeoprocessingParameterDirection getDirection() {
    // The native direction code is converted by GeoprocessingParameterDirection.fromValue.
    return GeoprocessingParameterDirection.fromValue(nativeGetDirection(getHandle()));
  }

  public String getDisplayName() {
    return nativeGetDisplayName(getHandle());
  }

  public CoreGeoprocessingParameterType getMultiValueDataType() {
    // Converted the same way as getDataType, but describes the element type of a multi-value
    // parameter.
    return CoreGeoprocessingParameterType.fromValue(nativeGetMultiValueDataType(getHandle()));
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public boolean isFeaturesRequireGeometry() {
    // Native flag read on each call.
    return nativeIsFeaturesRequireGeometry(getHandle());
  }

  public boolean isRequired() {
    // Read natively on every call; nothing is cached.
    return nativeIsRequired(getHandle());
  }

  /**
   * String getters return Java strings directly from native code, while the others return int
   * codes or handles that the public methods convert.
   */
  private static native String nativeGetCategory(long handle);
  private static native long nativeGetChoiceList(long handle);
  private static native int nativeGetDataType(long handle);
  private static native long nativeGetDefaultValue(long handle);
  private static native String nativeGetDescription(long handle);
  private static native int nativeGetDirection(long handle);
  private static native String nativeGetDisplayName(long handle);
  private static native int nativeGetMultiValueDataType(long handle);
  private static native String nativeGetName(long handle);
  private static native boolean nativeIsFeaturesRequireGeometry(long handle);
  private static native boolean nativeIsRequired(long handle);
}
