package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native transformation matrix camera controller object through its handle.
 */
public class CoreTransformationMatrixCameraController {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTransformationMatrixCameraController fromPointer(long handle) {
    CoreTransformationMatrixCameraController instance = null;
    if (handle != 0) {
      instance = new CoreTransformationMatrixCameraController();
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
      System.err.println("Error - exception thrown in finalizer of CoreTransformationMatrixCameraController.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreTransformationMatrixCameraController() {
    handle = nativeCreate();
  }

  public double getClippingDistance() {
    return nativeGetClippingDistance(getHandle());
  }

  public CoreCamera getOriginCamera() {
    return CoreCamera.createFromHandle(nativeGetOriginCamera(getHandle()));
  }

  public CoreTransformationMatrix getTransformationMatrix() {
    return CoreTransformationMatrix.fromPointer(nativeGetTransformationMatrix(getHandle()));
  }

  public double getTranslationFactor() {
    return nativeGetTranslationFactor(getHandle());
  }

  public void setClippingDistance(double value) {
    nativeSetClippingDistance(getHandle(), value);
  }

  public void setOriginCamera(CoreCamera camera) {
    nativeSetOriginCamera(getHandle(), camera);
  }

  public void setOriginCameraChangedCallbackListener(CoreOriginCameraChangedCallbackListener originCameraChangedCallbackListener) {
    nativeSetOriginCameraChangedCallbackListener(getHandle(), originCameraChangedCallbackListener);
  }

  public void setTransformationMatrix(CoreTransformationMatrix transformationMatrix) {
    nativeSetTransformationMatrix(getHandle(), transformationMatrix != null ? transformationMatrix.getHandle() : 0);
  }

  public void setTranslationFactor(double value) {
    nativeSetTranslationFactor(getHandle(), value);
  }

  public void setTranslationFactorChangedCallbackListener(ActionHandler actionHandler) {
    nativeSetTranslationFactorChangedCallbackListener(getHandle(), actionHandler);
  }

  private static native long nativeCreate();
  private static native double nativeGetClippingDistance(long handle);
  private static native long nativeGetOriginCamera(long handle);
  private static native long nativeGetTransformationMatrix(long handle);
  private static native double nativeGetTranslationFactor(long handle);
  private static native void nativeSetClippingDistance(long handle, double value);
  private static native void nativeSetOriginCamera(long handle, CoreCamera camera);
  private static native void nativeSetOriginCameraChangedCallbackListener(long handle, CoreOriginCameraChangedCallbackListener originCameraChangedCallbackListener);
  private static native void nativeSetTransformationMatrix(long handle, long transformationMatrix);
  private static native void nativeSetTranslationFactor(long handle, double value);
  private static native void nativeSetTranslationFactorChangedCallbackListener(long handle, ActionHandler actionHandler);
}
