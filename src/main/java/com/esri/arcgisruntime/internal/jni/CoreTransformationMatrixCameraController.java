/*
 * Java side of a native camera controller driven by a transformation matrix. It reads and sets
 * clipping distance, translation factor, origin camera and matrix, and registers callbacks for
 * origin-camera and translation-factor changes. The handle field is inherited from
 * CoreCameraController. Both public constructors create the native object, and fromPointer adopts
 * one made elsewhere. Getters return new wrappers; setters pass either a handle or, for the camera
 * and the callbacks, the Java object itself.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native transformation matrix camera controller object through its handle.
 */
public class CoreTransformationMatrixCameraController extends CoreCameraController {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTransformationMatrixCameraController fromPointer(long handle) {
    CoreTransformationMatrixCameraController instance = null;
    if (handle != 0) {
      // The no-arg constructor has already allocated a native controller through nativeCreate.
      // That object is destroyed here before the handle is replaced, otherwise it would be left
      // with no owner.
      instance = new CoreTransformationMatrixCameraController();
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = handle;
    }
    return instance;
  }

  public CoreTransformationMatrixCameraController() {
    handle = nativeCreate();
  }

  public double getClippingDistance() {
    return nativeGetClippingDistance(getHandle());
  }

  public CoreCamera getOriginCamera() {
    // The origin camera comes back as a new CoreCamera wrapper through createFromHandle.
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
    // The CoreCamera object itself goes to native code, not its handle as in
    // setTransformationMatrix, and null is passed through unchanged.
    nativeSetOriginCamera(getHandle(), camera);
  }

  public void setOriginCameraChangedCallbackListener(CoreOriginCameraChangedCallbackListener originCameraChangedCallbackListener) {
    // The listener object is handed to native code, which calls it when the origin camera changes.
    nativeSetOriginCameraChangedCallbackListener(getHandle(), originCameraChangedCallbackListener);
  }

  public void setTransformationMatrix(CoreTransformationMatrix transformationMatrix) {
    // A null matrix is sent as handle 0.
    nativeSetTransformationMatrix(getHandle(), transformationMatrix != null ? transformationMatrix.getHandle() : 0);
  }

  public void setTranslationFactor(double value) {
    nativeSetTranslationFactor(getHandle(), value);
  }

  public void setTranslationFactorChangedCallbackListener(ActionHandler actionHandler) {
    // The ActionHandler is passed to native code as is and receives translation-factor change
    // callbacks.
    nativeSetTranslationFactorChangedCallbackListener(getHandle(), actionHandler);
  }

  public CoreTransformationMatrixCameraController(CoreCamera originCamera) {
    // A null originCamera is sent as handle 0, unlike setOriginCamera, which passes the object.
    handle = nativeCreateWithOriginCamera(originCamera != null ? originCamera.getHandle() : 0);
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
  private static native long nativeCreateWithOriginCamera(long originCamera);
}
