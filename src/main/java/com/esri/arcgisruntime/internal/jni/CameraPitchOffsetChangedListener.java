/*
 * A callback with no arguments, called when the camera pitch offset changes.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CameraPitchOffsetChangedListener {
  void onCameraPitchOffsetChanged();
}
