/*
 * Wraps a native orbit camera controller aimed at a geo element. Every getter and setter passes
 * straight to native code through the inherited handle: distance, heading and pitch offsets with
 * their limits and interactive flags, the auto heading, pitch and roll switches, the target
 * offsets and the vertical screen factor. The handle comes from the public constructor, or
 * createFromHandle adopts an existing one. For each of three change events, a setter keeps the
 * listener weakly, registers this object natively and stores the returned token. Native code then
 * calls the matching on...Changed method, which forwards to the listener. Tokens are freed when a
 * listener is replaced, and once on dispose, which finalize also calls.
 */
package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreOrbitGeoElementCameraController extends CoreCameraController
{
  /**
   * Token returned by native registration of the distance callback. Zero means nothing is
   * registered, and both the destroy method and the setter rely on that to avoid freeing a token
   * twice.
   */
  private long mCameraDistanceChangedCallbackHandle;
  /**
   * Held weakly, so this controller does not keep the listener alive. Once the caller drops its
   * own reference, the listener can be collected and distance notifications stop silently.
   */
  private WeakReference<ActionNotifier> mCameraDistanceChangedCallbackListener;
  private long mCameraHeadingOffsetChangedCallbackHandle;
  private WeakReference<CameraHeadingOffsetChangedListener> mCameraHeadingOffsetChangedCallbackListener;
  private long mCameraPitchOffsetChangedCallbackHandle;
  private WeakReference<CameraPitchOffsetChangedListener> mCameraPitchOffsetChangedCallbackListener;
  /**
   * Set once by dispose, so the callback tokens are released a single time even if dispose runs
   * again, for example from finalize after an explicit call.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
   * Used only by createFromHandle, which assigns the handle right after construction.
   */
  private CoreOrbitGeoElementCameraController()
  {
  }

  // Wraps an existing native handle, releasing any handle already held by the new instance.
  public static CoreOrbitGeoElementCameraController createFromHandle(long handle)
  {
    CoreOrbitGeoElementCameraController controller;
    // A zero handle yields null rather than a wrapper around nothing, so callers must check the
    // result.
    if (handle != 0L)
    {
      controller = new CoreOrbitGeoElementCameraController();
      if (controller.handle != 0L)
      {
        CoreCameraController.nativeDestroy(controller.handle);
      }
      controller.handle = handle;
    }
    else
    {
      controller = null;
    }
    return controller;
  }

  /**
   * Like the other accessors here, this reads straight from the native controller through
   * getHandle. No value is cached on the Java side, so each call crosses into native code.
   */
  public float getTargetVerticalScreenFactor()
  {
    return nativeGetTargetVerticalScreenFactor(getHandle());
  }

  private static native long nativeCreateWithTargetAndCameraDistance(long targetHandle, double cameraDistance);

  private static native void nativeDestroyOrbitGeoElementCameraControllerCameraDistanceChangedCallback(long handle, long callbackHandle);

  private static native void nativeDestroyOrbitGeoElementCameraControllerCameraHeadingOffsetChangedCallback(long handle, long callbackHandle);

  private static native void nativeDestroyOrbitGeoElementCameraControllerCameraPitchOffsetChangedCallback(long handle, long callbackHandle);

  private static native double nativeGetCameraDistance(long handle);

  private static native double nativeGetCameraHeadingOffset(long handle);

  private static native double nativeGetCameraPitchOffset(long handle);

  private static native boolean nativeGetIsAutoHeadingEnabled(long handle);

  private static native boolean nativeGetIsAutoPitchEnabled(long handle);

  private static native boolean nativeGetIsAutoRollEnabled(long handle);

  private static native boolean nativeGetIsCameraDistanceInteractive(long handle);

  private static native boolean nativeGetIsCameraHeadingOffsetInteractive(long handle);

  private static native boolean nativeGetIsCameraPitchOffsetInteractive(long handle);

  private static native double nativeGetMaxCameraDistance(long handle);

  private static native double nativeGetMaxCameraHeadingOffset(long handle);

  private static native double nativeGetMaxCameraPitchOffset(long handle);

  private static native double nativeGetMinCameraDistance(long handle);

  private static native double nativeGetMinCameraHeadingOffset(long handle);

  private static native double nativeGetMinCameraPitchOffset(long handle);

  private static native long nativeGetTargetGeoElement(long handle);

  private static native double nativeGetTargetOffsetX(long handle);

  private static native double nativeGetTargetOffsetY(long handle);

  private static native double nativeGetTargetOffsetZ(long handle);

  private static native float nativeGetTargetVerticalScreenFactor(long handle);

  private static native long nativeMoveCameraAsync(long handle, double distanceDelta, double headingDelta, double pitchDelta, float duration);

  private static native void nativeSetCameraDistance(long handle, double distance);

  private static native long nativeSetCameraDistanceChangedCallback(long handle, Object callback);

  private static native void nativeSetCameraHeadingOffset(long handle, double offset);

  private static native long nativeSetCameraHeadingOffsetChangedCallback(long handle, Object callback);

  private static native void nativeSetCameraPitchOffset(long handle, double offset);

  private static native long nativeSetCameraPitchOffsetChangedCallback(long handle, Object callback);

  private static native void nativeSetIsAutoHeadingEnabled(long handle, boolean enabled);

  private static native void nativeSetIsAutoPitchEnabled(long handle, boolean enabled);

  private static native void nativeSetIsAutoRollEnabled(long handle, boolean enabled);

  private static native void nativeSetIsCameraDistanceInteractive(long handle, boolean interactive);

  private static native void nativeSetIsCameraHeadingOffsetInteractive(long handle, boolean interactive);

  private static native void nativeSetIsCameraPitchOffsetInteractive(long handle, boolean interactive);

  private static native void nativeSetMaxCameraDistance(long handle, double distance);

  private static native void nativeSetMaxCameraHeadingOffset(long handle, double offset);

  private static native void nativeSetMaxCameraPitchOffset(long handle, double offset);

  private static native void nativeSetMinCameraDistance(long handle, double distance);

  private static native void nativeSetMinCameraHeadingOffset(long handle, double offset);

  private static native void nativeSetMinCameraPitchOffset(long handle, double offset);

  private static native void nativeSetTargetOffsetX(long handle, double offset);

  private static native void nativeSetTargetOffsetY(long handle, double offset);

  private static native void nativeSetTargetOffsetZ(long handle, double offset);

  private static native long nativeSetTargetOffsetsAsync(long handle, double x, double y, double z, float duration);

  private static native void nativeSetTargetVerticalScreenFactor(long handle, float factor);

  public void setCameraDistance(double distance)
  {
    nativeSetCameraDistance(getHandle(), distance);
  }

  public void setCameraPitchOffset(double offset)
  {
    nativeSetCameraPitchOffset(getHandle(), offset);
  }

  public void setIsCameraDistanceInteractive(boolean interactive)
  {
    nativeSetIsCameraDistanceInteractive(getHandle(), interactive);
  }

  public void setIsCameraHeadingOffsetInteractive(boolean interactive)
  {
    nativeSetIsCameraHeadingOffsetInteractive(getHandle(), interactive);
  }

  public void setIsCameraPitchOffsetInteractive(boolean interactive)
  {
    nativeSetIsCameraPitchOffsetInteractive(getHandle(), interactive);
  }

  @Override
  protected void finalize()
    throws Throwable
  {
    // The return inside try still runs the finally block, so super.finalize is reached whether
    // dispose succeeds or throws.
    try
    {
      dispose();
      return;
    }
    catch (Exception e)
    {
      // Exceptions from dispose are printed to standard error and swallowed. An exception escaping
      // finalize is ignored by the JVM anyway, so logging it here at least leaves a trace.
      System.err.println("Error - exception thrown in finalizer of CoreOrbitGeoElementCameraController.\n" + e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      super.finalize();
    }
  }

  /**
   * Nothing in Java compares this with the maximum or the current distance. The value is passed
   * through as given, and the same holds for the other min and max setters.
   */
  public void setMinCameraDistance(double distance)
  {
    nativeSetMinCameraDistance(getHandle(), distance);
  }

  public double getCameraDistance()
  {
    return nativeGetCameraDistance(getHandle());
  }

  public double getCameraHeadingOffset()
  {
    return nativeGetCameraHeadingOffset(getHandle());
  }

  public double getCameraPitchOffset()
  {
    return nativeGetCameraPitchOffset(getHandle());
  }


  public boolean getIsAutoHeadingEnabled()
  {
    return nativeGetIsAutoHeadingEnabled(getHandle());
  }

  public boolean getIsAutoPitchEnabled()
  {
    return nativeGetIsAutoPitchEnabled(getHandle());
  }

  public boolean getIsAutoRollEnabled()
  {
    return nativeGetIsAutoRollEnabled(getHandle());
  }

  public boolean getIsCameraDistanceInteractive()
  {
    return nativeGetIsCameraDistanceInteractive(getHandle());
  }
  public boolean getIsCameraHeadingOffsetInteractive()
  {
    return nativeGetIsCameraHeadingOffsetInteractive(getHandle());
  }
  // Invoked from native code.
  @SuppressWarnings("unused")
  protected void onCameraDistanceChanged()
  {
    // The callback carries no value, so a listener that needs the new distance reads it through
    // getCameraDistance.
    ActionNotifier listener = null;

    // The reference field is null until a listener is set and again after the callback is
    // destroyed. Separately, get returns null once the listener has been collected. Both cases end
    // with no call.
    if (mCameraDistanceChangedCallbackListener != null)
      listener = (ActionNotifier)this.mCameraDistanceChangedCallbackListener.get();

    // The distance change is reported through the listener's onStarted method.
    if (listener != null)
      listener.onStarted();
  }

  // Invoked from native code.
  @SuppressWarnings("unused")
  protected void onCameraHeadingOffsetChanged()
  {
    CameraHeadingOffsetChangedListener listener = null;

    // Same two null checks as for distance: if no listener is registered, or the listener has
    // already been collected, the event is dropped.
    if (mCameraHeadingOffsetChangedCallbackListener != null)
      listener = (CameraHeadingOffsetChangedListener)this.mCameraHeadingOffsetChangedCallbackListener.get();

    if (listener != null)
      listener.onCameraHeadingOffsetChanged();
  }
  // Invoked from native code.
  @SuppressWarnings("unused")
  protected void onCameraPitchOffsetChanged()
  {
    CameraPitchOffsetChangedListener listener = null;

    // Pitch events follow the same pattern. The listener gets no offset and must call
    // getCameraPitchOffset itself.
    if (mCameraPitchOffsetChangedCallbackListener != null)
      listener = (CameraPitchOffsetChangedListener)this.mCameraPitchOffsetChangedCallbackListener.get();

    if (listener != null)
      listener.onCameraPitchOffsetChanged();
  }

  public boolean getIsCameraPitchOffsetInteractive()
  {
    return nativeGetIsCameraPitchOffsetInteractive(getHandle());
  }

  public double getMaxCameraDistance()
  {
    return nativeGetMaxCameraDistance(getHandle());
  }

  public double getMaxCameraHeadingOffset()
  {
    return nativeGetMaxCameraHeadingOffset(getHandle());
  }

  public double getMaxCameraPitchOffset()
  {
    return nativeGetMaxCameraPitchOffset(getHandle());
  }

  public double getMinCameraDistance()
  {
    return nativeGetMinCameraDistance(getHandle());
  }

  public double getMinCameraHeadingOffset()
  {
    return nativeGetMinCameraHeadingOffset(getHandle());
  }

  public double getMinCameraPitchOffset()
  {
    return nativeGetMinCameraPitchOffset(getHandle());
  }

  /**
   * Converts the native target handle into a CoreElement through CoreElement.fromHandle.
   */
  public CoreElement getTargetGeoElement()
  {
    return CoreElement.fromHandle(nativeGetTargetGeoElement(getHandle()));
  }

  public double getTargetOffsetX()
  {
    return nativeGetTargetOffsetX(getHandle());
  }

  public double getTargetOffsetY()
  {
    return nativeGetTargetOffsetY(getHandle());
  }

  public double getTargetOffsetZ()
  {
    return nativeGetTargetOffsetZ(getHandle());
  }

  private void destroyPitchOffsetChangedCallback()
  {
    // The zero check lets this run more than once, from a listener setter and again from dispose,
    // with only the first call reaching native code.
    if (this.mCameraPitchOffsetChangedCallbackHandle != 0L)
    {
      nativeDestroyOrbitGeoElementCameraControllerCameraPitchOffsetChangedCallback(this.handle, this.mCameraPitchOffsetChangedCallbackHandle);

      // Resetting the token and dropping the listener keeps a second call from freeing the token
      // again, and makes any later pitch callback find no listener.
      this.mCameraPitchOffsetChangedCallbackHandle = 0L;

      this.mCameraPitchOffsetChangedCallbackListener = null;
    }
  }
  public void setIsAutoHeadingEnabled(boolean enabled)
  {
    nativeSetIsAutoHeadingEnabled(getHandle(), enabled);
  }

  public void setIsAutoRollEnabled(boolean enabled)
  {
    nativeSetIsAutoRollEnabled(getHandle(), enabled);
  }

  public void setMaxCameraDistance(double distance)
  {
    nativeSetMaxCameraDistance(getHandle(), distance);
  }

  public void setMaxCameraHeadingOffset(double offset)
  {
    nativeSetMaxCameraHeadingOffset(getHandle(), offset);
  }

  public void setMaxCameraPitchOffset(double offset)
  {
    nativeSetMaxCameraPitchOffset(getHandle(), offset);
  }

  public void setMinCameraHeadingOffset(double offset)
  {
    nativeSetMinCameraHeadingOffset(getHandle(), offset);
  }

  public void setMinCameraPitchOffset(double offset)
  {
    nativeSetMinCameraPitchOffset(getHandle(), offset);
  }

  public void setTargetOffsetX(double offset)
  {
    nativeSetTargetOffsetX(getHandle(), offset);
  }

  public void setTargetOffsetY(double offset)
  {
    nativeSetTargetOffsetY(getHandle(), offset);
  }

  public void setTargetOffsetZ(double offset)
  {
    nativeSetTargetOffsetZ(getHandle(), offset);
  }

  public CoreOrbitGeoElementCameraController(CoreElement targetElement, double cameraDistance)
  {
    long targetHandle;
    // A null element is passed to native code as handle 0.
    if (targetElement != null)
      targetHandle = targetElement.getHandle();
    else
      targetHandle = 0L;

    // The created native controller becomes this object's handle. The Java side keeps no reference
    // to targetElement itself.
    this.handle = nativeCreateWithTargetAndCameraDistance(targetHandle, cameraDistance);
  }

  /**
   * Runs only from dispose, before super.dispose, because each destroy call passes this.handle and
   * so needs the controller handle still in place.
   */
  private void releaseCallbacks()
  {
    destroyCameraDistanceChangedCallback();
    destroyCameraHeadingOffsetChangedCallback();
    destroyPitchOffsetChangedCallback();
  }
  private void destroyCameraDistanceChangedCallback()
  {
    if (this.mCameraDistanceChangedCallbackHandle != 0L)
    {
      nativeDestroyOrbitGeoElementCameraControllerCameraDistanceChangedCallback(this.handle, this.mCameraDistanceChangedCallbackHandle);

      this.mCameraDistanceChangedCallbackHandle = 0L;

      this.mCameraDistanceChangedCallbackListener = null;
    }
  }

  private void destroyCameraHeadingOffsetChangedCallback()
  {
    if (this.mCameraHeadingOffsetChangedCallbackHandle != 0L)
    {
      nativeDestroyOrbitGeoElementCameraControllerCameraHeadingOffsetChangedCallback(this.handle, this.mCameraHeadingOffsetChangedCallbackHandle);

      this.mCameraHeadingOffsetChangedCallbackHandle = 0L;

      this.mCameraHeadingOffsetChangedCallbackListener = null;
    }
  }

  public void setTargetVerticalScreenFactor(float factor)
  {
    nativeSetTargetVerticalScreenFactor(getHandle(), factor);
  }

  /**
   * Passes the three deltas and the duration to native code without checking them, and returns the
   * native task handle wrapped by CoreTask.wrap.
   */
  public CoreTask moveCameraAsync(double distanceDelta, double headingDelta, double pitchDelta, float duration)
  {
    return CoreTask.wrap(nativeMoveCameraAsync(getHandle(), distanceDelta, headingDelta, pitchDelta, duration));
  }

  public void setCameraDistanceChangedListener(ActionNotifier listener)
  {
    // Any earlier registration is freed first, so a controller has at most one native distance
    // callback. Passing null therefore just unregisters.
    destroyCameraDistanceChangedCallback();
    if (listener != null)
    {
      // The listener is stored before native registration, so the field is already set when the
      // first callback can arrive.
      this.mCameraDistanceChangedCallbackListener = new WeakReference<>(listener);

      // This controller, not the listener, is handed to native code as the callback target. Native
      // code calls onCameraDistanceChanged on it, and the returned token is kept for later
      // destruction.
      this.mCameraDistanceChangedCallbackHandle = nativeSetCameraDistanceChangedCallback(this.handle, this);
    }
  }
  public void setCameraHeadingOffset(double offset)
  {
    nativeSetCameraHeadingOffset(getHandle(), offset);
  }

  public void setIsAutoPitchEnabled(boolean enabled)
  {
    nativeSetIsAutoPitchEnabled(getHandle(), enabled);
  }

  /**
   * Sets all three target offsets in one timed native call instead of three separate setters, and
   * returns the native task wrapped by CoreTask.wrap.
   */
  public CoreTask setTargetOffsetsAsync(double x, double y, double z, float duration)
  {
    return CoreTask.wrap(nativeSetTargetOffsetsAsync(getHandle(), x, y, z, duration));
  }

  /**
   * Follows the same order as the distance setter: free the old token, then store the weak
   * listener and register this object.
   */
  public void setCameraHeadingOffsetChangedListener(CameraHeadingOffsetChangedListener listener)
  {
    destroyCameraHeadingOffsetChangedCallback();
    if (listener != null)
    {
      this.mCameraHeadingOffsetChangedCallbackListener = new WeakReference<>(listener);

      this.mCameraHeadingOffsetChangedCallbackHandle = nativeSetCameraHeadingOffsetChangedCallback(handle, this);
    }
  }

  /**
   * Same replace-then-register sequence, using the pitch destroy method so an earlier pitch token
   * is freed first.
   */
  public void setCameraPitchOffsetChangedListener(CameraPitchOffsetChangedListener listener)
  {
    destroyPitchOffsetChangedCallback();
    if (listener != null)
    {
      this.mCameraPitchOffsetChangedCallbackListener = new WeakReference<>(listener);

      this.mCameraPitchOffsetChangedCallbackHandle = nativeSetCameraPitchOffsetChangedCallback(handle, this);
    }
  }
  @Override
  public void dispose()
  {
    // compareAndSet lets only the first caller release the callbacks. The base class then destroys
    // the native controller handle.
    if (this.mDisposed.compareAndSet(false, true))
      releaseCallbacks();
    // Unlike releaseCallbacks, super.dispose is reached on every call, including repeated ones.
    super.dispose();
  }
}
