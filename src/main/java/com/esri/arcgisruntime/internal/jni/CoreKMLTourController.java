/*
 * Owns a native KML tour controller that the constructor creates, and exposes play, pause, reset,
 * position and duration calls on the tour given to setTour. Three kinds of native event reach
 * Java: a request to create an audio player, a change of current position and a change of total
 * duration. Each listener setter first destroys any earlier registration, then stores the listener
 * weakly and registers this object with native code. Native code then calls the matching on…
 * method. Dispose releases every callback registration before it destroys the native controller.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreKMLTourController {

  static {
    // Runs before any native method of this class, so the runtime environment is initialized
    // first.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Guards dispose so the callbacks and the native controller are destroyed only once, even if
   * dispose is reached more than once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  /**
   * Native controller handle from nativeCreate; it is set to zero once disposed.
   */
  protected long handle;
  /**
   * Each callback id pairs with a weakly held listener below; zero means that callback is not
   * registered.
   */
  private long mCreateAudioPlayerCallbackHandle;
  private WeakReference<CreateAudioPlayerListener> mCreateAudioPlayerCallbackListener;
  private long mCurrentPositionChangedCallbackHandle;
  private WeakReference<CurrentPositionChangedListener> mCurrentPositionChangedCallbackListener;
  private long mTotalDurationChangedCallbackHandle;
  private WeakReference<TotalDurationChangedListener> mTotalDurationChangedCallbackListener;

  public CoreKMLTourController() {
    handle = nativeCreate();
  }

  private static native long nativeCreate();

  protected static native void nativeDestroy(long handle);

  private static native double nativeGetCurrentPosition(long handle);

  private static native double nativeGetTotalDuration(long handle);

  private static native void nativeReset(long handle);

  private static native long nativeSetCreateAudioPlayerCallback(long handle, Object listenerObject);

  private static native long nativeSetCurrentPositionChangedCallback(long handle, Object listenerObject);

  private static native long nativeSetTotalDurationChangedCallback(long handle, Object listenerObject);

  private static native void nativePause(long handle);

  private static native void nativePlay(long handle);

  private static native void nativeRegisterAudioPlayer(long handle, long audioPlayerHandle);

  private static native void nativeSetTour(long handle, long tourHandle);

  private static native void nativeDestroyKMLTourControllerCreateAudioPlayerCallback(long handle,
      long listenerHandle);

  private static native void nativeDestroyKMLTourControllerCurrentPositionChangedCallback(long handle,
      long listenerHandle);

  private static native void nativeDestroyKMLTourControllerTotalDurationChangedCallback(long handle,
      long listenerHandle);

  private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {

      // Callbacks are released first because each destroy call passes the controller handle, which
      // is destroyed and zeroed just below.
      releaseCallbacks();
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0;
    }
  }

  public void setTour(CoreKMLTour tour) {
    // A null tour is sent to native code as handle 0.
    long tourHandle = 0;
    if (tour != null) {
      tourHandle = tour.getHandle();
    }
    nativeSetTour(getHandle(), tourHandle);
  }

  public double getCurrentPosition() {
    return nativeGetCurrentPosition(this.getHandle());
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLTourController.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public long getHandle() {
    return handle;
  }

  public double getTotalDuration() {
    return nativeGetTotalDuration(this.getHandle());
  }

  public void pause() {
    nativePause(this.getHandle());
  }

  public void play() {
    nativePlay(this.getHandle());
  }

  public void reset() {
    nativeReset(this.getHandle());
  }

  /**
   * Called by C++ when an audio player must be created.
   *
   * @param data UTF-8 encoded string data.
   */
  @SuppressWarnings("unused")
  protected void onCreateAudioPlayer(byte[] data) {

    CreateAudioPlayerListener createAudioPlayerListener = (this.mCreateAudioPlayerCallbackListener
        != null) ? this.mCreateAudioPlayerCallbackListener.get() : null;

    if (createAudioPlayerListener != null) {

      String xmlString;
      try {
        // The native side sends the text as UTF-8 bytes; it is decoded here, and the resulting
        // string goes to the listener.
        xmlString = new String(data, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // Should never happen
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }

      createAudioPlayerListener.onCreateAudioPlayer(xmlString);
    }
  }

  /**
   * Called by C++ when the current position of the tour changes.
   *
   * @param position that has changed
   */
  @SuppressWarnings("unused")
  protected void onCurrentPositionChanged(double position) {

    // The position arrives as a double and is passed on unchanged; if the weakly held listener has
    // been collected, the event is dropped.
    CurrentPositionChangedListener currentPositionChangedListener = (this.mCurrentPositionChangedCallbackListener
        != null) ? this.mCurrentPositionChangedCallbackListener.get() : null;

    if (currentPositionChangedListener != null) {
      currentPositionChangedListener.onCurrentPositionChanged(position);
    }
  }

  /**
   * Called by C++ when the total duration of the tour changes.
   *
   * @param duration the total duration.
   */
  @SuppressWarnings("unused")
  protected void onTotalDurationChanged(double duration) {

    // Same pattern as position changes: the duration is passed on unchanged, or dropped when no
    // live listener remains.
    TotalDurationChangedListener totalDurationChangedListener = (this.mTotalDurationChangedCallbackListener
        != null) ? this.mTotalDurationChangedCallbackListener.get() : null;

    if (totalDurationChangedListener != null) {
      totalDurationChangedListener.onTotalDurationChanged(duration);
    }
  }

  public void registerAudioPlayer(CoreKMLAudioPlayer kmlAudioPlayer) {

    // This local handle shadows the field and holds the player's handle, or 0 when the player is
    // null; the controller's own handle comes from getHandle.
    long handle = (kmlAudioPlayer == null) ? 0 : kmlAudioPlayer.getHandle();
    nativeRegisterAudioPlayer(this.getHandle(), handle);
  }

  public void setCreateAudioPlayerListener(CreateAudioPlayerListener listener) {

    // Any earlier registration is destroyed first, so only one native create-audio-player callback
    // exists at a time; passing null just clears it.
    releaseCreateAudioPlayerCallback();
    if (listener != null) {
      mCreateAudioPlayerCallbackListener = new WeakReference<>(listener);
      // Passing this lets native code call onCreateAudioPlayer on this object; the returned id is
      // kept so the callback can be destroyed later.
      mCreateAudioPlayerCallbackHandle = nativeSetCreateAudioPlayerCallback(handle, this);
    }
  }

  public void setCurrentPositionChangedListener(CurrentPositionChangedListener listener) {

    releaseCurrentPositionChangedCallback();
    if (listener != null) {
      mCurrentPositionChangedCallbackListener = new WeakReference<>(listener);
      mCurrentPositionChangedCallbackHandle = nativeSetCurrentPositionChangedCallback(handle, this);
    }
  }

  public void setTotalDurationChangedListener(TotalDurationChangedListener listener) {

    releaseTotalDurationChangedCallback();
    if (listener != null) {
      mTotalDurationChangedCallbackListener = new WeakReference<>(listener);
      mTotalDurationChangedCallbackHandle = nativeSetTotalDurationChangedCallback(handle, this);
    }
  }

  private void releaseCreateAudioPlayerCallback() {
    // A zero id means there is nothing to destroy, so calling this while unregistered does
    // nothing; otherwise both the id and the listener are cleared.
    if (mCreateAudioPlayerCallbackHandle != 0) {
      nativeDestroyKMLTourControllerCreateAudioPlayerCallback(handle, mCreateAudioPlayerCallbackHandle);
      mCreateAudioPlayerCallbackHandle = 0;
      mCreateAudioPlayerCallbackListener = null;
    }
  }

  private void releaseCurrentPositionChangedCallback() {
    if (mCurrentPositionChangedCallbackHandle != 0) {
      nativeDestroyKMLTourControllerCurrentPositionChangedCallback(handle, mCurrentPositionChangedCallbackHandle);
      mCurrentPositionChangedCallbackHandle = 0;
      mCurrentPositionChangedCallbackListener = null;
    }
  }

  private void releaseTotalDurationChangedCallback() {
    if (mTotalDurationChangedCallbackHandle != 0) {
      nativeDestroyKMLTourControllerTotalDurationChangedCallback(handle, mTotalDurationChangedCallbackHandle);
      mTotalDurationChangedCallbackHandle = 0;
      mTotalDurationChangedCallbackListener = null;
    }
  }

  private void releaseCallbacks() {
    // Releases all three callbacks in turn; each one does nothing if its id is already zero.
    releaseCreateAudioPlayerCallback();
    releaseCurrentPositionChangedCallback();
    releaseTotalDurationChangedCallback();
  }
}
