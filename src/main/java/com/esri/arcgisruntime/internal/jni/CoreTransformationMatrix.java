/*
 * Wraps a native transform made of a quaternion rotation (W, X, Y, Z) and a translation (X, Y, Z),
 * each component read through its own native getter. New matrices come from two static factories
 * or from adding or subtracting another matrix; each of these returns a new wrapper through
 * fromPointer instead of changing this one. The constructor is protected, so instances otherwise
 * come only from fromPointer. dispose and the finalizer share mDisposed, so the native object is
 * destroyed at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native transformation matrix object through its handle.
 */
public class CoreTransformationMatrix {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTransformationMatrix fromPointer(long handle) {
    CoreTransformationMatrix instance = null;
    if (handle != 0) {
      instance = new CoreTransformationMatrix();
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
    // Only the first caller destroys; handle is 0 afterwards, and the getters then pass 0 to
    // native code.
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
      // A failing dispose is logged, and super.finalize still runs in the finally block.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreTransformationMatrix.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreTransformationMatrix() {
  }

  public CoreTransformationMatrix addTransformation(CoreTransformationMatrix transformationMatrix) {
    // A null argument is sent as handle 0. The result is a new matrix, or null if native code
    // returns handle 0, and this matrix is not changed.
    return CoreTransformationMatrix.fromPointer(nativeAddTransformation(getHandle(), transformationMatrix != null ? transformationMatrix.getHandle() : 0));
  }

  public double getQuaternionW() {
    // Each quaternion and translation getter reads one double straight from native code, with no
    // caching on the Java side.
    return nativeGetQuaternionW(getHandle());
  }

  public double getQuaternionX() {
    return nativeGetQuaternionX(getHandle());
  }

  public double getQuaternionY() {
    return nativeGetQuaternionY(getHandle());
  }

  public double getQuaternionZ() {
    return nativeGetQuaternionZ(getHandle());
  }

  public double getTranslationX() {
    return nativeGetTranslationX(getHandle());
  }

  public double getTranslationY() {
    return nativeGetTranslationY(getHandle());
  }

  public double getTranslationZ() {
    return nativeGetTranslationZ(getHandle());
  }

  public CoreTransformationMatrix subtractTransformation(CoreTransformationMatrix transformationMatrix) {
    // Same calling pattern as addTransformation: a null argument becomes 0, and a new wrapper
    // holds the result.
    return CoreTransformationMatrix.fromPointer(nativeSubtractTransformation(getHandle(), transformationMatrix != null ? transformationMatrix.getHandle() : 0));
  }

  public static CoreTransformationMatrix createIdentityMatrix() {
    // Returns null if native code hands back handle 0.
    return CoreTransformationMatrix.fromPointer(nativeCreateIdentityMatrix());
  }

  public static CoreTransformationMatrix createWithQuaternionAndTranslation(double value, double value2, double value3, double value4, double value5, double value6, double value7) {
    // The seven doubles are passed to native code in the same order they are received, so callers
    // must supply them in the order the native side expects.
    return CoreTransformationMatrix.fromPointer(nativeCreateWithQuaternionAndTranslation(value, value2, value3, value4, value5, value6, value7));
  }

  private static native long nativeAddTransformation(long handle, long transformationMatrix);
  private static native double nativeGetQuaternionW(long handle);
  private static native double nativeGetQuaternionX(long handle);
  private static native double nativeGetQuaternionY(long handle);
  private static native double nativeGetQuaternionZ(long handle);
  private static native double nativeGetTranslationX(long handle);
  private static native double nativeGetTranslationY(long handle);
  private static native double nativeGetTranslationZ(long handle);
  private static native long nativeSubtractTransformation(long handle, long transformationMatrix);
  private static native long nativeCreateIdentityMatrix();
  private static native long nativeCreateWithQuaternionAndTranslation(double value, double value2, double value3, double value4, double value5, double value6, double value7);
}
