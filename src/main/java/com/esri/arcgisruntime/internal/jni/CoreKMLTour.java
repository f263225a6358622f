/*
 * Wraps a native KML tour handle so Java code can read the tour's playback status and receive
 * status-change notifications through one listener. Setting a listener registers this object with
 * the native side, which later calls onTourStatusChanged. The registration id that comes back is
 * kept so the callback can be destroyed when the listener is replaced or the object is disposed.
 * Dispose is reached from release or finalization and runs its cleanup only once; release then
 * hands off to the parent class.
 */
package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreKMLTour extends CoreKMLNode {

  /**
   * Flips to true on the first dispose, so callback cleanup runs only once even if both release
   * and finalize reach it.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  /**
   * Native registration id for the status callback; zero means no callback is registered.
   */
  private long mTourStatusChangedCallbackHandle;
  private WeakReference<TourStatusChangedListener> mTourStatusChangedCallbackListener;

  // private constructor
  private CoreKMLTour() {

  }

  private static native int nativeGetTourStatus(long handle);

  private static native void nativeDestroyKMLTourTourStatusChangedCallback(long handle,
      long listenerHandle);

  private static native long nativeSetTourStatusChangedCallback(long handle,
      Object listenerObject);

  /**
   * Wraps a nonzero native handle in a new instance; a zero handle gives null.
   */
  public static CoreKMLTour fromHandle(long handle) {
    if (handle != 0) {
      CoreKMLTour coreKMLTour = new CoreKMLTour();
      if (coreKMLTour.handle != 0) {
        nativeDestroy(coreKMLTour.handle);
      }
      coreKMLTour.handle = handle;
      return coreKMLTour;
    }
    return null;
  }

  private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {

      releaseCallbacks();
    }
  }

  public TourStatus getTourStatus() {
    return TourStatus.fromValue(nativeGetTourStatus(this.getHandle()));
  }

  public void setTourStatusChangedListener(TourStatusChangedListener listener) {

    releaseTourStatusChangedCallback();
    if (listener != null) {
      mTourStatusChangedCallbackListener = new WeakReference<>(listener);
      mTourStatusChangedCallbackHandle = nativeSetTourStatusChangedCallback(handle, this);
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLTour.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }

  }

  /**
   * Called by C++ when the tour status changes.
   *
   * @param tourStatus the tour status value.
   */
  @SuppressWarnings("unused")
  protected void onTourStatusChanged(int tourStatus) {

    // The listener is held only weakly, so if it has been garbage collected the notification is
    // dropped; callers must keep their own reference to it.
    TourStatusChangedListener tourStatusChangedListener = (this.mTourStatusChangedCallbackListener
        != null) ? this.mTourStatusChangedCallbackListener.get() : null;

    if (tourStatusChangedListener != null) {
      tourStatusChangedListener.onTourStatusChanged(TourStatus.fromValue(tourStatus));
    }
  }

  private void releaseTourStatusChangedCallback() {
    if (mTourStatusChangedCallbackHandle != 0) {
      nativeDestroyKMLTourTourStatusChangedCallback(handle, mTourStatusChangedCallbackHandle);
      mTourStatusChangedCallbackHandle = 0;
      mTourStatusChangedCallbackListener = null;
    }
  }

  private void releaseCallbacks() {
    releaseTourStatusChangedCallback();
  }

  @Override
  public void release() {
    try {
      this.dispose();
    } finally {
      super.release();
    }

  }
}
