/*
 * Base of the scene camera controllers. Each subclass passes its native controller to the
 * protected constructor, and getInternal returns that same object for native calls. The reference
 * never changes after construction.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreCameraController;

/**
 * The base class of the controllers that decide how the camera of a scene view moves.
 */
public abstract class CameraController {

  private final CoreCameraController mCoreCameraController;

  protected CameraController(CoreCameraController coreCameraController) {
    mCoreCameraController = coreCameraController;
  }

  /**
   * Internal helper method to get the native camera controller.
   *
   * @return the native camera controller
   */
  public CoreCameraController getInternal() {
    return mCoreCameraController;
  }
}
