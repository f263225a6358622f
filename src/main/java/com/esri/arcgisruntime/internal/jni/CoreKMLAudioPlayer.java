package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native KML audio player by handle. Each set*Callback registers this player with the
 * native side and keeps the Java listener only weakly. The matching on* method looks that listener
 * up and invokes it.
 */
public class CoreKMLAudioPlayer {

	static {
		// Runs before any native method of this class can be called, so the runtime environment is
		// initialized first.
		ArcGISRuntimeEnvironment.initialize();
	}

  /**
   * Native handle. It is 0 after dispose, and also for objects built with the protected
   * constructor.
   */
  protected long handle;

  // Tracks if object has been disposed/destroyed.
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	// Client callbacks for native code
	private long mDestroyCallbackHandle;
	/**
	 * Listeners are held weakly, so the caller must keep its own reference. Otherwise the listener
	 * may be collected, and the on* call then does nothing.
	 */
	private WeakReference<DestroyCallback> mDestroyCallbackListener;
	private long mGetCurrentPositionCallbackHandle;
	private WeakReference<GetCurrentPositionCallback> mGetCurrentPositionCallbackListener;
	private long mGetTotalDurationCallbackHandle;
	private WeakReference<GetTotalDurationCallback> mGetTotalDurationCallbackListener;
	private long mPauseCallbackHandle;
	private WeakReference<PauseCallback> mPauseCallbackListener;
	private long mPlayCallbackHandle;
	/**
	 * The play callback reuses Refreshable and is fired through refresh() rather than invoke().
	 */
	private WeakReference<Refreshable> mPlayCallbackListener;

  protected CoreKMLAudioPlayer() {
  }

  public CoreKMLAudioPlayer(String source) {
    handle = nativeCreateWithSource(source);
  }

  @Override
  protected void finalize() throws Throwable {

    try {
      // Exceptions from dispose are logged rather than thrown, and super.finalize still runs.
      dispose();
    } catch(Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLAudioPlayer.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public long getHandle() {
    return handle;
  }

	// Frees the native callbacks and the native object, once only.
	private void dispose() {
		// compareAndSet lets only the first call release native resources, so the handle is never
		// freed twice, even with concurrent or repeated calls.
		if (mDisposed.compareAndSet(false, true)) {
			// Callbacks are released before nativeDestroy because each release still passes the
			// valid handle.
			clearAllCallbacks();

			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Zeroed so that later calls pass 0 instead of a freed handle.
			handle = 0;
		}
	}
	/**
	 *	Controls the comportment of the audio player by setting the appropriate callback (native)
	 *
	 *	@param destroyCallback the callback invoked on destroy
	 */
	public void setDestroyCallback(DestroyCallback destroyCallback) {
		// Any earlier destroy callback is released first, so there is at most one per player.
		// Passing null only clears it.
		clearDestroyCallback();
		if (destroyCallback != null) {
			mDestroyCallbackListener = new WeakReference<>(destroyCallback);
			// The native side is given this player, not the listener, so the weak reference above
			// is the only link to the listener.
			mDestroyCallbackHandle = nativeSetDestroyCallback(handle, this);
		}
	}

	/**
	 *	Resets the destroy callback (native)
	 */
	private void clearDestroyCallback() {
		if (mDestroyCallbackHandle != 0) {
			nativeDestroyKMLAudioPlayerDestroyCallback(handle, mDestroyCallbackHandle);
			// Zeroing the callback handle makes a repeated clear, such as the one from dispose, a
			// no-op.
			mDestroyCallbackHandle = 0;
			mDestroyCallbackListener = null;
		}
	}

	/**
	 *	Call the destroy callback
	 */
	protected void onDestroy() {
		// Does nothing when no callback is set or its listener has already been collected.
		DestroyCallback toCall = mDestroyCallbackListener != null ? mDestroyCallbackListener.get() : null;

		if (toCall != null){
			toCall.invoke();
		}
	}

	/**
	 *	Controls the comportment of the audio player by setting the appropriate callback (native)
	 *
	 *	@param getCurrentPositionCallback the callback to get the current position of the file being played
	 */
	public void setGetCurrentPositionCallback(GetCurrentPositionCallback getCurrentPositionCallback) {
		clearGetCurrentPositionCallback();
		if (getCurrentPositionCallback != null) {
			mGetCurrentPositionCallbackListener = new WeakReference<>(getCurrentPositionCallback);
			mGetCurrentPositionCallbackHandle = nativeSetGetCurrentPositionCallback(handle, this);
		}
	}

	/**
	 *	Resets the get current position callback (native)
	 */
	private void clearGetCurrentPositionCallback() {
		if (mGetCurrentPositionCallbackHandle != 0) {
			nativeDestroyKMLAudioPlayerGetCurrentPositionCallback(handle, mGetCurrentPositionCallbackHandle);
			mGetCurrentPositionCallbackHandle = 0;
			mGetCurrentPositionCallbackListener = null;
		}
	}

	/**
	 *	Checks if a callback has been defined and if so call it
	 */
	protected void onGetCurrentPosition() {
		GetCurrentPositionCallback toCall = mGetCurrentPositionCallbackListener != null ? mGetCurrentPositionCallbackListener.get() : null;

		if (toCall != null){
			toCall.invoke();
		}
	}

	/**
	 *	Controls the comportment of the audio player by setting the appropriate callback (native)
	 *
	 *	@param getTotalDurationCallback the callback to get the total duration of the file being played
	 */
	public void setGetTotalDurationCallback(GetTotalDurationCallback getTotalDurationCallback) {
		clearGetTotalDurationCallback();
		if (getTotalDurationCallback != null) {
			mGetTotalDurationCallbackListener = new WeakReference<>(getTotalDurationCallback);
			mGetTotalDurationCallbackHandle = nativeSetGetTotalDurationCallback(handle, this);
		}
	}

	/**
	 *	Resets the GetTotalDuration callback (native)
	 */
	private void clearGetTotalDurationCallback() {
		if (mGetTotalDurationCallbackHandle != 0) {
			nativeDestroyKMLAudioPlayerGetTotalDurationCallback(handle, mGetTotalDurationCallbackHandle);
			mGetTotalDurationCallbackHandle = 0;
			mGetTotalDurationCallbackListener = null;
		}
	}

	/**
	 *	Checks if a callback has been defined and if so call it
	 */
	protected void onGetTotalDuration() {
		GetTotalDurationCallback toCall = mGetTotalDurationCallbackListener != null ? mGetTotalDurationCallbackListener.get() : null;

		if (toCall != null){
			toCall.invoke();
		}
	}

	/**
	 *	Controls the comportment of the audio player by setting the appropriate callback (native)
	 *
	 *	@param pauseCallback the callback to pause the reading of the sound
	 */
	public void setPauseCallback(PauseCallback pauseCallback) {
		clearPauseCallback();
		if (pauseCallback != null) {
			mPauseCallbackListener = new WeakReference<>(pauseCallback);
			mPauseCallbackHandle = nativeSetPauseCallback(handle, this);
		}
	}

	/**
	 *	Resets the pause callback (native)
	 */
	private void clearPauseCallback() {
		if (mPauseCallbackHandle != 0) {
			nativeDestroyKMLAudioPlayerPauseCallback(handle, mPauseCallbackHandle);
			mPauseCallbackHandle = 0;
			mPauseCallbackListener = null;
		}
	}

	/**
	 *	Checks if a callback has been defined and if so call it
	 */
	protected void onPause() {
		PauseCallback toCall = mPauseCallbackListener != null ? mPauseCallbackListener.get() : null;

		if (toCall != null){
			toCall.invoke();
		}
	}

	/**
	 *	Controls the comportment of the audio player by setting the appropriate callback (native)
	 *
	 *	@param playCallback the callback to start playing the sound
	 */
	public void setPlayCallback(Refreshable playCallback) {
		clearPlayCallback();
		if (playCallback != null) {
			mPlayCallbackListener = new WeakReference<>(playCallback);
			mPlayCallbackHandle = nativeSetPlayCallback(handle, this);
		}
	}

	/**
	 *	Resets the play callback (native)
	 */
	private void clearPlayCallback() {
		if (mPlayCallbackHandle != 0) {
			nativeDestroyKMLAudioPlayerPlayCallback(handle, mPlayCallbackHandle);
			mPlayCallbackHandle = 0;
			mPlayCallbackListener = null;
		}
	}

	/**
	 *	Checks if a callback has been defined and if so call it
	 */
	protected void onPlay() {
		Refreshable toCall = mPlayCallbackListener != null ? mPlayCallbackListener.get() : null;

		if (toCall != null){
			toCall.refresh();
		}
	}

	/**
	 *	Set the position reached while playing the audio
	 *
	 *  @param value the current position of the playing audio
	 */
	public void setCurrentPosition(double value) {
		// Uses the current handle, which is 0 once the player is disposed.
		nativeSetCurrentPosition(getHandle(), value);
	}

	/**
	 *	Set the total duration of the sound for the media player
	 *
	 *  @param value the total duration of the audio
	 */
	public void setTotalDuration(double value) {
		nativeSetTotalDuration(getHandle(), value);
	}

	/**
	 * Releases every registered native callback. Callbacks that were never set have handle 0 and
	 * are skipped.
	 */
	private void clearAllCallbacks() {
		clearDestroyCallback();
		clearGetCurrentPositionCallback();
		clearGetTotalDurationCallback();
		clearPauseCallback();
		clearPlayCallback();
	}

	private static native long nativeCreateWithSource(String source);

  protected static native void nativeDestroy(long handle);
	private static native long nativeSetDestroyCallback(long handle, Object listener);
	private static native void nativeDestroyKMLAudioPlayerDestroyCallback(long handle, long callbackHandle);
	private static native long nativeSetGetCurrentPositionCallback(long handle, Object listener);
	private static native void nativeDestroyKMLAudioPlayerGetCurrentPositionCallback(long handle, long callbackHandle);
	private static native long nativeSetGetTotalDurationCallback(long handle, Object listener);
	private static native void nativeDestroyKMLAudioPlayerGetTotalDurationCallback(long handle, long callbackHandle);
	private static native long nativeSetPauseCallback(long handle, Object listener);
	private static native void nativeDestroyKMLAudioPlayerPauseCallback(long handle, long callbackHandle);
	private static native long nativeSetPlayCallback(long handle, Object listener);
	private static native void nativeDestroyKMLAudioPlayerPlayCallback(long handle, long callbackHandle);
	private static native void nativeSetCurrentPosition(long handle, double value);
	private static native void nativeSetTotalDuration(long handle, double value);
}
