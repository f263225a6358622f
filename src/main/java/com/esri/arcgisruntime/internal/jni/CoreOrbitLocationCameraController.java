/*
 * Wraps a native orbit camera controller centred on a target point. It is built from the point and
 * a distance, built from the point and a camera position, or adopted from an existing handle by
 * createFromHandle. Its distance, heading and pitch accessors, with their limits and interactive
 * flags, pass straight through to native code on the inherited handle. Each of three change events
 * is registered by passing this object to native code and keeping a token, while the listener
 * itself is held weakly. Native calls to the on...Changed methods forward to that listener.
 * dispose frees the tokens once, before the base class releases the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreOrbitLocationCameraController extends CoreCameraController
{
  /**
   * Zero here means no distance callback is registered. Any other value is the native token that
   * destroyCameraDistanceChangedCallback hands back.
   */
  private long mCameraDistanceChangedCallbackHandle;
  /**
   * A weak reference, so a listener with no other strong reference may be collected, after which
   * distance changes reach nobody.
   */
  private WeakReference<ActionNotifier> mCameraDistanceChangedCallbackListener;
  private long mCameraHeadingOffsetChangedCallbackHandle;
  private WeakReference<CameraHeadingOffsetChangedListener> mCameraHeadingOffsetChangedCallbackListener;
  private long mCameraPitchOffsetChangedCallbackHandle;
  private WeakReference<CameraPitchOffsetChangedListener> mCameraPitchOffsetChangedCallbackListener;
  /**
   * Flips to true on the first dispose, so later calls, including the one from finalize, skip
   * releaseCallbacks.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  private CoreOrbitLocationCameraController()
  {
  }

  // Wraps an existing native handle, releasing any handle already held by the new instance.
  public static CoreOrbitLocationCameraController createFromHandle(long handle)
  {
    CoreOrbitLocationCameraController controller;
    // Returns null for a zero handle. Otherwise the new wrapper takes over the given handle, which
    // dispose later releases through the base class.
    if (handle != 0L)
    {
      controller = new CoreOrbitLocationCameraController();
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

  private static native long nativeCreateWithTargetPositionAndCameraDistance(long targetHandle, double cameraDistance);

  private static native long nativeCreateWithTargetPositionAndCameraPosition(long targetHandle, long cameraHandle);

  private static native void nativeDestroyOrbitLocationCameraControllerCameraDistanceChangedCallback(long handle, long callbackHandle);

  private static native void nativeDestroyOrbitLocationCameraControllerCameraHeadingOffsetChangedCallback(long handle, long callbackHandle);

  private static native void nativeDestroyOrbitLocationCameraControllerCameraPitchOffsetChangedCallback(long handle, long callbackHandle);

  private static native double nativeGetCameraDistance(long handle);

  private static native double nativeGetCameraHeadingOffset(long handle);

  private static native double nativeGetCameraPitchOffset(long handle);

  private static native boolean nativeGetIsCameraDistanceInteractive(long handle);

  private static native boolean nativeGetIsCameraHeadingOffsetInteractive(long handle);

  private static native boolean nativeGetIsCameraPitchOffsetInteractive(long handle);

  private static native double nativeGetMaxCameraDistance(long handle);

  private static native double nativeGetMaxCameraHeadingOffset(long handle);

  private static native double nativeGetMaxCameraPitchOffset(long handle);

  private static native double nativeGetMinCameraDistance(long handle);

  private static native double nativeGetMinCameraHeadingOffset(long handle);

  private static native double nativeGetMinCameraPitchOffset(long handle);

  private static native long nativeGetTargetLocation(long handle);

  private static native long nativeMoveCameraAsync(long handle, double distanceDelta, double headingDelta, double pitchDelta, float duration);

  private static native void nativeSetCameraDistance(long handle, double distance);

  private static native long nativeSetCameraDistanceChangedCallback(long handle, Object callback);

  private static native void nativeSetCameraHeadingOffset(long handle, double offset);

  private static native long nativeSetCameraHeadingOffsetChangedCallback(long handle, Object callback);

  private static native void nativeSetCameraPitchOffset(long handle, double offset);

  private static native long nativeSetCameraPitchOffsetChangedCallback(long handle, Object callback);

  private static native void nativeSetIsCameraDistanceInteractive(long handle, boolean interactive);

  private static native void nativeSetIsCameraHeadingOffsetInteractive(long handle, boolean interactive);

  private static native void nativeSetIsCameraPitchOffsetInteractive(long handle, boolean interactive);

  private static native void nativeSetMaxCameraDistance(long handle, double distance);

  private static native void nativeSetMaxCameraHeadingOffset(long handle, double offset);

  private static native void nativeSetMaxCameraPitchOffset(long handle, double offset);

  private static native void nativeSetMinCameraDistance(long handle, double distance);

  private static native void nativeSetMinCameraHeadingOffset(long handle, double offset);

  private static native void nativeSetMinCameraPitchOffset(long handle, double offset);

  /**
   * Sets the value on the native controller directly. The Java side keeps no copy, and no check
   * against the min and max distance is made here.
   */
  public void setCameraDistance(double distance)
  {
    nativeSetCameraDistance(getHandle(), distance);
  }

  public void setCameraPitchOffset(double offset)
  {
    nativeSetCameraPitchOffset(getHandle(), offset);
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

  @Override
  protected void finalize()
    throws Throwable
  {
    try
    {
      // Even with the return, finally still calls super.finalize. An exception from dispose is
      // printed and not rethrown, because the JVM ignores exceptions thrown from finalize.
      dispose();
      return;
    }
    catch (Exception e)
    {
      System.err.println("Error - exception thrown in finalizer of CoreOrbitLocationCameraController.\n" + e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      super.finalize();
    }
  }

  /**
   * Passed through unchecked; nothing here compares it with the maximum distance.
   */
  public void setMinCameraDistance(double distance)
  {
    nativeSetMinCameraDistance(getHandle(), distance);
  }

  /**
   * Each getter reads the current value from native code on every call; nothing is cached in Java.
   */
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

  public boolean getIsCameraDistanceInteractive()
  {
    return nativeGetIsCameraDistanceInteractive(getHandle());
  }

  public boolean getIsCameraHeadingOffsetInteractive()
  {
    return nativeGetIsCameraHeadingOffsetInteractive(getHandle());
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
  // Invoked from native code.
  @SuppressWarnings("unused")
  protected void onCameraDistanceChanged()
  {
    // The call carries no value, so a listener that wants the new distance must read it back with
    // getCameraDistance.
    ActionNotifier listener = null;

    // There are two ways to end with no call: the field is null when no listener is registered,
    // and get returns null once the listener has been collected.
    if (mCameraDistanceChangedCallbackListener != null)
      listener = (ActionNotifier)this.mCameraDistanceChangedCallbackListener.get();

    // The distance event is delivered as onStarted on the ActionNotifier.
    if (listener != null)
      listener.onStarted();
  }
  // Invoked from native code.
  @SuppressWarnings("unused")
  protected void onCameraHeadingOffsetChanged()
  {
    CameraHeadingOffsetChangedListener listener = null;

    // Same guard as above, here for the heading listener.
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

    // Same guard for pitch. A listener that needs the offset reads getCameraPitchOffset.
    if (mCameraPitchOffsetChangedCallbackListener != null)
      listener = (CameraPitchOffsetChangedListener)this.mCameraPitchOffsetChangedCallbackListener.get();

    if (listener != null)
      listener.onCameraPitchOffsetChanged();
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

  public CorePoint getTargetLocation()
  {
    // The native target point handle is turned into a CorePoint by CorePoint.fromHandle.
    return CorePoint.fromHandle(nativeGetTargetLocation(getHandle()));
  }

  /**
   * Must run while this.handle still holds the controller, since each destroy call passes it.
   * dispose therefore calls this before super.dispose.
   */
  private void releaseCallbacks()
  {
    destroyCameraDistanceChangedCallback();
    destroyCameraHeadingOffsetChangedCallback();
    destroyCameraPitchOffsetChangedCallback();
  }

  private void destroyCameraDistanceChangedCallback()
  {
    // Checking the token first lets both the listener setter and dispose call this without freeing
    // a token twice.
    if (this.mCameraDistanceChangedCallbackHandle != 0L)
    {
      nativeDestroyOrbitLocationCameraControllerCameraDistanceChangedCallback(this.handle, this.mCameraDistanceChangedCallbackHandle);

      // Zeroing the token and clearing the listener make a repeat call a no-op, and leave later
      // distance callbacks with nothing to notify.
      this.mCameraDistanceChangedCallbackHandle = 0L;

      this.mCameraDistanceChangedCallbackListener = null;
    }
  }

  private void destroyCameraHeadingOffsetChangedCallback()
  {
    if (this.mCameraHeadingOffsetChangedCallbackHandle != 0L)
    {
      nativeDestroyOrbitLocationCameraControllerCameraHeadingOffsetChangedCallback(this.handle, this.mCameraHeadingOffsetChangedCallbackHandle);

      this.mCameraHeadingOffsetChangedCallbackHandle = 0L;

      this.mCameraHeadingOffsetChangedCallbackListener = null;
    }
  }
  private void destroyCameraPitchOffsetChangedCallback()
  {
    if (this.mCameraPitchOffsetChangedCallbackHandle != 0L)
    {
      nativeDestroyOrbitLocationCameraControllerCameraPitchOffsetChangedCallback(this.handle, this.mCameraPitchOffsetChangedCallbackHandle);

      this.mCameraPitchOffsetChangedCallbackHandle = 0L;

      this.mCameraPitchOffsetChangedCallbackListener = null;
    }
  }
  public void setIsCameraDistanceInteractive(boolean interactive)
  {
    nativeSetIsCameraDistanceInteractive(getHandle(), interactive);
  }

 public void setIsCameraPitchOffsetInteractive(boolean interactive)
  {
    nativeSetIsCameraPitchOffsetInteractive(getHandle(), interactive);
  }

  public void setMinCameraHeadingOffset(double offset)
  {
    nativeSetMinCameraHeadingOffset(getHandle(), offset);
  }

  public void setMinCameraPitchOffset(double offset)
  {
    nativeSetMinCameraPitchOffset(getHandle(), offset);
  }

  /**
   * A null point is sent to native code as handle 0, and the controller it creates becomes this
   * object's handle. The point object is not retained here.
   */
  public CoreOrbitLocationCameraController(CorePoint targetPoint, double cameraDistance)
  {
    long targetHandle;
    if (targetPoint != null)
      targetHandle = targetPoint.getHandle();
    else
      targetHandle = 0L;

    this.handle = nativeCreateWithTargetPositionAndCameraDistance(targetHandle, cameraDistance);
  }

  /**
   * Forwards the deltas and duration unchecked, and wraps the native task handle with
   * CoreTask.wrap.
   */
  public CoreTask moveCameraAsync(double distanceDelta, double headingDelta, double pitchDelta, float duration)
  {
    return CoreTask.wrap(nativeMoveCameraAsync(getHandle(), distanceDelta, headingDelta, pitchDelta, duration));
  }

  public void setCameraDistanceChangedListener(ActionNotifier listener)
  {
    // Freeing the previous registration first keeps at most one native distance callback, so a
    // null listener simply unregisters.
    destroyCameraDistanceChangedCallback();
    if (listener != null)
    {
      // Stored before registering, so the weak reference is in place by the time native code can
      // call onCameraDistanceChanged.
      this.mCameraDistanceChangedCallbackListener = new WeakReference<>(listener);

      // Native code receives this controller as the callback object and returns the token that is
      // kept for destruction.
      this.mCameraDistanceChangedCallbackHandle = nativeSetCameraDistanceChangedCallback(this.handle, this);
    }
  }

  public void setCameraHeadingOffset(double offset)
  {
    nativeSetCameraHeadingOffset(getHandle(), offset);
  }

  public void setIsCameraHeadingOffsetInteractive(boolean interactive)
  {
    nativeSetIsCameraHeadingOffsetInteractive(getHandle(), interactive);
  }

  public void setCameraHeadingOffsetChangedListener(CameraHeadingOffsetChangedListener listener)
  {
    // Same free-then-register order as the distance listener, applied to heading.
    destroyCameraHeadingOffsetChangedCallback();
    if (listener != null)
    {
      this.mCameraHeadingOffsetChangedCallbackListener = new WeakReference<>(listener);

      this.mCameraHeadingOffsetChangedCallbackHandle = nativeSetCameraHeadingOffsetChangedCallback(this.handle, this);
    }
  }

  public void setCameraPitchOffsetChangedListener(CameraPitchOffsetChangedListener listener)
  {
    // Same order again for pitch: free any old token, then keep the listener weakly and register
    // this object.
    destroyCameraPitchOffsetChangedCallback();
    if (listener != null)
    {
      this.mCameraPitchOffsetChangedCallbackListener = new WeakReference<>(listener);

      this.mCameraPitchOffsetChangedCallbackHandle = nativeSetCameraPitchOffsetChangedCallback(this.handle, this);
    }
  }
  @Override
  public void dispose()
  {
    // Only the first caller releases the callbacks. The base class then destroys the native
    // controller handle.
    if (this.mDisposed.compareAndSet(false, true))
      releaseCallbacks();
    // super.dispose runs on every call, even after the first, unlike releaseCallbacks.
    super.dispose();
  }

  /**
   * Each null point becomes handle 0 before the call, and the target and camera point handles are
   * passed together to create the native controller.
   */
  public CoreOrbitLocationCameraController(CorePoint targetPoint, CorePoint cameraPoint)
  {
    long targetHandle;
    if (targetPoint != null)
      targetHandle = targetPoint.getHandle();
    else
      targetHandle = 0L;

    long cameraHandle;
    if (cameraPoint != null)
      cameraHandle = cameraPoint.getHandle();
    else
      cameraHandle = 0L;

    this.handle = nativeCreateWithTargetPositionAndCameraPosition(targetHandle, cameraHandle);
  }
}
