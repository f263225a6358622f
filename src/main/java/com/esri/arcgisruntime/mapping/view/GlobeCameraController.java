/*
 * Wraps a native globe camera controller as a CameraController and keeps a typed reference for
 * getInternal. createFromInternal maps a null native object to null instead of wrapping it, while
 * the public constructor creates a fresh native controller.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreGlobeCameraController;

public final class GlobeCameraController extends CameraController {

  private final CoreGlobeCameraController mCoreGlobeCameraController;

  
  public static GlobeCameraController createFromInternal(CoreGlobeCameraController objImpl) {
    return objImpl != null ? new GlobeCameraController(objImpl) : null;
  }

  public GlobeCameraController() {
    this(new CoreGlobeCameraController());
  }
  
  
  private GlobeCameraController(CoreGlobeCameraController coreGlobeCameraController) {
    super(coreGlobeCameraController);
    mCoreGlobeCameraController = coreGlobeCameraController;
  }

  @Override
  public CoreGlobeCameraController getInternal() {
    return mCoreGlobeCameraController;
  }

}
