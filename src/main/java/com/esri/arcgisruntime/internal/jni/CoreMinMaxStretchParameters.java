/*
 * Wraps a native min-max stretch object. It is created from two Double arrays or by adopting an
 * existing handle, and its bounds are read back as CoreArray wrappers.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native min max stretch parameters object through its handle.
 */
public class CoreMinMaxStretchParameters extends CoreStretchParameters {

  static {
    // Runs once when the class loads, so the environment is initialized before any native method
    // here is reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreMinMaxStretchParameters fromPointer(long handle) {
    CoreMinMaxStretchParameters instance = null;
    if (handle != 0) {
      instance = new CoreMinMaxStretchParameters();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreMinMaxStretchParameters() {
  }

  public CoreArray getMaxValues() {
    // The native getter returns an array handle, which CoreArray.fromHandle wraps; getMinValues
    // works the same way.
    return CoreArray.fromHandle(nativeGetMaxValues(getHandle()));
  }

  public CoreArray getMinValues() {
    return CoreArray.fromHandle(nativeGetMinValues(getHandle()));
  }

  public CoreMinMaxStretchParameters(Double[] minValues, Double[] maxValues) {
    // Both arrays go to native code as given, and the returned handle fills the field inherited
    // from CoreStretchParameters.
    handle = nativeCreateWithMinValuesMaxValues(minValues, maxValues);
  }

  private static native long nativeGetMaxValues(long handle);
  private static native long nativeGetMinValues(long handle);
  private static native long nativeCreateWithMinValuesMaxValues(Double[] minValues, Double[] maxValues);
}
