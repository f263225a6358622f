/*
 * Wraps a native picture fill symbol layer built from an image or a URI string, and exposes its
 * image, URI and tint color. load, retryLoad and cancelLoad forward to native code. Three callback
 * slots each pair a native registration handle with a weakly held listener. The on... methods
 * rebuild wrapper objects from raw native values and deliver them to any listener still reachable,
 * or free errors and requests that no listener receives. The private no-argument constructor is
 * used only by fromPointer. Finalization releases every registered callback once, then defers to
 * the superclass.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CorePictureFillSymbolLayer extends CoreFillSymbolLayer implements Task2 {

  /**
   * Zero means no done-loading callback is registered; releaseDoneLoadingCallback relies on this
   * to skip the native destroy.
   */
  private long mDoneLoadingCallbackHandle;
  /**
   * Held weakly, so the caller must keep its own strong reference, or events stop reaching the
   * listener once it is collected.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private long mLoadStatusChangedCallbackHandle;
  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mRequestRequiredCallbackHandle;
  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  private CorePictureFillSymbolLayer()  {
  }

  private void dispose() {
    // The atomic flag lets only the first call through, so the callbacks are released once even if
    // dispose runs again.
    if (!mDisposed.compareAndSet(false, true))
    {
      return;
    }

    releaseCallbacks();
  }

  // Wraps an existing native object.
  public static CorePictureFillSymbolLayer fromPointer(long pointer)  {
    // A zero pointer gives null. The private constructor creates no native object here, so the
    // destroy branch runs only if the handle is already nonzero after construction.
    if (pointer != 0) {
      CorePictureFillSymbolLayer instance = new CorePictureFillSymbolLayer();
      if (instance.handle != 0) {
        CoreSymbolLayer.nativeDestroy(instance.handle);
      }
      instance.handle = pointer;
      return instance;
    }
    return null;
  }


  /**
   * Each step checks its own callback handle, so with nothing registered this makes no native
   * calls.
   */
  private void releaseCallbacks() {
    releaseDoneLoadingCallback();
    releaseLoadStatusChangedCallback();
    releaseRequestRequiredCallback();
  }

  private void releaseDoneLoadingCallback() {
    if (mDoneLoadingCallbackHandle != 0) {
      // The layer handle and the callback handle both go to native code, and both fields are then
      // cleared so the release is not repeated.
      nativeDestroyPictureFillSymbolLayerDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
  }

  private void releaseLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyPictureFillSymbolLayerLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
  }

  private void releaseRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyPictureFillSymbolLayerRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  private native static void nativeDestroyPictureFillSymbolLayerDoneLoadingCallback(long handle, long callbackHandle);

  private native static void nativeDestroyPictureFillSymbolLayerLoadStatusChangedCallback(long handle, long callbackHandle);

  private native static void nativeDestroyPictureFillSymbolLayerRequestRequiredCallback(long handle, long callbackHandle);

  private native static long nativeSetDoneLoadingCallback(long handle, Object tmpCallback);

  private native static long nativeSetLoadStatusChangedCallback(long handle, Object tmpCallback);

  private native static long nativeSetRequestRequiredCallback(long handle, Object tmpCallback);

  private native static void nativeCancelLoad(long handle);

  private native static long nativeCreateWithImage(long image);

  private native static long nativeCreateWithURI(String uri);

  private native static long nativeGetImage(long handle);

  private native static long nativeGetLoadError(long handle);

  private native static int nativeGetLoadStatus(long handle);

  private native static long nativeGetTintColor(long handle);

  private native static byte[] nativeGetURI(long handle);

  private native static void nativeLoad(long handle);

  private native static void nativeRetryLoad(long handle);

  private native static void nativeSetTintColor(long handle, long tintColor);

  public CoreImage getImage()  {
    long rawValue = nativeGetImage(getHandle());

    CoreImage instance = CoreImage.createFromHandle(rawValue);

    return instance;
  }

  /**
   * Each call wraps the returned native color in a new CoreColor through createFromHandle.
   */
  public CoreColor getTintColor()  {
    long rawValue = nativeGetTintColor(getHandle());

    CoreColor instance = CoreColor.createFromHandle(rawValue);

    return instance;
  }

  /**
   * Null bytes give a null URI. UTF-8 is required on every Java platform, so the catch is not
   * expected to run.
   */
  public String getURI()  {
    byte[] rawValue = nativeGetURI(getHandle());

    String instance = null;
    if (rawValue != null) {
      try {
        instance = new String(rawValue, "UTF-8");
      } catch (final UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null,
            null, e);
      }
    }

    return instance;
  }

  public void setTintColor(CoreColor tintColor) {
    // A null color is sent to native code as handle 0.
    nativeSetTintColor(getHandle(), tintColor != null ? tintColor.getHandle() : 0);
  }

  @Override
  public void addLoadCompletedListener(DoneLoadingListener listener)
  {
    // Releases any earlier done-loading registration first, so at most one listener is held; null
    // just clears it.
    releaseDoneLoadingCallback();
    if (listener != null) {
      mDoneLoadingCallbackListener = new WeakReference<>(listener);
      // This instance, not the listener, is registered natively, so the listener is reached only
      // through the weak reference.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  @Override
  public void addLoadStatusListener(LoadStatusListener listener)
  {
    releaseLoadStatusChangedCallback();
    if (listener != null) {
      mLoadStatusChangedCallbackListener = new WeakReference<>(listener);
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
    }
  }

  @Override
  public void cancelLoad()
  {
    nativeCancelLoad(getHandle());
  }

  @Override
  protected void finalize() throws Throwable
  {
    // Exceptions from dispose are printed to standard error, and super.finalize still runs in the
    // finally block.
    try {
      dispose();
    }
    catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CorePictureFillSymbolLayer.\n" + e.getMessage());
      e.printStackTrace();
    }
    finally {
      super.finalize();
    }
  }

  @Override
  public CoreError getLoadError()
  {
    long rawValue = nativeGetLoadError(getHandle());

    CoreError instance = CoreError.createFromHandle(rawValue);

    return instance;
  }

  @Override
  public LoadStatus2 getLoadStatus()
  {
    int rawValue = nativeGetLoadStatus(getHandle());

    LoadStatus2 instance = LoadStatus2.fromValue(rawValue);

    return instance;
  }

  /**
   * Wraps the native error first. A reachable listener receives it, and it is not disposed here.
   * If get() returns null because the listener was collected, the error is disposed here instead.
   */
  protected void onDoneLoading(long completedHandle) {
    CoreError completed = CoreError.createFromHandle(completedHandle);
    DoneLoadingListener listener = null;
    if (mDoneLoadingCallbackListener != null) {
      listener = mDoneLoadingCallbackListener.get();
    }
    if (listener != null) {
      listener.onDoneLoading(completed);
    } else {
      // Nobody takes the error, so free it here.
      if (completed != null) {
        completed.dispose();
      }
    }
  }

  /**
   * Only an int arrives, so nothing needs freeing when no listener is reachable.
   */
  protected void onLoadStatusChanged(int newLoadStatus) {
    LoadStatusListener listener = null;
    if (mLoadStatusChangedCallbackListener != null) {
      listener = mLoadStatusChangedCallbackListener.get();
    }
    if (listener != null) {
      listener.onLoadStatusChanged(LoadStatus2.fromValue(newLoadStatus));
    }
  }

  /**
   * Same ownership rule as onDoneLoading: the request goes to a reachable listener or is destroyed
   * here.
   */
  protected void onRequestRequired(long requestHandle) {
    CoreRequest request = CoreRequest.fromTypedHandle(requestHandle);
    RequestRequiredListener listener = null;
    if (mRequestRequiredCallbackListener != null) {
      listener = mRequestRequiredCallbackListener.get();
    }
    if (listener != null) {
      listener.handle(request);
    } else {
      // Nobody takes the request, so free it here.
      if (request != null) {
        request.destroy();
      }
    }
  }

  @Override
  public void load()
  {
    nativeLoad(getHandle());
  }

  @Override
  public void retryLoad()
  {
    nativeRetryLoad(getHandle());
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener)
  {
    // Replaces any earlier request-required registration; null leaves none.
    releaseRequestRequiredCallback();
    if (listener != null) {
      mRequestRequiredCallbackListener = new WeakReference<>(listener);
      mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
    }
  }

  public CorePictureFillSymbolLayer(CoreImage image)  {
    // A null image is passed as handle 0.
    handle = nativeCreateWithImage(image != null ? image.getHandle() : 0);
  }

  public CorePictureFillSymbolLayer(String uri)  {
    handle = nativeCreateWithURI(uri);
  }
}
