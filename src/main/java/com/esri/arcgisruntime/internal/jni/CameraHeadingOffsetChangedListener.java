/*
 * A callback with no arguments, called when the camera heading offset changes.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CameraHeadingOffsetChangedListener {
  void onCameraHeadingOffsetChanged();
}
